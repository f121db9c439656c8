/*
 * Renders the manga extensions tab and the dialogs layered over it, wiring list actions from
 * MangaExtensionScreen to the screen model, the extension manager and the navigator. The caller
 * owns three mutable states that drive dialogs: privateExtension and reinstallExtension hold the
 * extension a dialog is about, and showInstallerDiagnostic toggles the diagnostic dialog. List
 * callbacks set these states, the dialogs below render while they are set, and dismissing resets
 * them. The repo picker instead follows repoPickerOptions in the screen model's state.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

import android.app.Application
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.base.BasePreferences
import eu.kanade.presentation.browse.RepoPickerDialog
import eu.kanade.presentation.browse.manga.MangaExtensionScreen
import eu.kanade.tachiyomi.extension.installer.ExtensionInstallDiagnostic
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.ui.browse.manga.extension.details.MangaExtensionDetailsScreen
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import eu.kanade.tachiyomi.util.system.copyToClipboard
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun MangaExtensionsTabContent(
    screenModel: MangaExtensionsScreenModel,
    context: Context,
    navigator: Navigator,
    state: State<MangaExtensionsScreenModel.State>,
    privateExtension: MutableState<MangaExtension?>,
    reinstallExtension: MutableState<MangaExtension.Installed?>,
    showInstallerDiagnostic: MutableState<Boolean>,
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
) {
    // Arguments are passed by position, so each lambda must stay in the slot MangaExtensionScreen
    // expects; reordering them silently swaps actions.
    MangaExtensionScreen(
        state.value,
        contentPadding,
        state.value.searchQuery,
        { extension: MangaExtension ->
            when {
                // Branches are checked in order: an Available entry is installed, otherwise the
                // package check decides between a direct uninstall and the confirmation path.
                extension is MangaExtension.Available -> screenModel.installExtension(extension)
                context.isPackageInstalled(extension.pkgName) ->
                    screenModel.extensionManager.uninstallExtension(extension)
                // Not installed as a package: ask before removing the private extension
                else -> privateExtension.value = extension
            }
        },
        screenModel::cancelInstallUpdateExtension,
        { extension: MangaExtension.Available ->
            extension.sources.getOrNull(0)?.let {
                // Only the first source's base URL is opened; an extension with no sources does
                // nothing.
                navigator.push(WebViewScreen(it.baseUrl, it.name, it.id))
            }
        },
        screenModel::installExtension,
        { extension: MangaExtension -> screenModel.extensionManager.uninstallExtension(extension) },
        screenModel::updateExtension,
        { extension: MangaExtension.Installed -> reinstallExtension.value = extension },
        { extension: MangaExtension.Untrusted -> screenModel.trustExtension(extension) },
        { extension: MangaExtension.Installed -> navigator.push(MangaExtensionDetailsScreen(extension.pkgName)) },
        screenModel::updateAllExtensions,
        screenModel::findAvailableExtensions,
        screenModel::toggleSection,
    )

    // Shown while privateExtension is set; confirming uninstalls and then closes, because
    // MangaExtensionUninstallConfirmation calls onDismissRequest after onClickConfirm, which
    // resets the state to null.
    privateExtension.value?.let { extension ->
        MangaExtensionUninstallConfirmation(
            extensionName = extension.name,
            onClickConfirm = { screenModel.extensionManager.uninstallExtension(extension) },
            onDismissRequest = { privateExtension.value = null },
        )
    }

    // Driven by the reinstall callback above; a package with no entry in updateExtensionVariants
    // gets an empty variant list via orEmpty.
    reinstallExtension.value?.let { installed ->
        val variants = screenModel.updateExtensionVariants.value[installed.pkgName].orEmpty()
        // Offered only when there is no regular update: newer versions from other repos
        val options = if (selectMangaRegularUpdate(installed, variants) != null) {
            emptyList()
        } else {
            // When no installed repo is inferred this is null and the filterNot below keeps every
            // variant; otherwise variants from that same repo are dropped, the rest must pass
            // isNewer, and latestVersionGroup picks among what remains.
            val installedRepoUrl = inferMangaInstalledRepo(installed, variants)?.repoUrl
            latestVersionGroup(
                variants
                    .filterNot { installedRepoUrl != null && it.repoUrl == installedRepoUrl }
                    .filter { isNewer(installed, it) },
            )
        }
        // An empty options list still opens the dialog, which then shows a message instead of
        // buttons; selecting starts reinstallFromRepo before clearing the state, which closes the
        // dialog.
        MangaExtensionReinstallDialog(
            installed = installed,
            options = options,
            onSelect = { available ->
                screenModel.reinstallFromRepo(installed, available)
                reinstallExtension.value = null
            },
            onDismissRequest = { reinstallExtension.value = null },
        )
    }

    // Visible whenever the state holds any repo options; the first option's name titles the
    // dialog, and candidates are ordered by versionCode, then by libVersion to break ties.
    if (state.value.repoPickerOptions.isNotEmpty()) {
        RepoPickerDialog(
            state.value.repoPickerOptions.first().name,
            state.value.repoPickerOptions,
            screenModel::installFromRepo,
            screenModel::dismissRepoPicker,
            { it: MangaExtension.Available -> it.repoName },
            { it: MangaExtension.Available -> it.repoUrl },
            compareBy<MangaExtension.Available> { it.versionCode }.thenBy { it.libVersion },
        )
    }

    if (showInstallerDiagnostic.value) {
        // Recomputed on every recomposition while the dialog is up, using the Application and
        // BasePreferences from the Injekt registry.
        val installerDiagnosticString = ExtensionInstallDiagnostic.getInstallerDiagnosticString(
            Injekt.get<Application>(),
            Injekt.get<BasePreferences>(),
        )
        // Copying leaves the dialog open; only dismissing or Cancel sets the flag back to false.
        AlertDialog(
            onDismissRequest = { showInstallerDiagnostic.value = false },
            confirmButton = {
                TextButton(
                    onClick = { context.copyToClipboard(installerDiagnosticString, installerDiagnosticString) },
                ) {
                    Text(text = stringResource(MR.strings.action_copy_to_clipboard))
                }
            },
            dismissButton = {
                TextButton(onClick = { showInstallerDiagnostic.value = false }) {
                    Text(text = stringResource(MR.strings.action_cancel))
                }
            },
            title = { Text(text = stringResource(MR.strings.pref_extension_installer_diagnostic)) },
            text = { Text(text = installerDiagnosticString) },
        )
    }
}
