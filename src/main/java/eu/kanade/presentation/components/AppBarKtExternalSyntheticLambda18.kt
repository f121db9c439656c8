/*
 * Handles a tap on an overflow action. Every classId gives haptic feedback, runs the action's
 * onClick and then sets state to false, so the flag is cleared only after onClick has returned.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import tachiyomi.presentation.core.util.AppHaptics

internal class AppBarKtExternalSyntheticLambda18(
    private val haptics: AppHaptics,
    private val action: AppBar.OverflowAction,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                haptics.tap()
                action.onClick()
                state.value = false
            }
            1 -> {
                haptics.tap()
                action.onClick()
                state.value = false
            }
            else -> {
                haptics.tap()
                action.onClick()
                state.value = false
            }
        }
    }
}
