/*
 * Submits a search. An empty or whitespace-only query does nothing; otherwise onSearch gets the
 * query, focus is cleared and the keyboard is hidden if a controller exists.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController

internal class AppBarKtExternalSyntheticLambda26(
    private val query: String,
    private val onSearch: (String) -> Unit,
    private val focusOwner: FocusOwner,
    private val keyboardController: DelegatingSoftwareKeyboardController?,
) : Function0<Unit> {

    override fun invoke() {
        if (query.isBlank()) {
            return
        }
        onSearch(query)
        focusOwner.clearFocus()
        keyboardController?.hide()
    }
}
