package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State

import eu.belrabex.pagecurl.page.PageCurlState

internal suspend fun runPageTurnAnimation(
    pageCurlState: PageCurlState,
    latestRendererConfig: State<PageTurnRendererConfig>,
) {
    // Turns back one page with the duration and curl of the current preset
    val animation = createPageTurnAnimation(
        latestRendererConfig.pageTurnPageRenderer18().preset.animationDurationMillis,
        false,
        latestRendererConfig.pageTurnPageRenderer18().preset.curlAmount,
    )
    // The preset is read before the turn starts. A config change during the turn does not affect
    // it.
    pageCurlState.prev(animation)
}
