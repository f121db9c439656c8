/*
 * Builds a read-only settings page of three text rows: the installed app's version name and
 * version code, the Android release with its SDK level, and the device maker and model.
 */
package eu.kanade.presentation.more.settings.screen.debug

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.SearchableSettings
import eu.kanade.presentation.more.settings.screen.SettingsCategoryContent
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Settings → Advanced → Debug info: the app's version and the device it runs on. */
class DebugInfoScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_debug_info

    @Composable
    override fun getPreferences(): List<Preference> {
        val context = LocalContext.current
        // Flags of 0 request the package info without extra sections. The app's own package is
        // queried, so the version fields describe the running install.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Each subtitle puts a name first and a number in parentheses. The Android and Device
        // titles are fixed strings rather than string resources.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_debug_info),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.version),
                        subtitle = "${packageInfo.versionName} (${packageInfo.longVersionCode})",
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = "Android",
                        subtitle = "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = "Device",
                        subtitle = "${Build.MANUFACTURER} ${Build.MODEL}",
                    ),
                ),
            ),
        )
    }
}
