/*
 * Keeps the arguments of one BrutalActionButton call so that the composer can run it again later.
 * invoke receives the Composer untyped, casts it, and passes the stored values back in.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class BrutalActionButtonRestartLambda(
    private val text: String,
    private val tilt: Boolean,
    private val modifier: Modifier,
    private val isEnabled: Boolean,
    private val exactHitbox: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The mask passed on comes from the recorded changed value, not from changedArg. Bit 0 is set
     * with or 0b1 before updateChangedFlags, so a stored 0b100 goes in as 0b101. defaults is
     * passed through unchanged as changed1.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        BrutalActionButton(
            text = this.text,
            tilt = this.tilt,
            modifier = this.modifier,
            isEnabled = this.isEnabled,
            exactHitbox = this.exactHitbox,
            onClick = this.onClick,
            onLongClick = this.onLongClick,
            composer = (composerArg as Composer),
            changed = Updater.updateChangedFlags(this.changed or 0b1),
            changed1 = this.defaults,
        )
        return Unit
    }
}
