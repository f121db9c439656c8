/*
 * Suspend function object that removes novels through the screen model's novel repository and
 * download manager, each step guarded by its own flag.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate

internal class RemoveNovelsLambda(
    private val novels: ArrayList<Novel>,
    private val deleteFromLibrary: Boolean,
    private val model: NovelLibraryScreenModel,
    private val deleteChapters: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Deduplicating by id means a novel listed twice gets one update and one delete.
        val distinctNovels = novels.distinctBy { it.id }
        if (deleteFromLibrary) {
            // All distinct novels go in a single batched call, each as NovelUpdate(id, false).
            model.updateNovel.novelRepository.updateAllNovel(
                distinctNovels.map { NovelUpdate(it.id, false) },
            )
        }
        // Runs independently of deleteFromLibrary; with both flags false nothing happens.
        if (deleteChapters) {
            distinctNovels.forEach { novel ->
                model.novelDownloadManager.deleteNovel(novel)
            }
        }
    }
}
