/*
 * Holds the arguments of one SecretHallRosterTrigger call: palette, label, progress, click handler
 * and modifier. Invoking it with a Composer repeats that call with the same values and with flags
 * built by updateChangedFlags from a fixed value.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SecretHallOfFameScreenKtExternalSyntheticLambda10(
    val palette: SecretHallPalette,
    val label: String,
    val progress: Float,
    val onClick: () -> Unit,
    val modifier: Modifier,
    changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        SecretHallRosterTrigger(palette, label, progress, onClick, modifier, composer, updateChangedFlags(3073))
    }
}
