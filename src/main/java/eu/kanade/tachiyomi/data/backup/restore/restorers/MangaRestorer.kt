/*
 * Restores one backed-up manga at a time through raw queries: the lookup, insert, favorite update
 * and chapter inserts share one transaction, and categories are linked after it commits. Unlike
 * the anime path, chapters already stored are left as they are; only missing ones are added with
 * the backup's progress.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Restores manga into the manga database: a manga not stored yet (by source and url) is added with
 * its chapters; a stored one gets the chapters it lacks and is marked favorite when the backup's is.
 * Categories are matched by name to the stored ones.
 */
class MangaRestorer(
    private val handler: MangaDatabaseHandler = Injekt.get(),
    private val categoryRepository: MangaCategoryRepository = Injekt.get(),
) {

    /** Newest first. */
    fun sortByNew(backupMangas: List<BackupManga>): List<BackupManga> =
        backupMangas.sortedByDescending { it.lastModifiedAt }

    /**
     * backupCategories is needed because the manga names its categories only by order.
     */
    suspend fun restore(backupManga: BackupManga, backupCategories: List<BackupCategory>) {
        // The block's result, the manga's row id, is what the category step after it uses.
        val mangaId = handler.await(inTransaction = true) {
            // The row mapper keeps only the first column, the id, and ignores the rest.
            val storedId = mangasQueries.getMangaByUrlAndSource(backupManga.url, backupManga.source) { id, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _ -> id }
                .executeAsOneOrNull()
            val mangaId = storedId ?: run {
                // Arguments are positional: a null note is stored empty, and viewer_flags falls
                // back to the older viewer value.
                mangasQueries.insert(
                    backupManga.source, backupManga.url, backupManga.artist, backupManga.author,
                    backupManga.description, backupManga.notes.orEmpty(), backupManga.genre, backupManga.title,
                    backupManga.status.toLong(), backupManga.thumbnailUrl, backupManga.favorite, false, 0L, 0L, false,
                    backupManga.viewer_flags ?: backupManga.viewer.toLong(), backupManga.chapterFlags.toLong(), 0L,
                    backupManga.dateAdded, backupManga.updateStrategy, 0L, backupManga.version, 0.0,
                )
                // Read inside the same transaction right after the insert, so it gives the new
                // manga's id.
                mangasQueries.selectLastInsertedRowId().executeAsOne()
            }
            // Only raises the favorite mark; a stored favorite is never cleared by the backup.
            if (storedId != null && backupManga.favorite) {
                // Only the favorite argument and the stored id are given; every other argument is
                // null.
                mangasQueries.update(
                    null, null, null, null, null, null, null, null, null, null, true, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, storedId,
                )
            }
            // Each chapter is looked up by url within this manga, one query per chapter.
            backupManga.chapters.forEach { chapter ->
                val exists = chaptersQueries.getChapterByUrlAndMangaId(chapter.url, mangaId) { id, _, _, _, _, _, _, _, _, _, _, _, _, _, _ -> id }
                    .executeAsOneOrNull() != null
                // An existing chapter keeps its stored read state and page; the backup's progress
                // is used only for new rows.
                if (!exists) {
                    chaptersQueries.insert(
                        mangaId, chapter.url, chapter.name, chapter.scanlator, chapter.read, chapter.bookmark,
                        chapter.lastPageRead, chapter.chapterNumber.toDouble(), chapter.sourceOrder, chapter.dateFetch,
                        chapter.dateUpload, chapter.version,
                    )
                }
            }
            mangaId
        }
        // Orders become names, then names become stored category ids; backed-up categories with no
        // stored namesake are dropped.
        val names = backupCategories.filter { it.order in backupManga.categories }.map { it.name }.toSet()
        val categoryIds = categoryRepository.getCategories().filter { it.name in names }.map { it.id }
        // With no match the manga's categories are not touched.
        if (categoryIds.isNotEmpty()) categoryRepository.setMangaCategories(mangaId, categoryIds)
    }
}
