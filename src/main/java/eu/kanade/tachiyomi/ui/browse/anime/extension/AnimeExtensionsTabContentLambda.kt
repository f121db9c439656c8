/*
 * Renders the anime extensions tab by drawing AnimeExtensionScreen, forwarding user actions either
 * to AnimeExtensionsScreenModel or to dialog states passed in by the caller. Up to four dialogs
 * are layered on top of the screen, each driven by that shared state. extensionToUninstall and
 * extensionToReinstall are MutableStates held outside this class. Setting one from a list callback
 * shows its dialog on the next recomposition, and resetting it to null hides the dialog. The repo
 * picker appears whenever uiState carries repoPickerOptions, and the installer diagnostic dialog
 * appears whenever showInstallerDiagnostic is true.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import android.app.Application
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.base.BasePreferences
import eu.kanade.presentation.browse.RepoPickerDialog
import eu.kanade.presentation.browse.anime.AnimeExtensionScreen
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.installer.ExtensionInstallDiagnostic
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Keeps no state of its own; every dialog flag is a MutableState passed in, so the caller owns its
 * lifetime and can also set it directly, as with showInstallerDiagnostic.
 */
internal class AnimeExtensionsTabContentLambda(
    private val screenModel: AnimeExtensionsScreenModel,
    private val context: android.content.Context,
    private val navigator: Navigator,
    private val uiState: androidx.compose.runtime.State<eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionsScreenModel.State>,
    private val extensionToUninstall: MutableState<AnimeExtension?>,
    private val extensionToReinstall: MutableState<AnimeExtension.Installed?>,
    private val showInstallerDiagnostic: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues,
        snackbarHostState: SnackbarHostState,
    ) {
        // Arguments are positional, so their order must match AnimeExtensionScreen's parameter
        // list; swapping two lambdas of the same type would still compile but wire the wrong
        // action. The first handler installs an Available extension and sends any other kind to
        // the uninstall confirmation. Method references are wrapped in remember(screenModel) so
        // the same function object is reused across recompositions.
        AnimeExtensionScreen(
                uiState.value,
                paddingValues,
                uiState.value.searchQuery,
                { extension ->
                    when (extension) {
                        is AnimeExtension.Available -> screenModel.installExtension(extension)
                        else -> extensionToUninstall.value = extension
                    }
                },
                remember(screenModel) { screenModel::cancelInstallUpdateExtension },
                { extension ->
                    navigator.push(BrowseAnimeSourceScreen(extension.sources.first().id, null))
                },
                remember(screenModel) { screenModel::installExtension },
                { screenModel.dismissSource(it) },
                remember(screenModel) { screenModel::updateExtension },
                { extensionToReinstall.value = it },
                { screenModel.updateSource(it) },
                { navigator.pop() },
                remember(screenModel) { screenModel::updateAllExtensions },
                remember(screenModel) { screenModel::findAvailableExtensions },
                remember(screenModel) { screenModel::toggleSection },
            )

            // The confirmation shows while extensionToUninstall is non-null, and dismissing it
            // resets the state to null; remember is keyed on extension so a different target gets
            // a fresh onConfirm closure.
            extensionToUninstall.value?.let { extension ->
                AnimeExtensionUninstallConfirmation(
                    extName = extension.name,
                    onConfirm = remember(screenModel, extension) { { screenModel.uninstallExtension(extension) } },
                    onDismiss = remember { { extensionToUninstall.value = null } },
                )
            }

            // updateExtensionVariants is keyed by package name, and a missing key yields an empty
            // list, which leaves the dialog with no options.
            extensionToReinstall.value?.let { extension ->
                // Offer newer variants from other repos only when no regular update is available.
                val allVariants = screenModel.updateExtensionVariants.value[extension.pkgName].orEmpty()
                // ВАЖНО: фильтруем updateable из ВСЕХ вариантов, а не из дочерних
                val updateable = when {
                    // Если есть нормальное обновление — не показываем варианты для реинсталла
                    selectAnimeRegularUpdate(extension, allVariants) != null -> emptyList()
                    else -> {
                        // Variants from the repo inferred for the installed copy are dropped; when
                        // no repo can be inferred (null), none are dropped by repo. The rest are
                        // filtered by isNewer against the installed extension and then narrowed by
                        // latestVersionGroup. Example: installed from repo A with variants from A,
                        // B and C, the A variant is removed and B and C remain only if isNewer
                        // accepts them.
                        val installedRepo = inferAnimeInstalledRepo(extension, allVariants)?.repoUrl
                        allVariants
                            .filter { installedRepo == null || it.repoUrl != installedRepo }
                            .filter { isNewer(extension, it) }
                            .latestVersionGroup()
                    }
                }

                // Choosing an option starts updateExtension with that specific variant and then
                // clears the state to close the dialog; dismissing only clears it.
                AnimeExtensionReinstallDialog(
                    extension = extension,
                    options = updateable,
                    onReinstall = remember(screenModel, extension) {
                        { option ->
                            screenModel.updateExtension(extension, option)
                            extensionToReinstall.value = null
                        }
                    },
                    onDismiss = remember { { extensionToReinstall.value = null } },
                )
            }

            // The picker shows whenever the model publishes any repo options; its title is the
            // first option's name, and entries are ordered by repo URL and then by name.
            if (uiState.value.repoPickerOptions.isNotEmpty()) {
                val options = uiState.value.repoPickerOptions
                RepoPickerDialog(
                    options.first().name,
                    options,
                    remember(screenModel) { screenModel::installFromRepo },
                    remember(screenModel) { screenModel::dismissRepoPicker },
                    remember { { option -> option.repoUrl } },
                    remember { { option -> option.name } },
                    compareBy<AnimeExtension.Available> { it.repoUrl }.thenBy { it.name },
                )
            }

            // The Injekt lookups and the diagnostic string run on every recomposition while this
            // dialog is open, so the text is rebuilt each time rather than cached.
            if (showInstallerDiagnostic.value) {
                val app = Injekt.get<Application>()
                val basePreferences = Injekt.get<BasePreferences>()
                val diagnostic = ExtensionInstallDiagnostic.getInstallerDiagnosticString(app, basePreferences)
                // The first button copies the diagnostic text to the system clipboard as plain
                // text and leaves the dialog open; only the second button or an outside dismiss
                // resets showInstallerDiagnostic.
                AlertDialog(
                    onDismissRequest = { showInstallerDiagnostic.value = false },
                    confirmButton = {
                        androidx.compose.material3.TextButton(
                            onClick = {
                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
                                    as android.content.ClipboardManager
                                clipboard.setPrimaryClip(
                                    android.content.ClipData.newPlainText("Aurora installer status", diagnostic),
                                )
                            },
                        ) {
                            Text("Копировать")
                        }
                    },
                    dismissButton = {
                        androidx.compose.material3.TextButton(
                            onClick = { showInstallerDiagnostic.value = false },
                        ) {
                            Text("Закрыть")
                        }
                    },
                    title = { Text("Диагностика установщика") },
                    text = { Text(diagnostic) },
                )
            }
    }
}
