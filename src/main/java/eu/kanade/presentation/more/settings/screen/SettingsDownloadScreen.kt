/*
 * Builds one General group with two rows. The first is a switch bound to downloadOnlyOverWifi. The
 * second is a slider over an int read straight from DownloadPreferences' preferenceStore under the
 * key download_speed_limit. That value is collected as state, so the slider and its subtitle
 * follow every write.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Downloads: Wi-Fi only and the download speed limit (KiB/s, 0 = unlimited). */
object SettingsDownloadScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_downloads

    @Composable
    override fun getPreferences(): List<Preference> {
        val downloadPreferences = remember { Injekt.get<DownloadPreferences>() }
        // The limit is read by raw key, not through a DownloadPreferences accessor. It is
        // remembered so that the same Preference object is both collected and written.
        val speedLimitPref = remember { downloadPreferences.preferenceStore.getInt(0, "download_speed_limit") }
        val speedLimit by speedLimitPref.collectAsState()
        // The slider spans 0 to 10240 KiB/s (10 MiB/s), and each change is written through
        // speedLimitPref.set. For example, 512 is shown as "512 KiB/s" and 0 as "∞".
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_general),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = downloadPreferences.downloadOnlyOverWifi(),
                        title = stringResource(MR.strings.download_notifier_text_only_wifi),
                    ),
                    Preference.PreferenceItem.SliderPreference(
                        value = speedLimit,
                        title = stringResource(AYMR.strings.download_speed_limit),
                        subtitle = if (speedLimit == 0) "∞" else "$speedLimit KiB/s",
                        valueRange = 0..10240,
                        onValueChanged = speedLimitPref::set,
                    ),
                ),
            ),
        )
    }
}
