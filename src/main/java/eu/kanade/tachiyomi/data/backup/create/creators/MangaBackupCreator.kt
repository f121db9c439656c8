/*
 * Converts each manga into a BackupManga. Its chapters are read once, and that list is reused both
 * for the chapter section and for resolving history rows to chapter urls. Chapters, categories and
 * history are included only when their option is set. Excluded scanlators are always read through
 * a direct database query. Output order follows the input list.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns stored manga into [BackupManga]s with their chapters, categories (by order), history and excluded scanlators. */
class MangaBackupCreator(
    private val handler: MangaDatabaseHandler = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val categoryRepository: MangaCategoryRepository = Injekt.get(),
    private val historyRepository: MangaHistoryRepository = Injekt.get(),
) {

    /**
     * Manga are converted one after another, and each conversion awaits several repository calls
     * in turn.
     */
    suspend operator fun invoke(mangas: List<Manga>, options: BackupOptions): List<BackupManga> =
        mangas.map { backupManga(it, options) }

    private suspend fun backupManga(manga: Manga, options: BackupOptions): BackupManga {
        // Chapters are loaded even when options.chapters is off, because the history section needs
        // their urls.
        val chapters = chapterRepository.getChapterByMangaId(manga.id)
        // Maps each chapter id to its url. For example, a chapter with id 42 and url /c/42 lets a
        // history row for chapter 42 be written under /c/42.
        val urlById = chapters.associate { it.id to it.url }
        return BackupManga(
            source = manga.source,
            url = manga.url,
            title = manga.title,
            artist = manga.artist,
            author = manga.author,
            description = manga.description,
            genre = manga.genre.orEmpty(),
            status = manga.status,
            thumbnailUrl = manga.thumbnailUrl,
            dateAdded = manga.dateAdded,
            chapters = if (options.chapters) {
                // read, bookmark and lastPageRead carry the reading state. chapterNumber is
                // converted to Float to fit the backup field.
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
                    )
                }
            } else {
                emptyList()
            },
            // Categories are referred to by their order, which stays the same across installs.
            categories = if (options.categories) {
                categoryRepository.getCategoriesByMangaId(manga.id).map { it.order }
            } else {
                emptyList()
            },
            favorite = manga.favorite,
            chapterFlags = manga.chapterFlags,
            viewer_flags = manga.viewerFlags,
            history = if (options.history) {
                // History rows whose chapter id is not in urlById are dropped, because a backup
                // history entry is keyed by url. A missing read time is written as 0.
                historyRepository.getHistoryByMangaId(manga.id).mapNotNull { history ->
                    val url = urlById[history.chapterId] ?: return@mapNotNull null
                    BackupHistory(url, history.readAt?.time ?: 0L, history.readDuration)
                }
            } else {
                emptyList()
            },
            updateStrategy = manga.updateStrategy,
            lastModifiedAt = manga.lastModifiedAt,
            favoriteModifiedAt = manga.favoriteModifiedAt,
            excludedScanlators = handler.awaitList { excluded_scanlatorsQueries.getExcludedScanlatorsByMangaId(manga.id) },
            version = manga.version,
            notes = manga.notes,
        )
    }
}
