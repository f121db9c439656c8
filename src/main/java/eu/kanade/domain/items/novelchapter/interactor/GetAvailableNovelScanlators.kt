/*
 * Exposes a novel's scanlator names, once or as a flow, and passes both through one cleanup that
 * yields a set of trimmed, non-blank names.
 */
package eu.kanade.domain.items.novelchapter.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository

class GetAvailableNovelScanlators(
    private val repository: NovelChapterRepository,
) {

    suspend fun await(novelId: Long): Set<String> {
        return repository.getScanlatorsByNovelId(novelId).cleanupAvailableScanlators()
    }

    suspend fun subscribe(novelId: Long): Flow<Set<String>> {
        return repository.getScanlatorsByNovelIdAsFlow(novelId)
            .map { scanlators -> scanlators.cleanupAvailableScanlators() }
    }

    private fun List<String>.cleanupAvailableScanlators(): Set<String> {
        // Trimming comes before the blank check and the set conversion, so " A" and "A" become one
        // entry and whitespace-only names are dropped.
        return mapNotNull { scanlator -> scanlator.trim().takeIf(String::isNotBlank) }.toSet()
    }
}
