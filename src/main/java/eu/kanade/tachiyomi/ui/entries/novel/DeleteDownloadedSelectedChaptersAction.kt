/*
 * Deletes the stored files of the selected chapters in the background, then updates the download
 * manager and the screen state to match. The action works only on chapters that are both selected
 * and downloaded, and it launches the block on the model's IO scope only when that set is
 * non-empty. For each id, the block deletes both the current file and the legacy file. It then
 * clears the manager's cached totals, prunes directories and notifies the download cache. Finally
 * it removes the ids from the Success state and clears the selection.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineScope

internal class DeleteDownloadedSelectedChaptersAction(
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        // For example, selected {1,2,3} and downloaded {2,3,4} give {2,3}; chapter 1 is skipped
        // because nothing is stored for it.
        val selectedDownloadedIds = successState.selectedChapterIds.intersect(successState.downloadedChapterIds)
        if (selectedDownloadedIds.isNotEmpty()) {
            model.screenModelScope.launchIO(DeleteDownloadedSelectedChaptersBlock(model, successState, selectedDownloadedIds))
        }
    }
}

internal class DeleteDownloadedSelectedChaptersBlock(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
    private val selectedDownloadedIds: Set<Long>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager =
            model.novelDownloadManager
        val novel = state.novel
        selectedDownloadedIds
            .forEach { chapterId ->
                manager
                    .findChapterFile(
                        novel,
                        chapterId,
                    )?.delete()
                manager
                    .legacyChapterFile(
                        novel,
                        chapterId,
                    )?.delete()
            }
        // The cached count and size are cleared only after all the files are gone, because they no
        // longer match what is on disk.
        manager.cachedTotalCount =
            null
        manager.cachedTotalSize =
            null
        manager.cleanupDirectories(
            novel,
        )
        manager.downloadCache
            ?.onChaptersChanged(
                novel,
                selectedDownloadedIds.toSet(),
                false,
            )
        // This works on the current state rather than the captured one, so changes made during the
        // deletion are kept and only the removed ids leave downloadedChapterIds.
        model.mutableState
            .update { current ->
                if (
                    current is
                    NovelScreenModel
                        .State
                        .Success
                ) {
                    current
                        .copy(
                            downloadedChapterIds =
                                current
                                    .downloadedChapterIds
                                    .minus(
                                        selectedDownloadedIds,
                                    ),
                        ).also(
                            NovelScreenModel.Companion::cacheState,
                        )
                } else {
                    current
                }
            }
        model.toggleAllSelection(
            false,
        )
    }
}
