/*
 * Keeps the bottom navigation's visibility in line with the immersive chrome state.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.util.BottomNavVisibilityController
import eu.kanade.tachiyomi.ui.library.LibraryImmersiveChromeState

private fun syncImmersiveChrome(
    forceChromeVisible: Boolean,
    controller: BottomNavVisibilityController,
    immersiveModeEnabled: MutableState<Boolean>,
    immersiveChromeState: MutableState<LibraryImmersiveChromeState>,
) {
    // With immersive mode off or the chrome forced visible, the state resets to defaults and the
    // bar is shown.
    if (!immersiveModeEnabled.value || forceChromeVisible) {
        immersiveChromeState.value = LibraryImmersiveChromeState()
        controller.isVisible = true
        return
    }
    // Otherwise, the bar follows the stored visibility.
    controller.isVisible = immersiveChromeState.value.isVisible
}
