package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.ui.focus.FocusManager

/** The settings search field's IME Search action: the query is already live, so it only clears the focus (and the keyboard). */
class SettingsSearchScreenExternalSyntheticLambda14(
    val focusManager: FocusManager,
    val classId: Int,
) : KeyboardActionHandler {

    override fun onKeyboardAction(performDefaultAction: () -> Unit) {
        focusManager.clearFocus()
    }
}
