package tachiyomi.domain.items.novelchapter.interactor

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository

/** A stored novel chapter by its id, or null. */
class GetNovelChapter(
    private val chapterRepository: NovelChapterRepository,
) {
    suspend fun await(id: Long): NovelChapter? = chapterRepository.getChapterById(id)
}
