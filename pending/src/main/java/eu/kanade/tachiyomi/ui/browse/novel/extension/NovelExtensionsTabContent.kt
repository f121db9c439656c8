/*
 * Builds the novel extensions tab by drawing NovelExtensionScreen from the screen model's state
 * and routing each of its callbacks to one of three places: a model call, a push of
 * NovelExtensionDetailsScreen, or a write to one of the dialog states passed in. After the main
 * screen, up to four dialogs are drawn, each only while its trigger is set: uninstall
 * confirmation, repo reinstall choice, repo picker and installer diagnostics. The caller owns the
 * dialog MutableStates, so a change made here or by the caller shows or hides the same dialog.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.novel.NovelExtensionScreen
import eu.kanade.presentation.browse.novel.NovelRepoPickerDialog
import eu.kanade.tachiyomi.extension.installer.ExtensionInstallDiagnostic
import tachiyomi.domain.extension.novel.model.NovelPlugin

/**
 * Keeps no state of its own; the model, the navigator and the three dialog states all come from
 * the creator, who must keep them alive across recompositions.
 */
internal class NovelExtensionsTabContent(
    private val model: NovelExtensionsScreenModel,
    private val navigator: Navigator,
    private val context: Context,
    private val state: State<NovelExtensionsScreenModel.State>,
    private val uninstallDialog: MutableState<NovelPlugin.Installed?>,
    private val updateDialog: MutableState<NovelPlugin.Installed?>,
    private val showDiagnosticDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(contentPadding: PaddingValues, snackbarHostState: SnackbarHostState) {
        // Every callback is wrapped in remember so the same lambda survives recomposition, and a
        // key such as model or navigator rebuilds it only when that object changes. onOpenWebView
        // only stores the plugin in updateDialog, which opens the reinstall dialog below.
        // onOpenSettings and onUninstallClick both push the details screen for the package.
        NovelExtensionScreen(
            state = state.value,
            contentPadding = contentPadding,
            searchQuery = state.value.searchQuery,
            onInstallClick = remember(model) { model::installExtension },
            onUpdateClick = remember(model) { model::updateExtension },
            onOpenWebView = remember { { installed -> updateDialog.value = installed } },
            onOpenSettings = remember(navigator) { { pkgName -> navigator.push(NovelExtensionDetailsScreen(pkgName)) } },
            onUninstallClick = remember(navigator) { { pkgName -> navigator.push(NovelExtensionDetailsScreen(pkgName)) } },
            onUninstall = remember { { installed -> uninstallDialog.value = installed } },
            onUninstallConfirmed = remember(model) { model::uninstallExtension },
            onTrust = remember(model) { model::trust },
            onUpdateAll = remember(model) { model::updateAllExtensions },
            onRefresh = remember(model) { model::refresh },
            onToggleSection = remember(model) { model::toggleSection },
            onInstallExtension = remember(context, model) {
                { extension -> model.installExtension(extension) }
            },
            onShareApk = remember(model) { model::shareApk },
        )

        // The dialog's onDismiss sets uninstallDialog back to null, which removes this branch on
        // the next recomposition.
        uninstallDialog.value?.let { installed ->
            NovelExtensionsTabUninstallDialog(
                model = model,
                installed = installed,
                onDismiss = remember { { uninstallDialog.value = null } },
            )
        }

        // Reading the state once into a local lets the null check smart-cast it and keeps the same
        // plugin for the whole branch.
        val activeUpdateDialog = updateDialog.value
        if (activeUpdateDialog != null) {
            // A plugin id missing from the variants map gives an empty list rather than null.
            val variants = model.allPluginVariants.value[activeUpdateDialog.id].orEmpty()
            // Only otherRepoUpdates from the classification is used here, as the list of repos the
            // plugin can be reinstalled from.
            val updateModel = NovelPluginUpdateClassifier.classify(
                installed = activeUpdateDialog,
                variants = variants,
            )
            // The onReinstall lambda is keyed on the plugin as well, so opening the dialog for
            // another plugin builds a new lambda that captures that plugin.
            NovelRepoReinstallDialog(
                installed = activeUpdateDialog,
                options = updateModel.otherRepoUpdates,
                onReinstall = remember(model, activeUpdateDialog) {
                    { target ->
                        model.dismissRepoPicker()
                        // The repo picker is dismissed before the reinstall starts, and clearing
                        // updateDialog afterwards closes this dialog.
                        model.reinstallFromRepo(activeUpdateDialog, target)
                        updateDialog.value = null
                    }
                },
                onDismiss = remember { { updateDialog.value = null } },
            )
        }

        // This dialog's visibility follows the model's state, not a local flag, so it stays open
        // until the model empties repoPickerOptions.
        if (state.value.repoPickerOptions.isNotEmpty()) {
            // first() cannot throw here because the list was just checked to be non-empty.
            val pickerTitle = state.value.repoPickerOptions.first().name
            NovelRepoPickerDialog(
                title = pickerTitle,
                options = state.value.repoPickerOptions,
                onDismiss = remember(model) { { model.dismissRepoPicker() } },
                onPick = remember(model) { { option -> model.installFromRepo(option) } },
            )
        }

        if (showDiagnosticDialog.value) {
            // The diagnostic text is rebuilt from the model's context and preferences on each
            // recomposition while the flag is true.
            val diagnostic = ExtensionInstallDiagnostic.getInstallerDiagnosticString(
                context = model.context,
                basePreferences = model.basePreferences,
            )
            // The dialog gets this class's context, which it uses for the clipboard copy.
            NovelExtensionsTabDiagnosticDialog(
                context = context,
                diagnosticString = diagnostic,
                onDismiss = remember { { showDiagnosticDialog.value = false } },
            )
        }
    }
}
