/*
 * Builds the Browse settings category: an extensions group with the installer choice and three
 * store links, and an entry suggestions group. Choosing Shizuku or Dhizuku checks whether the
 * matching service app is installed. When it is not, the choice handler returns false and records
 * the installer in local state, which opens an explaining dialog from inside getPreferences. The
 * two suggestion layout switches are enabled only while the main suggestions switch is on.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import eu.kanade.tachiyomi.extension.installer.DhizukuApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.ShizukuApkInstallBackendAdapter
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Browse: the extension installer and the entry suggestions (where they show only
 * matters while suggestions are on).
 */
object SettingsBrowseScreen : Screen(), SearchableSettings {

    /**
     * Layout comes from SettingsCategoryContent, which also composes getPreferences and therefore
     * any dialog it opens.
     */
    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    /**
     * Title for the category's top bar, taken from the browse string.
     */
    @Composable
    override fun getTitleRes(): StringResource = MR.strings.browse

    @Composable
    override fun getPreferences(): List<Preference> {
        // Each injected preferences object is fetched once and kept by remember.
        val basePreferences = remember { Injekt.get<BasePreferences>() }
        // currentOrThrow requires a Voyager navigator; only the three store rows use it.
        val navigator = LocalNavigator.currentOrThrow
        val sourcePreferences = remember { Injekt.get<SourcePreferences>() }
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        // Read as state so the two dependent switches below turn on or grey out as soon as
        // suggestions are toggled.
        val suggestions by sourcePreferences.entrySuggestionsEnabled().collectAsState()
        // Needed to ask the package manager whether a service app is installed.
        val context = LocalContext.current
        // Shizuku and Dhizuku install through their service app: without it the choice is refused and said.
        var missingServiceApp by remember { mutableStateOf<BasePreferences.ExtensionInstaller?>(null) }
        // Null means no dialog. The state is only ever set to SHIZUKU or DHIZUKU, so the
        // non-Shizuku branch always means Dhizuku. Shizuku sends indices 3 and 4 to
        // SettingsMainScreenLambda, and Dhizuku sends 5 and 6.
        missingServiceApp?.let { installer ->
            val shizuku = installer == BasePreferences.ExtensionInstaller.SHIZUKU
            // Dismissing the dialog and pressing OK both clear the state, which removes the dialog
            // on the next recomposition. The installer preference is not touched here.
            AlertDialog(
                onDismissRequest = { missingServiceApp = null },
                title = { SettingsMainScreenLambda(if (shizuku) 3 else 5)() },
                text = { SettingsMainScreenLambda(if (shizuku) 4 else 6)() },
                confirmButton = { TextButton(onClick = { missingServiceApp = null }) { Text(stringResource(MR.strings.action_ok)) } },
            )
        }
        // Each store row joins the media label, ": " and the stores label, giving the manga label
        // followed by ": " and the stores label.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_extensions),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = basePreferences.extensionInstaller(),
                        title = stringResource(MR.strings.ext_installer_pref),
                        entries = BasePreferences.ExtensionInstaller.entries
                            .associateWith { stringResource(it.titleRes) }
                            .toImmutableMap(),
                        onValueChanged = { installer ->
                            val servicePackage = when (installer) {
                                // Worked case: picking Shizuku without its app gives its PACKAGE,
                                // isPackageInstalled returns false, the handler returns false, and
                                // missingServiceApp becomes SHIZUKU.
                                BasePreferences.ExtensionInstaller.SHIZUKU -> ShizukuApkInstallBackendAdapter.PACKAGE
                                // Any other installer yields null, and the || short-circuits to
                                // true with no package lookup.
                                BasePreferences.ExtensionInstaller.DHIZUKU -> DhizukuApkInstallBackendAdapter.PACKAGE
                                else -> null
                            }
                            (servicePackage == null || context.isPackageInstalled(servicePackage))
                                .also { if (!it) missingServiceApp = installer }
                        },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.label_anime) + ": " + stringResource(MR.strings.label_extension_stores),
                        onClick = SettingsNavigationLambda(navigator, 9),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.label_manga) + ": " + stringResource(MR.strings.label_extension_stores),
                        onClick = SettingsNavigationLambda(navigator, 10),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.label_novel) + ": " + stringResource(MR.strings.label_extension_stores),
                        onClick = SettingsNavigationLambda(navigator, 11),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_entry_suggestions),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = sourcePreferences.entrySuggestionsEnabled(),
                        title = stringResource(MR.strings.pref_entry_suggestions),
                        subtitle = stringResource(MR.strings.pref_entry_suggestions_summary),
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = uiPreferences.entrySuggestionsExpandInline(),
                        title = stringResource(MR.strings.pref_entry_suggestions_inline),
                        subtitle = stringResource(MR.strings.pref_entry_suggestions_inline_summary),
                        enabled = suggestions,
                    ),
                    Preference.PreferenceItem.SwitchPreference(
                        pref = uiPreferences.entrySuggestionsInOverflow(),
                        title = stringResource(MR.strings.pref_entry_suggestions_overflow),
                        subtitle = stringResource(MR.strings.pref_entry_suggestions_overflow_summary),
                        enabled = suggestions,
                    ),
                ),
            ),
        )
    }
}
