/*
 * Carries a library novel over to its counterpart in another source. migrateNovel first tries to
 * store the target's current chapter list through storeNewChapters. It then marks target chapters
 * read up to the old novel's highest read recognised number, copies bookmarks and fetch dates by
 * equal chapter number, and copies the categories. Finally it favourites the target with the old
 * flags. When replace is true the old novel is unfavourited and the target keeps its date added.
 * The isMigrating flag is set for the whole run and cleared in finally.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.search

import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.domain.items.novelchapter.model.sourceOrderUpdates
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.Instant

/**
 * Moves (or copies) a library novel onto the same title in another source: the target's chapters
 * are fetched, the read and bookmark state and the categories carried over, the target added to
 * the library. Migrating removes the old novel from the library; copying keeps it.
 */
class MigrateNovelDialogScreenModel(
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val novelRepository: NovelRepository = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val categoryRepository: NovelCategoryRepository = Injekt.get(),
    private val handler: NovelDatabaseHandler = Injekt.get(),
) : StateScreenModel<MigrateNovelDialogScreenModel.State>(State()) {

    /**
     * Runs on the IO context. Only the chapter fetch is caught; any other failure is thrown to the
     * caller after isMigrating is cleared.
     */
    suspend fun migrateNovel(oldNovel: Novel, newNovel: Novel, replace: Boolean) = withIOContext {
        // Migrating a novel onto itself does nothing and never sets the flag.
        if (oldNovel.id == newNovel.id) return@withIOContext
        mutableState.update { it.copy(isMigrating = true) }
        try {
            // A failed fetch still moves the rest; the chapters come with the target's next refresh.
            try {
                // A source that is not loaded skips the fetch, so only chapters already stored for
                // the target are updated.
                sourceManager.get(newNovel.source)?.let { storeNewChapters(newNovel, it.getChapterList(newNovel.toSNovel())) }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { e.asLog() }
            }

            val oldChapters = chapterRepository.getChapterByNovelId(oldNovel.id)
            // The highest read chapter with a recognised number, or null if none is read. For
            // example, old chapters 1 to 12 read gives 12, so target chapters numbered 12 or lower
            // become read.
            val maxChapterRead = oldChapters.filter { it.read && it.isRecognizedNumber }.maxOfOrNull { it.chapterNumber }
            // Only target chapters with a recognised number are updated. Chapters already read or
            // bookmarked stay that way.
            val updates = chapterRepository.getChapterByNovelId(newNovel.id)
                .filter { it.isRecognizedNumber }
                .map { chapter ->
                    val previous = oldChapters.find { it.isRecognizedNumber && it.chapterNumber == chapter.chapterNumber }
                    NovelChapterUpdate(
                        id = chapter.id,
                        read = chapter.read || (maxChapterRead != null && chapter.chapterNumber <= maxChapterRead),
                        bookmark = chapter.bookmark || previous?.bookmark == true,
                        dateFetch = previous?.dateFetch,
                    )
                }
            // All chapter changes are written in one call.
            chapterRepository.updateAllChapters(updates)

            // The target's categories are set to the old novel's category ids.
            categoryRepository.setNovelCategories(
                newNovel.id,
                categoryRepository.getCategoriesByNovelId(oldNovel.id).map { it.id },
            )

            if (replace) {
                // The old novel leaves the library, and its date added is reset to 0.
                novelRepository.updateNovel(NovelUpdate(id = oldNovel.id, favorite = false, dateAdded = 0))
            }
            // In a copy the target gets the current time as its date added, and in a migration it
            // keeps the old novel's date.
            novelRepository.updateNovel(
                NovelUpdate(
                    id = newNovel.id,
                    favorite = true,
                    chapterFlags = oldNovel.chapterFlags,
                    viewerFlags = oldNovel.viewerFlags,
                    dateAdded = if (replace) oldNovel.dateAdded else Instant.now().toEpochMilli(),
                ),
            )
        } finally {
            // Cleared whether the migration ends normally or throws.
            mutableState.update { it.copy(isMigrating = false) }
        }
    }

    /** Stores the source's chapters the novel does not hold yet, and moves the held ones, in the source's order. */
    private suspend fun storeNewChapters(novel: Novel, chapters: List<eu.kanade.tachiyomi.novelsource.model.SNovelChapter>) {
        // Stored chapters are matched to the fetched ones by URL.
        val known = chapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val now = System.currentTimeMillis()
        // Chapters already stored get their source order updated; the inserts below skip them.
        chapterRepository.updateAllChapters(chapters.sourceOrderUpdates(known))
        // All new chapters go in one transaction. Each row takes its index in the fetched list and
        // the single timestamp read above, so every row from one call has the same time.
        handler.await(inTransaction = true) {
            chapters.forEachIndexed { index, chapter ->
                if (chapter.url in known) return@forEachIndexed
                novel_chaptersQueries.insert(
                    novel.id, chapter.url, chapter.name, chapter.scanlator, false, false, 0,
                    chapter.chapter_number.toDouble(), index.toLong(), now, chapter.date_upload, null, 0,
                )
            }
        }
    }

    /**
     * isMigrating is true only while migrateNovel is running.
     */
    data class State(val isMigrating: Boolean = false)
}
