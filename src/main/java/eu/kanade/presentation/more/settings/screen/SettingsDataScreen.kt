package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.data.CreateBackupScreen
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreen
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Settings → Data and storage: creating and restoring a backup file and importing an Anixart list or
 * the user's Shikimori list. Each row
 * picks a file, then SettingsDataScreenLambda0 opens the restore or the import on it.
 */
object SettingsDataScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.label_data_storage

    @Composable
    override fun getPreferences(): List<Preference> {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val restorePicker = rememberLauncherForActivityResult(
            ActivityResultContracts.OpenDocument(),
        ) { SettingsDataScreenLambda0(context, navigator)(it) }
        val anixartPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { SettingsDataScreenLambda0(navigator, context)(it) }
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_backup),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_create_backup),
                        onClick = { navigator.push(CreateBackupScreen()) },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_restore_backup),
                        onClick = { SettingsDataScreenLambda1(restorePicker, 1)() },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.anixart_import_title),
                        onClick = { SettingsDataScreenLambda1(anixartPicker, 0)() },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.shikimori_import_title),
                        onClick = { navigator.push(ShikimoriImportScreen()) },
                    ),
                ),
            ),
        )
    }
}
