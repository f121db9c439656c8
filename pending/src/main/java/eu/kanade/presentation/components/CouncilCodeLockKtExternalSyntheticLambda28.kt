/*
 * Re-runs HoldToDisableButton_RIQooxk with the captured label, colours and onDisable callback,
 * using the Composer given as the first argument.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class CouncilCodeLockKtExternalSyntheticLambda28(
    val label: String,
    val color: Long,
    val contentColor: Long,
    val onDisable: () -> Unit,
    i: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // The flags are a fixed 1 rather than captured bits.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        CouncilCodeLockKt.HoldToDisableButton_RIQooxk(label, color, contentColor, onDisable, composer, updateChangedFlags)
        return Unit
    }
}
