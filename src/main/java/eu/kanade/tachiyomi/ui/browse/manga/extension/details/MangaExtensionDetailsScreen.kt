/*
 * Looks up one installed manga extension by package name in the manager's live list and lists its
 * details and sources, with an uninstall button in the bar. The screen pops itself once the
 * package drops out of that list, so an uninstall that removes it also closes the screen.
 * Uninstall either starts at once or first shows a confirmation dialog drawn over the scaffold.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension.details

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.ui.browse.manga.extension.MangaExtensionUninstallConfirmation
import eu.kanade.tachiyomi.util.system.LocaleHelper
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * An installed manga extension: its version, language, age rating and package, and its sources; it
 * can be uninstalled from here (a private one after a confirmation). Gone, the screen closes.
 */
class MangaExtensionDetailsScreen(private val pkgName: String) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val manager = Injekt.get<MangaExtensionManager>()
        val installed by manager.installedExtensionsFlow.collectAsState()
        // Recomputed on every emission of the installed list; null once the package is no longer
        // in it.
        val extension = installed.firstOrNull { it.pkgName == pkgName }
        val confirmUninstall = remember { mutableStateOf(false) }
        // Keyed on the null check, the effect reruns only when presence flips, so the screen pops
        // once rather than on each recomposition.
        LaunchedEffect(extension == null) { if (extension == null) navigator.pop() }
        // Nothing is drawn for a missing extension while the pop takes effect.
        extension ?: return

        Scaffold(
            topBar = {
                AppBar(title = stringResource(MR.strings.label_extension_info), navigateUp = navigator::pop) {
                    // A package the system reports as installed is uninstalled directly; otherwise
                    // the confirmation dialog is raised first.
                    TextButton(
                        onClick = {
                            if (context.isPackageInstalled(pkgName)) {
                                manager.uninstallExtension(extension)
                            } else {
                                confirmUninstall.value = true
                            }
                        },
                    ) { Text(stringResource(MR.strings.ext_uninstall)) }
                }
            },
        ) { contentPadding ->
            LazyColumn(contentPadding = contentPadding) {
                item { ListItem(headlineContent = { Text(extension.name) }, supportingContent = { Text(pkgName) }) }
                item { InfoItem(stringResource(MR.strings.ext_info_version), extension.versionName) }
                item { InfoItem(stringResource(MR.strings.ext_info_language), LocaleHelper.getSourceDisplayName(context, extension.lang)) }
                if (extension.isNsfw) {
                    item { InfoItem(stringResource(MR.strings.ext_info_age_rating), stringResource(MR.strings.ext_nsfw_short)) }
                }
                // Source ids key the rows, each shown with the source's own language.
                items(extension.sources, key = { it.id }) { source ->
                    InfoItem(source.name, LocaleHelper.getSourceDisplayName(context, source.lang))
                }
            }
        }
        // Drawn after the scaffold so the dialog sits above it; it stays until dismissed or until
        // the screen pops.
        if (confirmUninstall.value) {
            MangaExtensionUninstallConfirmation(
                extensionName = extension.name,
                onClickConfirm = { manager.uninstallExtension(extension) },
                onDismissRequest = { confirmUninstall.value = false },
            )
        }
    }
}

/**
 * Shows the value as the headline with its label above it as an overline.
 */
@Composable
private fun InfoItem(label: String, value: String) {
    ListItem(headlineContent = { Text(value) }, overlineContent = { Text(label) })
}
