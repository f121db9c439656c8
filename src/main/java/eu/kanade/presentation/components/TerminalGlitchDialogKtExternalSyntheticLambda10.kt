/*
 * Replays a ShatterButton call built from the stored text, packed color, callback and modifier
 * whenever it is invoked with a Composer. The Composer is passed to runComposable together with
 * the stored flags with the lowest bit set. Both variant branches make the same call with the same
 * arguments.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.util.runComposable

public class TerminalGlitchDialogKtExternalSyntheticLambda10(
    private val confirmText: String,
    private val confirmColor: Long,
    private val onConfirm: () -> Unit,
    private val confirmModifier: Modifier,
    private val changed: Int,
    private val variant: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        when (variant) {
            // Color is rebuilt from the packed Long each time the lambda runs.
            0 -> runComposable(composer, changed or 1) { ShatterButton(
                confirmText,
                Color(confirmColor.toULong()),
                onConfirm,
                confirmModifier,
            ) }
            else -> runComposable(composer, changed or 1) { ShatterButton(
                confirmText,
                Color(confirmColor.toULong()),
                onConfirm,
                confirmModifier,
            ) }
        }
        return Unit
    }
}
