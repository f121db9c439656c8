/*
 * When search is active, this requests focus for the search field and then shows the software
 * keyboard if a controller is given. The suppression lets the code use the internal keyboard
 * controller type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController

internal fun auroraTabHeaderSearchFocus(
    isSearchActive: Boolean,
    searchFocusRequester: FocusRequester,
    keyboardController: DelegatingSoftwareKeyboardController?,
) {
    if (!isSearchActive) return

    // Focus the search field
    searchFocusRequester.requestFocus()

    // Show keyboard
    keyboardController?.show()
}
