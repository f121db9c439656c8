package tachiyomi.domain.items.chapter.repository

import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.model.ChapterUpdate

interface ChapterRepository {
    suspend fun getChapterById(id: Long): Chapter?

    suspend fun getChapterByMangaId(mangaId: Long): List<Chapter>

    suspend fun update(chapterUpdate: ChapterUpdate)
}
