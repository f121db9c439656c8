package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update

private class DeleteDownloadedSelectedChaptersAction(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
    private val selectedDownloadedIds: LinkedHashSet<Long>,
) {
    suspend operator fun invoke() {
        val manager =
            model.novelDownloadManager
        val novel = state.novel
        // Each chapter is looked up in both the current and the legacy location. A null result
        // means there is no file there, and that location is skipped.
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
        // Cached totals are dropped so they are recomputed after the deletion.
        manager.cachedTotalCount =
            null
        manager.cachedTotalSize =
            null
        manager.cleanupDirectories(
            novel,
        )
        // The download cache, if present, is told these chapters are no longer downloaded (false).
        // With no cache, this step does nothing.
        manager.downloadCache
            ?.onChaptersChanged(
                novel,
                selectedDownloadedIds.toSet(),
                false,
            )
        // Deleted ids are removed from the shown state. A state that is not Success is left as it
        // is.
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
