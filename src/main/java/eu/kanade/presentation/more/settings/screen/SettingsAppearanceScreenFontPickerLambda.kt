/*
 * Builds a composable font picker row that shows the current family from state and writes a chosen
 * family straight to the given preference.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

// Font family picker row: classId 0 edits the app font, any other value the cover title font.
private fun settingsAppearanceScreenFontPickerLambda(
    fonts: List<String>,
    preference: Preference<String>,
    state: MutableState<String>,
    classId: Int,
): @Composable () -> Unit = {
    when (classId) {
        0 -> with(SettingsAppearanceScreen) {
            // Keying remember on preference keeps the same callback across recompositions and
            // builds a new one only when the preference object changes.
            FontListPreferenceWidget(title = stringResource(AYMR.strings.pref_app_font_family), subtitle = state.value, fonts = fonts, onValueChange = remember(preference) {
                { family: String ->
                    preference.set(family)
                }
            })
        }
        else -> with(SettingsAppearanceScreen) {
            // Same wiring as the app font row; only the title differs, and the subtitle still
            // comes from state rather than the preference.
            FontListPreferenceWidget(title = stringResource(AYMR.strings.pref_cover_title_font_family), subtitle = state.value, fonts = fonts, onValueChange = remember(preference) {
                { family: String ->
                    preference.set(family)
                }
            })
        }
    }
}
