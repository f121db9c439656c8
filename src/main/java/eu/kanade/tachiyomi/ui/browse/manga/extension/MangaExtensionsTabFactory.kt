package eu.kanade.tachiyomi.ui.browse.manga.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.components.ExtensionInstallSteps
import eu.kanade.presentation.browse.components.ExtensionRowAction
import eu.kanade.presentation.browse.components.StoreExtensionList
import eu.kanade.presentation.browse.components.StoreExtensionRow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.more.settings.screen.browse.MangaExtensionStoreScreen
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Manga extensions: the installed manga extensions (update, uninstall) and what the stores
 * list (install); the bar opens the stores.
 */
@Composable
fun mangaExtensionsTab(navigator: Navigator): TabContent {
    val manager = Injekt.get<MangaExtensionManager>()
    return TabContent(
        titleRes = AYMR.strings.label_manga_extensions,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.label_extension_stores),
                icon = Icons.Outlined.Storefront,
                onClick = { navigator.push(MangaExtensionStoreScreen(null)) },
            ),
        ),
    ) { contentPadding, _ ->
        LaunchedEffect(Unit) { withIOContext { manager.findAvailableExtensions() } }
        val installed by manager.installedExtensionsFlow.collectAsState()
        val available by manager.availableExtensionsFlow.collectAsState()
        val scope = rememberCoroutineScope()
        val installs = remember { ExtensionInstallSteps(scope) }
        val installedPkgs = installed.map { it.pkgName }.toSet()
        val context = LocalContext.current
        val privateExtension = remember { mutableStateOf<MangaExtension.Installed?>(null) }
        StoreExtensionList(
            installed.map { ext ->
                StoreExtensionRow(
                    "installed/${ext.pkgName}", ext.name, ext.lang, ext.versionName,
                    available.firstOrNull { it.pkgName == ext.pkgName }?.repoName.orEmpty(),
                    if (ext.hasUpdate) ExtensionRowAction.Update else ExtensionRowAction.Uninstall,
                    installs.steps[ext.pkgName],
                ) {
                    when {
                        ext.hasUpdate -> installs.run(ext.pkgName, manager.updateExtension(ext))
                        context.isPackageInstalled(ext.pkgName) -> manager.uninstallExtension(ext)
                        // Not installed as a package: ask before removing the private extension.
                        else -> privateExtension.value = ext
                    }
                }
            } + available.filterNot { it.pkgName in installedPkgs }.map { ext ->
                StoreExtensionRow(
                    "${ext.repoUrl}/${ext.pkgName}", ext.name, ext.lang, ext.versionName, ext.repoName,
                    ExtensionRowAction.Install, installs.steps[ext.pkgName],
                ) { installs.run(ext.pkgName, manager.installExtension(ext)) }
            },
            contentPadding,
        )
        privateExtension.value?.let { ext ->
            MangaExtensionUninstallConfirmation(
                extensionName = ext.name,
                onClickConfirm = { manager.uninstallExtension(ext) },
                onDismissRequest = { privateExtension.value = null },
            )
        }
    }
}
