/*
 * Holds the inputs for the orbital electrons and replays them as one composable call to
 * SecretHallOrbitalElectrons, passing every captured value through unchanged.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SecretHallOfFameScreenKtExternalSyntheticLambda5(
    private val palette: SecretHallPalette,
    private val list: List<SecretHallOrbitalSpec>,
    private val emergingIndex: Int,
    private val visibleCount: Int,
    private val phase: SecretHallNamePhase,
    private val progress: Float,
    private val elapsedMillis: Long,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments follow the constructor order, so reordering either side would silently
        // swap the two Int values emergingIndex and visibleCount.
        SecretHallOrbitalElectrons(
            this.palette,
            this.list,
            this.emergingIndex,
            this.visibleCount,
            this.phase,
            this.progress,
            this.elapsedMillis,
            this.modifier,
        )
    }
}
