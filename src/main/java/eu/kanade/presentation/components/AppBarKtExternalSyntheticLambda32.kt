/*
 * Handles a toggle tap with haptic feedback. Ids 0 and 1 flip the boolean state, while id 2 and
 * any other id set it to true, so repeated taps on those ids keep it true.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import tachiyomi.presentation.core.util.AppHaptics

internal class AppBarKtExternalSyntheticLambda32(
    private val haptics: AppHaptics,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                haptics.tap()
                state.value = !state.value
            }
            1 -> {
                haptics.tap()
                state.value = !state.value
            }
            2 -> {
                haptics.tap()
                state.value = true
            }
            else -> {
                haptics.tap()
                state.value = true
            }
        }
    }
}
