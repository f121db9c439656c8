/*
 * Re-invokes AuroraSpecialBackgroundCanvas with the captured palette, motion level and
 * reduced-motion flag.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.presentation.theme.AuroraColors

internal class AuroraSpecialBackgroundCanvasRestartLambda(
    private val palette: AuroraColors,
    private val motionLevel: String,
    private val reducedMotion: Boolean,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored. The captured flags get bit 0 set and pass through
        // Updater.updateChangedFlags.
        AuroraSpecialBackgroundCanvas(
            palette,
            motionLevel,
            reducedMotion,
            composer,
            Updater.updateChangedFlags(changedFlags or 1),
        )
    }
}
