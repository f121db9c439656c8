/*
 * Composable wrappers for settings content: an aura selector, theme selection, a font family
 * widget and tracker login fields. Each takes Compose State objects and reads their values during
 * composition, so it recomposes when they change. User input goes back out through Preference.set
 * calls or by assigning the caller's MutableState; nothing here is stored except the password
 * visibility toggle.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.ThemeMode
import eu.kanade.presentation.more.settings.widget.AppThemeModePreferenceWidget
import eu.kanade.presentation.more.settings.widget.AppThemePreferenceWidget
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidget
import tachiyomi.core.common.preference.Preference
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Reads selectedAura here and passes a plain String on, so this wrapper, not the selector, is the
 * scope that recomposes when the selected aura changes.
 */
@Composable
internal fun TreasuryAuraSelectorContent(
    uiPreferences: UiPreferences,
    unlockableManager: UnlockableManager,
    unlockedAuras: Set<String>,
    auraLabels: Map<String, String>,
    selectedAura: State<String>,
) {
    TreasuryAuraSelector(uiPreferences, unlockableManager, unlockedAuras, auraLabels, selectedAura.value)
}

/**
 * The displayed values come from the State parameters, not from the Preference objects. A pick is
 * therefore written to the preference and appears on screen once the caller's states reflect the
 * stored value.
 */
@Composable
internal fun AppThemeSelectionContent(
    themeModePref: Preference<ThemeMode>,
    appThemePref: Preference<AppTheme>,
    themeMode: State<ThemeMode>,
    appTheme: State<AppTheme>,
    amoled: State<Boolean>,
) {
    Column {
        AppThemeModePreferenceWidget(themeMode.value, { themeModePref.set(it) })
        // amoled is passed only for display; the callback writes only the app theme preference.
        AppThemePreferenceWidget(appTheme.value, amoled.value, { appThemePref.set(it) })
    }
}

/**
 * Shows the localized novel reader font family title above the caller's column content, which
 * supplies the actual options.
 */
@Composable
internal fun NovelReaderFontFamilyContent(
    subcomponent: @Composable ColumnScope.() -> Unit,
) {
    BasePreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_font_family),
        subcomponent = subcomponent,
    )
}

/**
 * Both fields are bound to MutableStates owned by the caller, which reads the typed text when it
 * submits.
 */
@Composable
internal fun TrackerLoginFieldsContent(
    username: MutableState<TextFieldValue>,
    hasError: State<Boolean>,
    isLoading: State<Boolean>,
    usernameLabel: StringResource,
    password: MutableState<TextFieldValue>,
) {
    // Both fields show an error only when hasError is true and isLoading is false. For example,
    // hasError=true with isLoading=true shows no error while a retry is running.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // ImeAction.Next here and Done on the password field let the keyboard move from username
        // to password and then finish.
        OutlinedTextField(
            value = username.value,
            onValueChange = { username.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(usernameLabel)) },
            isError = hasError.value && !isLoading.value,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            singleLine = true,
        )

        // Local remembered toggle that starts hidden; it survives recomposition but resets when
        // the fields leave composition, and the caller never sees it.
        var hidePassword by remember { mutableStateOf(true) }
        // PasswordVisualTransformation masks the text only on screen; password.value still holds
        // the plain text.
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(MR.strings.password)) },
            trailingIcon = {
                IconButton(onClick = { hidePassword = !hidePassword }) {
                    // The icon shows the action: Visibility while the text is masked,
                    // VisibilityOff while it is shown.
                    Icon(
                        imageVector = if (hidePassword) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = null,
                    )
                }
            },
            isError = hasError.value && !isLoading.value,
            visualTransformation = if (hidePassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            singleLine = true,
        )
    }
}
