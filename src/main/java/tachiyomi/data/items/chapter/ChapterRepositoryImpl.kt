package tachiyomi.data.items.chapter

import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository

/** [ChapterRepository] over the manga database's chapters table. */
class ChapterRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : ChapterRepository {

    override suspend fun getChapterById(id: Long): Chapter? =
        handler.awaitOneOrNull { chaptersQueries.getChapterById(id) }
            ?.let { Chapter(it._id, it.manga_id, it.url, it.name, it.read, it.bookmark, it.last_page_read, it.chapter_number) }
}
