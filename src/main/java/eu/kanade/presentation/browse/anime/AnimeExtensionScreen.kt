/*
 * Shows the anime extensions as a grouped lazy list built from AnimeExtensionsScreenModel.State,
 * filtered by searchQuery, and forwards every action through callbacks. Each section header
 * toggles folding; the pending-updates header also offers update all. toRow turns each item into a
 * StoreExtensionRow and picks the row's button action. Row taps go through
 * AnimeExtensionContentAction, which is handed trustState. While trustState holds an extension,
 * the trust-or-uninstall dialog that this function owns is shown.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.components.ExtensionRowAction
import eu.kanade.presentation.browse.components.StoreExtensionItem
import eu.kanade.presentation.browse.components.StoreExtensionRow
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionUiModel
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionsScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/**
 * The anime extensions list, by section (pending updates with update all, installed, available); a
 * header folds its section. A row's button installs, updates or uninstalls ([onClickItem]); a row
 * itself installs an available extension, opens an installed one's first source ([onOpenSource]) or
 * asks to trust an untrusted one; a long press on an installed one offers other stores.
 * [onRefresh] reads the stores again; [onNavigateUp] leaves the screen where it is shown alone.
 */
@Composable
fun AnimeExtensionScreen(
    state: AnimeExtensionsScreenModel.State,
    contentPadding: PaddingValues,
    searchQuery: String?,
    onClickItem: (AnimeExtension) -> Unit,
    onClickItemCancel: (AnimeExtension) -> Unit,
    onOpenSource: (AnimeExtension.Installed) -> Unit,
    onInstallExtension: (AnimeExtension.Available) -> Unit,
    onUninstallExtension: (AnimeExtension) -> Unit,
    onUpdateExtension: (AnimeExtension.Installed) -> Unit,
    onReinstallExtension: (AnimeExtension.Installed) -> Unit,
    onTrustExtension: (AnimeExtension.Untrusted) -> Unit,
    @Suppress("UNUSED_PARAMETER") onNavigateUp: () -> Unit,
    onClickUpdateAll: () -> Unit,
    onRefresh: () -> Unit,
    onToggleSection: (AnimeExtensionUiModel.Header) -> Unit,
) {
    // Runs once when the screen enters composition, so the stores are read again each time it is
    // opened, not on every recomposition.
    LaunchedEffect(Unit) { onRefresh() }
    // Held with plain remember, so a pending trust prompt does not survive the activity being
    // recreated.
    val trustState = remember { mutableStateOf<AnimeExtension.Untrusted?>(null) }
    // Rebuilt only when either callback changes, so rows keep the same click handler across
    // recompositions.
    val onClickRow = remember(onInstallExtension, onOpenSource) {
        AnimeExtensionContentAction(onInstallExtension, onOpenSource, trustState)
    }
    // Matches the search anywhere in the extension name, ignoring case; a null or blank query
    // keeps everything. Sections the filter leaves empty are dropped, so their headers disappear
    // too.
    val sections = state.items.mapValues { (_, items) ->
        items.filter { searchQuery.isNullOrBlank() || it.extension.name.contains(searchQuery, ignoreCase = true) }
    }.filterValues { it.isNotEmpty() }
    // When every section is empty, whether from no data or a search with no matches, the empty
    // screen replaces the list. Returning here also skips the trust dialog.
    if (sections.isEmpty()) {
        EmptyScreen(MR.strings.ext_repo_update_empty)
        return
    }
    LazyColumn(contentPadding = contentPadding) {
        // Header keys use the string resource id, so each section needs its own text resource to
        // keep keys distinct.
        sections.forEach { (header, items) ->
            item(key = "section/${header.textRes.resourceId}") {
                ListItem(
                    headlineContent = { Text(stringResource(header.textRes)) },
                    trailingContent = if (header.textRes == MR.strings.ext_updates_pending) {
                        { TextButton(onClick = onClickUpdateAll) { Text(stringResource(MR.strings.ext_update_all)) } }
                    } else {
                        null
                    },
                    modifier = Modifier.clickable(onClick = AnimeExtensionsScreenHeaderAction(onToggleSection, header)),
                )
            }
            // A folded section keeps its header, so it can be unfolded again.
            if (header !in state.collapsedSections) {
                // Item keys are prefixed with the header's resource id, so the same package listed
                // in two sections does not clash.
                items(items, key = { "${header.textRes.resourceId}/${it.key}" }) { item ->
                    StoreExtensionItem(item.toRow(onClickItem, onClickItemCancel, onUpdateExtension, onReinstallExtension, onClickRow))
                }
            }
        }
    }
    // Each button clears trustState after its callback, so the dialog closes whatever the callback
    // does; tapping outside only closes it.
    trustState.value?.let { extension ->
        AlertDialog(
            onDismissRequest = { trustState.value = null },
            confirmButton = {
                TextButton(onClick = { onTrustExtension(extension); trustState.value = null }) {
                    Text(stringResource(MR.strings.ext_trust))
                }
            },
            dismissButton = {
                TextButton(onClick = { onUninstallExtension(extension); trustState.value = null }) {
                    Text(stringResource(MR.strings.ext_uninstall))
                }
            },
            title = { Text(stringResource(MR.strings.untrusted_extension)) },
            text = { Text(stringResource(MR.strings.untrusted_extension_message)) },
        )
    }
}

/** Two stores may list one package: a listing is told apart by its store. */
private val AnimeExtensionUiModel.Item.key: String
    get() = (extension as? AnimeExtension.Available)?.let { "${it.repoUrl}/${it.pkgName}" } ?: extension.pkgName

/**
 * Maps one list item to a row. The button action is Update for an installed extension with an
 * update, Install for an available one, and Uninstall otherwise, untrusted ones included.
 */
private fun AnimeExtensionUiModel.Item.toRow(
    onClickItem: (AnimeExtension) -> Unit,
    onClickItemCancel: (AnimeExtension) -> Unit,
    onUpdateExtension: (AnimeExtension.Installed) -> Unit,
    onReinstallExtension: (AnimeExtension.Installed) -> Unit,
    onClickRow: (AnimeExtension) -> Unit,
): StoreExtensionRow {
    val ext = extension
    val action = when {
        ext is AnimeExtension.Installed && ext.hasUpdate -> ExtensionRowAction.Update
        ext is AnimeExtension.Available -> ExtensionRowAction.Install
        else -> ExtensionRowAction.Uninstall
    }
    // The store name falls back from repoDisplayName to an available extension's repoName, then to
    // an empty string. Only installed extensions get a long-press handler; others get null. The
    // button calls onUpdateExtension for Update, where the cast holds because Update is chosen
    // only for Installed, and onClickItem otherwise.
    return StoreExtensionRow(
        key, ext.name, ext.lang, ext.versionName, repoDisplayName ?: (ext as? AnimeExtension.Available)?.repoName.orEmpty(),
        action, installStep,
        onCancel = { onClickItemCancel(ext) },
        onClick = { onClickRow(ext) },
        onLongClick = (ext as? AnimeExtension.Installed)?.let { { onReinstallExtension(it) } },
        onAction = { if (action == ExtensionRowAction.Update) onUpdateExtension(ext as AnimeExtension.Installed) else onClickItem(ext) },
    )
}
