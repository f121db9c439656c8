/*
 * Re-runs CodeSlot_vRFhKjU for one code slot with the position, symbol, status, colours, modifier
 * and click handler captured at construction, using the Composer passed as the first argument and
 * ignoring the second.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class CouncilCodeLockKtExternalSyntheticLambda23(
    val position: Int,
    val symbol: String,
    val status: Int,
    val color: Long,
    val accentColor: Long,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // The captured changed value is ORed with 1 first.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        CouncilCodeLockKt.CodeSlot_vRFhKjU(position, symbol, status, color, accentColor, modifier, onClick, composer, updateChangedFlags)
        return Unit
    }
}
