package tachiyomi.data.items.chapter

import data.Chapters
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

    override suspend fun update(chapterUpdate: ChapterUpdate) {
        handler.await {
            chaptersQueries.update(
                null, null, null, null,
                chapterUpdate.read, chapterUpdate.bookmark, chapterUpdate.lastPageRead,
                null, null, null, null, null, null,
                chapterUpdate.id,
            )
        }
    }

    private fun Chapters.toChapter() = Chapter(
        _id, manga_id, url, name, read, bookmark, last_page_read, chapter_number, scanlator, date_upload, source_order,
    )
}
