/*
 * Adapts TreasuryThemeSelector to a two-argument callback taking a Composer and a changed-flags
 * Int, both cast from Any?. Id 0 lets the composer skip when the flags allow; other ids pass the
 * selector straight to runComposable.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.util.runComposable
import tachiyomi.domain.achievement.model.Achievement

import kotlin.Unit

/**
 * Composable content that invokes [TreasuryThemeSelector]; [classId] 0 is the content lambda
 * that may skip, any other value the recompose callback.
 */
class TreasuryThemeSelectorContent(
    private val preferences: UiPreferences,
    private val set: Set<String>,
    private val map: Map<String, Achievement>,
    private val classId: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            0 -> {
                val gapComposer = composer
                // The first argument is false only when the low two bits of changed equal 2, the
                // case in which shouldExecute may skip; a skip then calls skipToGroupEnd.
                if (gapComposer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    runComposable(gapComposer, 0x8) { TreasuryThemeSelector(preferences, set, map) }
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> runComposable(composer, 9) { TreasuryThemeSelector(preferences, set, map) }
        }
    }
}
