/*
 * Turns a page-curl view forward one page, animated with the current renderer preset.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State
import eu.belrabex.pagecurl.page.PageCurlState

suspend fun nextPageCurl(pageCurlState: PageCurlState, latestRendererConfig: State<PageTurnRendererConfig>) {
    // Reads the State value on each call, so a changed preset applies to the next turn.
    pageCurlState.next(
        createPageTurnAnimation(
            latestRendererConfig.value.preset.animationDurationMillis,
            true,
            latestRendererConfig.value.preset.curlAmount,
        ),
    )
}
