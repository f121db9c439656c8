/*
 * Shows a single list preference bound to UiPreferences.eInkProfile, offering every EInkProfile
 * constant as a choice. The UiPreferences instance is remembered, so recompositions reuse it.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Appearance → E-ink: the e-ink display profile the theme and the readers follow. */
object SettingsEInkScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_eink

    @Composable
    override fun getPreferences(): List<Preference> {
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        // Labels are built from the constant names, not from localized strings: each name is
        // lowercased and its first letter raised, so a constant named ABC_DEF would show as
        // "Abc_def". The entries keep EInkProfile's declaration order.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_eink),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.eInkProfile(),
                        title = stringResource(MR.strings.pref_category_eink),
                        entries = EInkProfile.entries.associateWith { it.name.lowercase().replaceFirstChar(Char::uppercase) }
                            .toImmutableMap(),
                    ),
                ),
            ),
        )
    }
}
