/*
 * Captures the indicator state, render spec, overlay spec and modifier of a status jewel and
 * forwards them unchanged to GlowContourStatusJewel when invoked as a composable lambda.
 */
package eu.kanade.presentation.library.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import eu.kanade.presentation.components.AuroraCardOverlaySpec

private class GlowContourStatusJewelContent(
    private val state: GlowContourCornerIndicatorState,
    private val spec: GlowContourActionButtonRenderSpec,
    private val overlaySpec: AuroraCardOverlaySpec,
    private val modifier: Modifier,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        GlowContourStatusJewel(
            state = state,
            spec = spec,
            overlaySpec = overlaySpec,
            modifier = modifier,
        )
    }
}
