/*
 * Holds the arguments of one SecretHallBackdrop call (palette, time, pulse and modifier), and
 * repeats that call with them when invoked with a Composer.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SecretHallOfFameScreenKtExternalSyntheticLambda14(
    val palette: SecretHallPalette,
    val timeMillis: Long,
    val pulse: Float,
    val modifier: Modifier,
    changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        SecretHallBackdrop(palette, timeMillis, pulse, modifier, composer, updateChangedFlags(3073))
    }
}
