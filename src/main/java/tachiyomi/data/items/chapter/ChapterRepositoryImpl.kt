/*
 * Maps the manga database's chapter rows to Chapter for reads and writes Chapter lists back. Every
 * read converts rows through toChapter. Inserts and updates each loop over their whole list inside
 * one transaction, and a single update is routed through updateAll.
 */
package tachiyomi.data.items.chapter

import data.Chapters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.items.chapter.repository.ChapterRepository

/** [ChapterRepository] over the manga database's chapters table. */
class ChapterRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : ChapterRepository {

    override suspend fun getChapterById(id: Long): Chapter? =
        handler.awaitOneOrNull { chaptersQueries.getChapterById(id) }?.toChapter()

    override suspend fun getChapterByMangaId(mangaId: Long): List<Chapter> =
        handler.awaitList { chaptersQueries.getChaptersByMangaId(mangaId) }.map { it.toChapter() }

    /**
     * The flow re-maps the whole list on every emission, so each change delivers new Chapter
     * objects.
     */
    override fun getChapterByMangaIdAsFlow(mangaId: Long): Flow<List<Chapter>> =
        handler.subscribeToList { chaptersQueries.getChaptersByMangaId(mangaId) }.map { rows -> rows.map { it.toChapter() } }

    override suspend fun addAll(chapters: List<Chapter>) {
        // One transaction for the whole list: a failure partway through keeps none of the inserts,
        // and observers see the batch as one change.
        handler.await(inTransaction = true) {
            chapters.forEach {
                chaptersQueries.insert(
                    it.mangaId, it.url, it.name, it.scanlator, it.read, it.bookmark, it.lastPageRead,
                    it.chapterNumber, it.sourceOrder, it.dateFetch, it.dateUpload, 1,
                )
            }
        }
    }

    override suspend fun updateAll(updates: List<ChapterUpdate>) {
        handler.await(inTransaction = true) {
            updates.forEach {
                // manga_id, url, date_fetch and version are passed as null and is_syncing as 0 on
                // every update; the other values come from the ChapterUpdate, and id picks the
                // row.
                chaptersQueries.update(
                    manga_id = null, url = null, name = it.name, scanlator = it.scanlator, read = it.read,
                    bookmark = it.bookmark, last_page_read = it.lastPageRead, chapter_number = it.chapterNumber,
                    source_order = it.sourceOrder, date_fetch = null, date_upload = it.dateUpload, version = null,
                    is_syncing = 0, id = it.id,
                )
            }
        }
    }

    override suspend fun removeChaptersWithIds(chapterIds: List<Long>) {
        handler.await { chaptersQueries.removeChaptersWithIds(chapterIds) }
    }

    /**
     * A single update goes through updateAll, so it also runs inside a transaction.
     */
    override suspend fun update(chapterUpdate: ChapterUpdate) = updateAll(listOf(chapterUpdate))

    /**
     * Chapter's constructor is positional, and scanlator comes after chapter_number here, unlike
     * in the insert call above; keep both orders in step when columns change.
     */
    private fun Chapters.toChapter() = Chapter(
        _id, manga_id, url, name, read, bookmark, last_page_read, chapter_number,
        scanlator, source_order, date_fetch, date_upload,
    )
}
