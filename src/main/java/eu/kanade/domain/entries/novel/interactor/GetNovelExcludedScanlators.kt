/*
 * Reads the scanlator names excluded for one novel from the novel database, either once with a
 * suspending call or as a flow that emits a fresh set for each list the handler emits.
 */
package eu.kanade.domain.entries.novel.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.data.handlers.novel.NovelDatabaseHandler

class GetNovelExcludedScanlators(
    private val handler: NovelDatabaseHandler,
) {

    suspend fun await(novelId: Long): Set<String> {
        return handler.awaitList {
            novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novelId)
        }.toSet()
    }

    /**
     * Each emitted list is turned into a set, so duplicate names from the query collapse into one
     * entry.
     */
    fun subscribe(novelId: Long): Flow<Set<String>> {
        return handler.subscribeToList {
            novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novelId)
        }.map { it.toSet() }
    }

}
