/*
 * Handles a tap on an app bar action: both classId branches give haptic feedback first and then
 * call the action's onClick.
 */
package eu.kanade.presentation.components

import tachiyomi.presentation.core.util.AppHaptics

internal class AppBarKtExternalSyntheticLambda19(
    private val haptics: AppHaptics,
    private val action: AppBar.Action,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                haptics.tap()
                action.onClick()
            }
            else -> {
                haptics.tap()
                action.onClick()
            }
        }
    }
}
