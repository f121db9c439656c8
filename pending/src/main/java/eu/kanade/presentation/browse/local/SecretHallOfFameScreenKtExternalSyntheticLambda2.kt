/*
 * Holds the arguments of one SecretHallRuneExit call, among them the active flag and the
 * completion callback, and repeats that call with them when invoked with a Composer.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SecretHallOfFameScreenKtExternalSyntheticLambda2(
    val palette: SecretHallPalette,
    val label: String,
    val progress: Float,
    val active: Boolean,
    val onComplete: () -> Unit,
    changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        SecretHallRuneExit(palette, label, progress, active, onComplete, composer, updateChangedFlags(24577))
    }
}
