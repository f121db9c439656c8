/*
 * Re-invokes AuroraAmbientCanvas with the colours, drifts and alphas it captured, so the call can
 * be repeated given only a Composer and an Int.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.presentation.theme.AuroraColors

internal class AuroraAmbientCanvasRestartLambda(
    private val colors: AuroraColors,
    private val glowDriftX: Float,
    private val glowDriftY: Float,
    private val glowAlpha: Float,
    private val purpleDriftX: Float,
    private val purpleDriftY: Float,
    private val purpleAlpha: Float,
    private val accentDriftX: Float,
    private val accentDriftY: Float,
    private val accentAlpha: Float,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The captured flags get bit 0 set and pass through
        // Updater.updateChangedFlags before they reach the composable.
        AuroraAmbientCanvas(
            colors,
            glowDriftX,
            glowDriftY,
            glowAlpha,
            purpleDriftX,
            purpleDriftY,
            purpleAlpha,
            accentDriftX,
            accentDriftY,
            accentAlpha,
            composer,
            Updater.updateChangedFlags(changedFlags or 1),
        )
    }
}
