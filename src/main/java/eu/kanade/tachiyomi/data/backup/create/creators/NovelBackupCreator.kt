/*
 * Converts each novel into a BackupNovel. Its chapters are loaded once and used both for the
 * chapter section and to turn history rows into chapter urls. Chapters, categories and history
 * follow their options. Excluded scanlators and the custom title, author, description, genre and
 * status are always copied. Output keeps the input order.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns stored novels into [BackupNovel]s with their chapters, categories (by order), history and excluded scanlators. */
class NovelBackupCreator(
    private val handler: NovelDatabaseHandler = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val categoryRepository: NovelCategoryRepository = Injekt.get(),
    private val historyRepository: NovelHistoryRepository = Injekt.get(),
) {

    /**
     * Novels are handled one at a time, in the order given, each awaiting its own repository and
     * database calls.
     */
    suspend operator fun invoke(novels: List<Novel>, options: BackupOptions): List<BackupNovel> =
        novels.map { backupNovel(it, options) }

    private suspend fun backupNovel(novel: Novel, options: BackupOptions): BackupNovel {
        // Loaded whatever options.chapters says, since the history lookup below depends on the url
        // map built from this list.
        val chapters = chapterRepository.getChapterByNovelId(novel.id)
        // Maps chapter id to url, because a backup history entry names its chapter by url rather
        // than by database id.
        val urlById = chapters.associate { it.id to it.url }
        return BackupNovel(
            source = novel.source,
            url = novel.url,
            title = novel.title,
            author = novel.author,
            description = novel.description,
            genre = novel.genre.orEmpty(),
            status = novel.status,
            thumbnailUrl = novel.thumbnailUrl,
            dateAdded = novel.dateAdded,
            chapters = if (options.chapters) {
                // Unlike the manga path, novel chapters also carry lastModifiedAt and version into
                // the backup.
                chapters.map {
                    BackupChapter(
                        url = it.url,
                        name = it.name,
                        scanlator = it.scanlator,
                        read = it.read,
                        bookmark = it.bookmark,
                        lastPageRead = it.lastPageRead,
                        dateFetch = it.dateFetch,
                        dateUpload = it.dateUpload,
                        chapterNumber = it.chapterNumber.toFloat(),
                        sourceOrder = it.sourceOrder,
                        lastModifiedAt = it.lastModifiedAt,
                        version = it.version,
                    )
                }
            } else {
                emptyList()
            },
            // Categories are referred to by their order, which stays the same across installs.
            categories = if (options.categories) {
                categoryRepository.getCategoriesByNovelId(novel.id).map { it.order }
            } else {
                emptyList()
            },
            favorite = novel.favorite,
            chapterFlags = novel.chapterFlags,
            viewerFlags = novel.viewerFlags,
            history = if (options.history) {
                // A history row for a chapter not in urlById is skipped, and a null readAt becomes
                // 0 in lastRead. For example, chapters {7 to a, 8 to b} with history for chapters
                // 7 and 9 give a single BackupHistory, for url a.
                historyRepository.getHistoryByNovelId(novel.id).mapNotNull { history ->
                    val url = urlById[history.chapterId] ?: return@mapNotNull null
                    BackupHistory(url, history.readAt?.time ?: 0L, history.readDuration)
                }
            } else {
                emptyList()
            },
            updateStrategy = novel.updateStrategy,
            lastModifiedAt = novel.lastModifiedAt,
            favoriteModifiedAt = novel.favoriteModifiedAt,
            excludedScanlators = handler.awaitList {
                // Runs inside the handler's query scope and reads the excluded scanlators for this
                // novel id straight from their table.
                novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novel.id)
            },
            version = novel.version,
            notes = novel.notes,
            customTitle = novel.customTitle,
            customAuthor = novel.customAuthor,
            customDescription = novel.customDescription,
            customGenre = novel.customGenre,
            customStatus = novel.customStatus,
        )
    }
}
