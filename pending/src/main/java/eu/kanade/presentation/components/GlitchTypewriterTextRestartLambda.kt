/*
 * Keeps the nine arguments of one GlitchTypewriterText call so that the composer can run it again.
 * These are the text, modifier, tilt, click handler, three colors, font weight and font family.
 * invoke casts the untyped Composer and passes the stored values back in the same order.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

class GlitchTypewriterTextRestartLambda(
    private val text: String,
    private val modifier: Modifier,
    private val tilt: Boolean,
    private val onClick: () -> Unit,
    private val dropShadowColor: Color,
    private val cyanGhostColor: Color,
    private val redGhostColor: Color,
    private val fontWeight: FontWeight,
    private val fontFamily: FontFamily,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * changedArg is not read here. The recorded changed mask gets bit 0 forced on first, so a
     * stored 0 becomes 0b1 and a stored 0b110 becomes 0b111, and then updateChangedFlags runs on
     * it. defaults goes through untouched as changed1.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        GlitchTypewriterText(
            text = this.text,
            modifier = this.modifier,
            tilt = this.tilt,
            onClick = this.onClick,
            dropShadowColor = this.dropShadowColor,
            cyanGhostColor = this.cyanGhostColor,
            redGhostColor = this.redGhostColor,
            fontWeight = this.fontWeight,
            fontFamily = this.fontFamily,
            composer = (composerArg as Composer),
            changed = Updater.updateChangedFlags(this.changed or 0b1),
            changed1 = this.defaults,
        )
        // Returning Unit fills the Any? result that Function2 requires; callers get no other
        // value.
        return Unit
    }
}
