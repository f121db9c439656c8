/*
 * Runs one of four overlays chosen by effect, passing the same seed, progress and modifier to
 * each; 0, 1 and 2 pick the drips, datamosh and flicker overlays, and every other value, negative
 * included, falls through to the TV shutdown overlay.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class GlitchStackLambda5(
    val seed: Float,
    val progress: Float,
    val modifier: Modifier,
    changed: Int,
    val effect: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (effect) {
            0 -> BloodDripsOverlay(seed, progress, updateChangedFlags(1), composer, modifier)
            1 -> DatamoshOverlay(seed, progress, updateChangedFlags(1), composer, modifier)
            2 -> FlickerOverlay(seed, progress, updateChangedFlags(1), composer, modifier)
            else -> TvShutdownOverlay(seed, progress, updateChangedFlags(385), composer, modifier)
        }
    }
}
