package eu.kanade.tachiyomi.ui.browse.manga.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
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
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Manga extensions: the installed manga extensions (update, uninstall) and what the stores
 * list (install), of the languages the bar's filter enables; the bar opens the filter and the stores.
 */
@Composable
fun mangaExtensionsTab(navigator: Navigator): TabContent {
    val manager = Injekt.get<MangaExtensionManager>()
    return TabContent(
        titleRes = AYMR.strings.label_manga_extensions,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.action_filter),
                icon = Icons.Outlined.FilterList,
                onClick = OpenScreenAction(navigator, 0),
            ),
            AppBar.Action(
                title = stringResource(MR.strings.label_extension_stores),
                icon = Icons.Outlined.Storefront,
                onClick = OpenScreenAction(navigator, 1),
            ),
        ),
    ) { contentPadding, _ ->
        LaunchedEffect(Unit) { withIOContext { manager.findAvailableExtensions() } }
        // Only the languages enabled in the filter screen are listed.
        val languages by Injekt.get<SourcePreferences>().enabledLanguages().collectAsState()
        val installed = manager.installedExtensionsFlow.collectAsState().value.filter { it.lang in languages }
        val available = manager.availableExtensionsFlow.collectAsState().value.filter { it.lang in languages }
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
