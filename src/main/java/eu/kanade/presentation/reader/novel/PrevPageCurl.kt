/*
 * Turns a page-curl view back one page, animated with the current renderer preset.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State
import eu.belrabex.pagecurl.page.PageCurlState

suspend fun prevPageCurl(pageCurlState: PageCurlState, latestRendererConfig: State<PageTurnRendererConfig>) {
    // Differs from nextPageCurl only in calling prev and passing false where that passes true.
    pageCurlState.prev(
        createPageTurnAnimation(
            latestRendererConfig.value.preset.animationDurationMillis,
            false,
            latestRendererConfig.value.preset.curlAmount,
        ),
    )
}
