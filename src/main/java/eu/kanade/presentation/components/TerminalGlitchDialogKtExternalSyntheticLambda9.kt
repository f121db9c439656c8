/*
 * Replays either GlitchTitle or GlitchLine with the stored text, packed color and alpha when
 * invoked with a Composer. Variant 0 selects the title, and any other value selects the line.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.util.runComposable

public class TerminalGlitchDialogKtExternalSyntheticLambda9(
    private val text: String,
    private val primaryColor: Long,
    private val alpha: Float,
    private val changed: Int,
    private val variant: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        when (variant) {
            // Both branches pass the stored flags with the lowest bit set into runComposable.
            0 -> runComposable(composer, changed or 1) { GlitchTitle(
                text,
                Color(primaryColor.toULong()),
                alpha,
            ) }
            else -> runComposable(composer, changed or 1) { GlitchLine(
                text,
                Color(primaryColor.toULong()),
                alpha,
            ) }
        }
        return Unit
    }
}
