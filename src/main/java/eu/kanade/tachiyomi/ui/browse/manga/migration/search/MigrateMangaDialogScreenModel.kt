/*
 * Carries a manga's reading state over to the same title in another source in one suspend call run
 * on the IO dispatcher. The target's chapter list is synced from its source first. Read marks are
 * then copied by chapter number up to the highest read number, bookmarks are copied where numbers
 * match, and the old manga's categories are applied. Library flags are set last. isMigrating stays
 * true for the whole call and is reset even on failure, so the dialog can block input meanwhile.
 */
package eu.kanade.tachiyomi.ui.browse.manga.migration.search

import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.domain.entries.manga.interactor.UpdateManga
import eu.kanade.domain.entries.manga.model.toSManga
import eu.kanade.domain.items.chapter.interactor.SyncChaptersWithSource
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.Instant

/**
 * Moves (or copies) a library manga onto the same title in another source: the target's chapters are fetched, the
 * read and bookmark marks and the categories carried over, the target added to the library. Migrating takes the old
 * manga out of the library; copying keeps it.
 */
class MigrateMangaDialogScreenModel(
    private val sourceManager: MangaSourceManager = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val syncChaptersWithSource: SyncChaptersWithSource = Injekt.get(),
    private val categoryRepository: MangaCategoryRepository = Injekt.get(),
    private val updateManga: UpdateManga = Injekt.get(),
) : StateScreenModel<MigrateMangaDialogScreenModel.State>(State()) {

    /**
     * The caller awaits this call; any failure after the chapter fetch propagates to the caller
     * once the flag is reset.
     */
    suspend fun migrateManga(oldManga: Manga, newManga: Manga, replace: Boolean) = withIOContext {
        mutableState.update { it.copy(isMigrating = true) }
        try {
            // A failed fetch still moves the rest; the chapters come with the target's next refresh.
            try {
                // When the source manager has no source for the target, the sync is skipped
                // without a warning.
                sourceManager.get(newManga.source)?.let { syncChaptersWithSource.await(it.getChapterList(newManga.toSManga()), newManga, it) }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Chapters of ${newManga.title} failed: $e" }
            }

            // Read once and reused for both the highest read number and the bookmark lookup.
            val oldChapters = chapterRepository.getChapterByMangaId(oldManga.id)
            // Example: old read chapters 1, 2 and 5 give maxRead 5, so target chapters 1 to 5
            // become read and chapter 6 keeps its own flag. It is null when no read chapter has a
            // recognized number, and then no read marks are added.
            val maxRead = oldChapters.filter { it.read && it.isRecognizedNumber }.maxOfOrNull { it.chapterNumber }
            chapterRepository.updateAll(
                chapterRepository.getChapterByMangaId(newManga.id)
                    .filter { it.isRecognizedNumber }
                    .map { chapter ->
                        val previous = oldChapters.find { it.chapterNumber == chapter.chapterNumber }
                        // Marks are only ever added: a target chapter already read or bookmarked
                        // stays so. A bookmark is copied from the first old chapter with exactly
                        // the same number.
                        ChapterUpdate(
                            id = chapter.id,
                            read = chapter.read || (maxRead != null && chapter.chapterNumber <= maxRead),
                            bookmark = chapter.bookmark || previous?.bookmark == true,
                        )
                    },
            )
            // The target gets the old manga's category ids.
            categoryRepository.setMangaCategories(newManga.id, categoryRepository.getCategoriesByMangaId(oldManga.id).map { it.id })
            // Migrating takes the old manga out of the library and resets its added date to 0;
            // copying leaves it untouched.
            if (replace) updateManga.await(MangaUpdate(id = oldManga.id, favorite = false, dateAdded = 0))
            // The target joins the library. A migration keeps the old added date, while a copy is
            // stamped with the current time. Empty notes are passed as null.
            updateManga.await(
                MangaUpdate(
                    id = newManga.id,
                    favorite = true,
                    dateAdded = if (replace) oldManga.dateAdded else Instant.now().toEpochMilli(),
                    notes = oldManga.notes.takeIf { it.isNotEmpty() },
                ),
            )
        } finally {
            // Runs on success, failure or cancellation, so the dialog's buttons never stay
            // disabled.
            mutableState.update { it.copy(isMigrating = false) }
        }
    }

    /**
     * Only tells whether a migration is in progress.
     */
    data class State(val isMigrating: Boolean = false)
}
