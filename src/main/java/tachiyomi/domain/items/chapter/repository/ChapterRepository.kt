package tachiyomi.domain.items.chapter.repository

import tachiyomi.domain.items.chapter.model.Chapter

interface ChapterRepository {
    suspend fun getChapterById(id: Long): Chapter?
}
