/*
 * Pairs one novel with its chapter list as a single stream by combining the novel flow and the
 * chapter flow for the same id; applyScanlatorFilter is passed to the chapter query.
 */
package tachiyomi.domain.entries.novel.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository

/**
 * combine emits nothing until both flows have emitted once. After that, each change in either flow
 * pairs the latest novel with the latest chapters.
 */
class GetNovelWithChapters(
    val novelRepository: NovelRepository,
    val novelChapterRepository: NovelChapterRepository,
) {
    /** Emits the novel with its chapters again whenever either changes. */
    suspend fun subscribe(id: Long, applyScanlatorFilter: Boolean = false): Flow<Pair<Novel, List<NovelChapter>>> =
        combine(
            novelRepository.getNovelByIdAsFlow(id),
            novelChapterRepository.getChapterByNovelIdAsFlow(id, applyScanlatorFilter),
        ) { novel, chapters -> novel to chapters }
}
