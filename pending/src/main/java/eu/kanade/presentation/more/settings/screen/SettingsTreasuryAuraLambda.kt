/*
 * Wraps one call to TreasuryAuraChannel as a function of a Composer and flags, so that Compose can
 * invoke it later. All the channel's inputs are captured at construction, and the same stored
 * values are replayed on every invocation.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

class SettingsTreasuryAuraLambda(
    private val position: Int,
    private val title: String,
    private val limitLabel: String,
    private val channel: Int,
    private val color: Color,
    private val themeAccent: Boolean,
    private val previewUnlocked: Boolean,
    private val unlocked: Boolean,
    private val closeTreasury: () -> Unit,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The fields are forwarded in constructor order, followed by the composer and
     * updateChangedFlags(1); the incoming flags argument and the constructor's changed value are
     * not used here.
     */
    override fun invoke(composer: Composer, flags: Int) {
        TreasuryAuraChannel(
            position,
            title,
            limitLabel,
            channel,
            color,
            themeAccent,
            previewUnlocked,
            unlocked,
            closeTreasury,
            composer,
            updateChangedFlags(1),
        )
    }
}
