/*
 * Lists the app's language choices as settings preferences and applies the tapped one as the
 * app-wide locale. The list starts with an entry named after the current default locale. Every
 * language-only locale the device offers follows, each named in its own language. The current
 * choice is read from the platform once, when the screen first composes, and kept in Compose
 * state. A tap updates that state and then calls the platform setter for the running Android
 * version.
 */
package eu.kanade.presentation.more.settings.screen.appearance

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.os.LocaleListCompat
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.SearchableSettings
import eu.kanade.presentation.more.settings.screen.SettingsCategoryContent
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.toImmutableList
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import java.util.Locale

/**
 * Settings → Appearance → App language: the system's language or one of the device's locales,
 * applied as the app's locale (as onboarding's language step does).
 */
class AppLanguageScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_app_language

    @Composable
    override fun getPreferences(): List<Preference> {
        val context = LocalContext.current
        // This value is remembered, so the platform is queried only on first composition; after
        // that it changes only through taps.
        val selected = remember { mutableStateOf(getAppLocales(context)) }
        val languages = remember {
            // Only language-only locales such as fr are kept, not fr-CA. Each is shown by its own
            // display name, duplicates by tag are removed, and these are sorted by name. The first
            // entry stays on top because the sort applies before the concatenation.
            listOf("" to Locale.getDefault().getDisplayName(Locale.getDefault())) + Locale.getAvailableLocales()
                .filter { it.country.isEmpty() && it.language.isNotEmpty() }
                .map { it.toLanguageTag() to it.getDisplayName(it) }
                .distinctBy { it.first }
                .sortedBy { it.second }
        }
        // The subtitle marks the entry whose tag equals the stored tag string. A stored list of
        // several locales, such as fr,de, matches no entry.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_app_language),
                preferenceItems = languages.map { (tag, name) ->
                    Preference.PreferenceItem.TextPreference(
                        title = name,
                        subtitle = if (selected.value == tag) stringResource(MR.strings.pref_app_language) else null,
                        onClick = {
                            selected.value = tag
                            setAppLocales(context, tag)
                        },
                    )
                }.toImmutableList(),
            ),
        )
    }

    // From Android 13 the system keeps the app's locale (what AppCompatDelegate hands on when an
    // AppCompat activity runs; this app's activities are not AppCompat ones).
    private fun getAppLocales(context: Context): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // LocaleManager is available from Android 13, which this branch requires, so the
            // system service is present here.
            context.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags()
        } else {
            AppCompatDelegate.getApplicationLocales().toLanguageTags()
        }

    private fun setAppLocales(context: Context, tag: String) {
        // Writes through the same API level that getAppLocales reads from, so a later read returns
        // what was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags(tag)
        } else {
            // forLanguageTags parses the single tag chosen in the list.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
        }
    }
}
