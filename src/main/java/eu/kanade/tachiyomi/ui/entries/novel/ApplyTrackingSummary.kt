/*
 * Copies a tracking summary's count and logged-in flag into the screen model's state, and caches
 * the updated state; a Loading state passes through unchanged.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update

private suspend fun NovelScreenModel.applyTrackingSummary(summary: NovelTrackingSummary) {
        mutableState.update { state ->
            when (state) {
                NovelScreenModel.State.Loading -> state
                is NovelScreenModel.State.Success -> state.copy(
                    trackingCount = summary.trackingCount,
                    hasLoggedInTrackers = summary.hasLoggedInTrackers,
                ).also {
                    // update may rerun this lambda when another writer changes the state
                    // concurrently, so caching can happen more than once for one call.
                    NovelScreenModel.cacheState(it)
                }
            }
        }
}
