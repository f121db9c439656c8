/*
 * Builds the manga extensions tab from the screen model's state. A search query narrows the
 * installed and store-listed extensions, each one becomes a StoreExtensionRow drawn by
 * StoreExtensionItem, and the rows sit under foldable section headers in one lazy list. The model
 * owns the fold state, the running install steps keyed by package name, and the refresh. This
 * composable only reads them and reports clicks back through its callbacks.
 */
package eu.kanade.presentation.browse.manga

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.components.ExtensionRowAction
import eu.kanade.presentation.browse.components.StoreExtensionItem
import eu.kanade.presentation.browse.components.StoreExtensionRow
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.ui.browse.manga.extension.MangaExtensionsScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/**
 * Section ids are handed to onToggleSection and looked up in state.collapsedSections, so they must
 * match what the model stores.
 */
private const val SECTION_INSTALLED = "installed"
private const val SECTION_AVAILABLE = "available"

/**
 * The manga extensions list: the pending updates (update all), then the installed extensions (a row
 * opens its details, a long press offers other stores) and what the stores list (a row opens the
 * first source's site); each section folds from its header. [onRefresh] reads the stores again.
 */
@Composable
fun MangaExtensionScreen(
    state: MangaExtensionsScreenModel.State,
    contentPadding: PaddingValues,
    searchQuery: String?,
    onClickItem: (MangaExtension) -> Unit,
    onClickItemCancel: (MangaExtension) -> Unit,
    onOpenWebView: (MangaExtension.Available) -> Unit,
    onInstallExtension: (MangaExtension.Available) -> Unit,
    onUninstallExtension: (MangaExtension) -> Unit,
    onUpdateExtension: (MangaExtension.Installed) -> Unit,
    onReinstallExtension: (MangaExtension.Installed) -> Unit,
    onTrustExtension: (MangaExtension.Untrusted) -> Unit,
    onOpenExtension: (MangaExtension.Installed) -> Unit,
    onClickUpdateAll: () -> Unit,
    onRefresh: () -> Unit,
    onToggleSection: (String) -> Unit,
) {
    // Keyed on Unit, so the stores are read again once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) { onRefresh() }
    // A null or blank query keeps everything; otherwise it is a case-insensitive substring match
    // on the name, so "dex" keeps "MangaDex".
    val matches = { ext: MangaExtension -> searchQuery.isNullOrBlank() || ext.name.contains(searchQuery, ignoreCase = true) }
    val installed = state.installed.filter(matches)
    // Built from the unfiltered installed list, so an installed extension hidden by the search
    // still keeps its store entry out of the available section.
    val installedPkgs = state.installed.map { it.pkgName }.toSet()
    val available = state.available.filter { it.pkgName !in installedPkgs && matches(it) }
    // Checked after filtering, so a search that matches nothing also shows the empty-store hint.
    if (installed.isEmpty() && available.isEmpty()) {
        EmptyScreen(MR.strings.ext_repo_update_empty)
        return
    }
    // The store name comes from the first store entry with the same package, or is empty when no
    // store lists it. The action is Update while an update is pending and Uninstall otherwise.
    val installedRows = installed.map { ext ->
        StoreExtensionRow(
            "installed/${ext.pkgName}", ext.name, ext.lang, ext.versionName,
            state.available.firstOrNull { it.pkgName == ext.pkgName }?.repoName.orEmpty(),
            if (ext.hasUpdate) ExtensionRowAction.Update else ExtensionRowAction.Uninstall,
            state.installSteps[ext.pkgName],
            onAction = { if (ext.hasUpdate) onUpdateExtension(ext) else onClickItem(ext) },
            onCancel = { onClickItemCancel(ext) },
            onClick = { onOpenExtension(ext) },
            onLongClick = { onReinstallExtension(ext) },
        )
    }
    // Keys join the store URL and package, so one package listed by two stores gets two distinct
    // keys; the installed/ prefix keeps installed rows apart from these.
    val availableRows = available.map { ext ->
        StoreExtensionRow(
            "${ext.repoUrl}/${ext.pkgName}", ext.name, ext.lang, ext.versionName, ext.repoName,
            ExtensionRowAction.Install, state.installSteps[ext.pkgName],
            onAction = { onInstallExtension(ext) },
            onCancel = { onClickItemCancel(ext) },
            onClick = { onOpenWebView(ext) },
        )
    }
    LazyColumn(contentPadding = contentPadding) {
        // Only filtered installed extensions count, so the update-all row disappears when the
        // search hides every extension with an update.
        if (installed.any { it.hasUpdate }) {
            item(key = "updates") {
                ListItem(
                    headlineContent = { Text(stringResource(MR.strings.ext_updates_pending)) },
                    trailingContent = {
                        TextButton(onClick = onClickUpdateAll) { Text(stringResource(MR.strings.ext_update_all)) }
                    },
                )
            }
        }
        // A section with no rows is dropped whole, header included.
        listOf(
            Triple(SECTION_INSTALLED, MR.strings.ext_installed, installedRows),
            Triple(SECTION_AVAILABLE, MR.strings.ext_available, availableRows),
        ).filter { it.third.isNotEmpty() }.forEach { (section, title, rows) ->
            item(key = "section/$section") {
                ListItem(
                    headlineContent = { Text(stringResource(title)) },
                    modifier = Modifier.clickable { onToggleSection(section) },
                )
            }
            // A collapsed section keeps its header, which toggles it back, but emits none of its
            // rows.
            if (section !in state.collapsedSections) {
                items(rows, key = { it.key }) { row -> StoreExtensionItem(row) }
            }
        }
    }
}
