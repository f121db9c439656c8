/*
 * Stores the captured color preset into the shared state when invoked; every adaptedInstance value
 * runs the same assignment, so readers of that state see the new preset.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState

// Selects a color preset in the name style dialog.
class HomeHubTabLambda14(
    val preset: NicknameColorPreset,
    val state: MutableState<NicknameColorPreset>,
    val adaptedInstance: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (adaptedInstance) {
            0 -> {
                state.value = preset
            }
            else -> {
                state.value = preset
            }
        }
    }
}
