/*
 * Replaces the stored set of excluded scanlators for a novel with a given set by diffing it
 * against the current rows. The read, inserts and removal all run inside one transaction, so the
 * diff is based on the rows being changed. Only the differences are written.
 */
package eu.kanade.domain.entries.novel.interactor

import tachiyomi.data.handlers.novel.NovelDatabaseHandler

class SetNovelExcludedScanlators(
    private val handler: NovelDatabaseHandler,
) {

    suspend fun await(novelId: Long, excludedScanlators: Set<String>) {
        return handler.await(inTransaction = true) {
            val currentExcluded = handler.awaitList {
                novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novelId)
            }.toSet()

            val toAdd = excludedScanlators.minus(currentExcluded)
            toAdd.forEach {
                novel_excluded_scanlatorsQueries.insert(
                    novelId = novelId,
                    scanlator = it,
                )
            }

            // With current {A, B} and wanted {B, C}, toAdd is {C} and toRemove is {A}, so the row
            // for B is neither inserted again nor deleted.
            val toRemove = currentExcluded.minus(excludedScanlators)
            novel_excluded_scanlatorsQueries.remove(
                novelId = novelId,
                scanlators = toRemove,
            )
        }
    }

}
