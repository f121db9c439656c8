/*
 * Counts a novel's chapters per scanlator name, either once or on each emission of the
 * repository's chapter flow, with applyScanlatorFilter set to false on both paths. For example,
 * chapters by A, A, B and null give {A=2, B=1}.
 */
package eu.kanade.domain.items.novelchapter.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository

/**
 * Counts chapters per scanlator.
 */
class GetNovelScanlatorChapterCounts(
    private val repository: NovelChapterRepository,
) {
    suspend fun await(novelId: Long): Map<String, Int> {
        return repository.getChapterByNovelId(novelId, applyScanlatorFilter = false)
            .asSequence()
            .mapNotNull { it.scanlator?.takeIf(String::isNotBlank) }
            .groupingBy { it }
            .eachCount()
    }

    suspend fun subscribe(novelId: Long): Flow<Map<String, Int>> {
        return repository.getChapterByNovelIdAsFlow(novelId, applyScanlatorFilter = false)
            .map { chapters ->
                chapters.asSequence()
                    .mapNotNull { it.scanlator?.takeIf(String::isNotBlank) }
                    .groupingBy { it }
                    .eachCount()
            }
    }
}
