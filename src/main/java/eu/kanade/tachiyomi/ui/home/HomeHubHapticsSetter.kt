/*
 * Click handler that plays a haptic tap and then sets the given Boolean state to true.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState

import tachiyomi.presentation.core.util.AppHaptics

class HomeHubHapticsSetter(
    private val haptics: AppHaptics,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every id, unlisted ones included, runs the same two steps, so classId never changes the
        // outcome.
        when (classId) {
            0 -> {
                haptics.tap()
                state.value = true
            }

            1 -> {
                haptics.tap()
                state.value = true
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
