package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState

/**
 * Click actions of the anime title screen that raise a state, chosen by [classId]: 8 (the episode settings) and 9
 * (the season settings) raise the "Set as default" dialog's flag, then close the menu through [onClick].
 */
class AnimeScreenAuroraStateAction(
    private val classId: Int,
    private val state: MutableState<*>,
    private val onClick: () -> Unit,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            8, 9 -> {
                (state as MutableState<Boolean>).value = true
                onClick()
            }
            else -> error("No anime screen state action $classId")
        }
    }
}
