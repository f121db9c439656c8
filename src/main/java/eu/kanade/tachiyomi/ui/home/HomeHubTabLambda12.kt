/*
 * Writes the captured choice into the font state when invoked, using the same assignment for every
 * adaptedInstance value, so anything reading that state sees the new preset.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState

// Selects a font preset in the name style dialog.
class HomeHubTabLambda12(
    val choice: NicknameFontPreset,
    val font: MutableState<NicknameFontPreset>,
    val adaptedInstance: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (adaptedInstance) {
            0 -> {
                font.value = choice
            }
            else -> {
                font.value = choice
            }
        }
    }
}
