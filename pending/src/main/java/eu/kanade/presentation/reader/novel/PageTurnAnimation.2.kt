/*
 * Turns a page curl forward with an anticlockwise animation configured from the current renderer
 * preset.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State
import eu.belrabex.pagecurl.page.PageCurlState

suspend fun PageCurlState.pageTurnAnimation(
    latestRendererConfig: State<ReaderPreferences.NovelPageTurnRendererConfig>,
) {
    next(
        createPageTurnAnimation(
            durationMillis = latestRendererConfig.value.preset.animationDurationMillis,
            anticlockwise = true,
            curlAmount = latestRendererConfig.value.preset.curlAmount,
        ),
    )
}
