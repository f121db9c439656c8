/*
 * Supplies three small composable bodies for the Aurora tabbed header's search field, chosen by
 * the variant passed at construction: 0 draws the localized search placeholder text, 1 draws the
 * search icon, and any other value draws the close icon. Each body takes a composer and a
 * changed-flag word, skips itself when the composer reports nothing to do, and otherwise draws in
 * the captured AuroraColors' textSecondary colour. The captured colors are the only shared state
 * and are read on each call, so a different colour scheme needs a new instance.
 */
package eu.kanade.presentation.components

import androidx.compose.material.icons.filled.InfoKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.work.impl.WorkManagerImplExtKt
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.LocalizeKt

/* synthetic */ class TabbedScreenAuroraKtExternalSyntheticLambda22(
    @JvmField val colors: AuroraColors,
    @JvmField val variant: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Every branch returns Unit, and the variant is fixed for each instance, so one instance
     * always renders the same slot.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val colors = colors
        when (variant) {
            // Search placeholder text
            0 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // shouldRun is false only when the low two bits of changed equal 2. For example,
                // changed 6 gives 6 and 3 = 2, so shouldRun is false, while changed 1 gives 1, so
                // it is true. Bit 0 goes to shouldExecute separately.
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(MR.strings.action_search, gapComposer), null,
                        colors.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        gapComposer, 0, 0, 262138,
                    )
                } else {
                    // When the body does not execute, skipToGroupEnd keeps the previously composed
                    // text rather than emitting nothing.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            // Search icon, dimmed in dark mode
            1 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    val search = InfoKt.getSearch()
                    val isDark = colors.isDark
                    val textSecondary = colors.textSecondary
                    // In dark mode the tint is textSecondary copied with alpha 0.7, so an opaque
                    // grey becomes 70% opaque. In light mode the colour is used unchanged.
                    IconKt.Icon_ww6aTOc_2(
                        search, null, null,
                        if (isDark) Color.`copy_wmQWz5c$default`(textSecondary, 0.7f) else textSecondary,
                        gapComposer, 48, 4,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            // Close icon
            else -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // Any variant other than 0 or 1 lands here, so 2 and 5 both draw the close
                    // icon. It is tinted with plain textSecondary, without the dark-mode dimming
                    // the search icon gets.
                    IconKt.Icon_ww6aTOc_2(
                        WorkManagerImplExtKt.getClose(), null, null, colors.textSecondary,
                        gapComposer, 48, 4,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
