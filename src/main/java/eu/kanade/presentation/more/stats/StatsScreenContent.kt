/*
 * Sends a statistics state to its page: a loading indicator, or the novel, anime or manga content,
 * each given the same padding.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import tachiyomi.presentation.core.screens.LoadingScreen

/** A statistics page: loading, or its media's figures. */
@Composable
fun StatsScreenContent(
    state: StatsScreenState,
    padding: PaddingValues,
) {
    // The when covers every StatsScreenState subtype, so a new subtype fails to compile until it
    // gets a branch here.
    when (state) {
        StatsScreenState.Loading -> LoadingScreen()
        is StatsScreenState.SuccessNovel -> NovelStatsAuroraContent(state, padding)
        is StatsScreenState.SuccessAnime -> AnimeStatsAuroraContent(state, padding)
        is StatsScreenState.SuccessManga -> MangaStatsAuroraContent(state, padding)
    }
}
