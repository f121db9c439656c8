/*
 * Waits briefly, then drains the model's queued download batch events and folds those for the
 * shown novel into the downloaded chapter ID set, which it publishes through the model's mutable
 * state. The queue is copied and cleared under downloadBatchLock, and the result is built on the
 * model's latest Success state rather than the captured one.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private class EnqueueBatchDownloadEventAction(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
) {
    suspend operator fun invoke() {
        // Short wait so events arriving close together are applied in one state update
        delay(
            200,
        )

        // Copy and clear happen in one lock hold, so an event added under the same lock goes
        // either into this batch or the next one, and is not lost between the two steps.
        val events =
            synchronized(
                model.downloadBatchLock,
            ) {
                model
                    .pendingDownloadBatchEvents
                    .toList()
                    .also {
                        model
                            .pendingDownloadBatchEvents
                            .clear()
                    }
            }

        if (events.isEmpty()) {
            return
        }

        // This starts from the latest Success state so earlier batches are kept. If no Success
        // state is returned, the drained events are discarded.
        val currentDownloadedIds =
            model
                .getSuccessState()
                ?.downloadedChapterIds
                ?: return

        val novelId =
            state.novel.id

        var updatedDownloadedIds =
            currentDownloadedIds

        events.forEach { event ->
            if (event.novelId != novelId) {
                return@forEach
            }

            // Events apply in queue order, so a later event wins. For example, downloaded {5,6}
            // followed by removed {6} leaves {5}.
            updatedDownloadedIds =
                if (
                    event.downloaded
                ) {
                    updatedDownloadedIds
                        .plus(event.chapterIds)
                } else {
                    updatedDownloadedIds
                        .minus(event.chapterIds)
                }
        }

        // The counter is bumped before the update, even if the set turns out unchanged.
        model.downloadedStateVersion.incrementAndGet()

        model.mutableState
            .update { current ->
                if (
                    current !is
                    NovelScreenModel
                        .State
                        .Success
                ) {
                    return@update current
                }

                // An equal set keeps the existing state object, but that object is still passed to
                // cacheState.
                if (
                    current
                        .downloadedChapterIds ==
                    updatedDownloadedIds
                ) {
                    return@update current.also(
                        NovelScreenModel.Companion::cacheState,
                    )
                }

                current
                    .copy(
                        downloadedChapterIds =
                            updatedDownloadedIds,
                    ).also(
                        NovelScreenModel.Companion::cacheState,
                    )
            }
    }
}
