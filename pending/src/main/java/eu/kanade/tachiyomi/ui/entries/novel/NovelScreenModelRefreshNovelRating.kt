/*
 * Fetches a novel's rating and writes it into the screen model's success state, but only if the
 * same novel id is still shown when the fetch returns. Every success state produced by the update
 * is cached, whether or not it changed.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat

private suspend fun NovelScreenModel.refreshNovelRating(
    stateSnapshot: NovelScreenModel.State.Success,
    force: Boolean,
) {
    val rating = novelRatingFetcher.await(stateSnapshot.source, stateSnapshot.novel, force)

    logcat(LogPriority.VERBOSE) {
        "Resolved novel rating for id=${stateSnapshot.novel.id} source=${stateSnapshot.source.name}, rating=$rating"
    }

    // Only apply the rating if the same novel is still shown
    mutableState.update { state ->
        when (state) {
            // No novel is shown while loading, so the fetched rating is dropped.
            NovelScreenModel.State.Loading -> state
            is NovelScreenModel.State.Success -> (
                if (state.novel.id != stateSnapshot.novel.id) {
                    state
                } else {
                    state.copy(novelRating = rating)
                }
            ).also { NovelScreenModel.cacheState(it) }
        }
    }
}
