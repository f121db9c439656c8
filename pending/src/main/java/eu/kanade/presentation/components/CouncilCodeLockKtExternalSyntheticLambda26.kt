/*
 * Re-runs GlitchyText__O1Pi_k with the text, colours, font size and weight, modifier, animate and
 * glitching flags, maxLines and defaults captured at construction, using the Composer from the
 * first argument and ignoring the second.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class CouncilCodeLockKtExternalSyntheticLambda26(
    val text: String,
    val color: Long,
    val fontSize: Long,
    val fontWeight: FontWeight,
    val modifier: Modifier,
    val glitchColor: Long,
    val shadowColor: Long,
    val animate: Boolean,
    val maxLines: Int,
    val glitching: Boolean,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // Only changed goes through updateChangedFlags, with its lowest bit set; defaults is
        // forwarded unchanged.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        CouncilCodeLockKt.GlitchyText__O1Pi_k(
            text,
            color,
            fontSize,
            fontWeight,
            modifier,
            glitchColor,
            shadowColor,
            animate,
            maxLines,
            glitching,
            composer,
            updateChangedFlags,
            defaults,
        )
        return Unit
    }
}
