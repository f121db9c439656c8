/*
 * Decorates the settings search field with a placeholder hint that is drawn only while the field's
 * text is empty.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The settings search field's decoration: the "Search settings" hint while [state] is empty, under the text. */
class SettingsSearchScreenContent41213(
    val state: TextFieldState,
    val screen: SearchScreen,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box {
            // The text is read during composition, so the hint appears or disappears as the text
            // changes.
            if (state.text.isEmpty()) {
                Text(
                    text = stringResource(MR.strings.action_search_settings),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Drawn after the hint, so within the Box the editable text sits on top of it.
            innerTextField()
        }
    }
}
