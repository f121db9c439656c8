/*
 * Defines the Security settings category as a searchable screen whose content is handed to
 * SettingsCategoryContent. Its single group holds two switches bound to SecurityPreferences: the
 * app lock and hiding notification content.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Security: the app lock and hiding notification content. */
object SettingsSecurityScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_security

    @Composable
    override fun getPreferences(): List<Preference> {
        // Remembered so the dependency lookup happens once per composition rather than on each
        // recomposition.
        val securityPreferences = remember { Injekt.get<SecurityPreferences>() }
        // The group title uses the same string as the category title. As a result, in settings
        // search each item's breadcrumbs show that string twice, joined by " > ".
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_security),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = securityPreferences.useAuthenticator(),
                        title = stringResource(MR.strings.lock_with_biometrics),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = securityPreferences.hideNotificationContent(),
                        title = stringResource(MR.strings.hide_notification_content),
                    ),
                ),
            ),
        )
    }
}
