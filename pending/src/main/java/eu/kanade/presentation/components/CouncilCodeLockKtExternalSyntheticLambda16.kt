/*
 * Re-runs MonoLabel_xV7aZys with the text, colour, modifier, size, spacing and defaults captured
 * at construction, using the Composer passed as the first argument and ignoring the second.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class CouncilCodeLockKtExternalSyntheticLambda16(
    val text: String,
    val color: Long,
    val modifier: Modifier,
    val size: Long,
    val spacing: Float,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // The captured changed bits get their lowest bit set before going through
        // updateChangedFlags.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        CouncilCodeLockKt.MonoLabel_xV7aZys(text, color, modifier, size, spacing, composer, updateChangedFlags, defaults)
        return Unit
    }
}
