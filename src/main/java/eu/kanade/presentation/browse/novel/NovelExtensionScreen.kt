/*
 * Draws the novel plugin tab from the extensions model's state as a loading screen, an empty
 * screen, or a lazy list. The list has a header row, followed by one row per NovelExtensionItem.
 * The header holds the update-all action when updates are pending, plus a refresh button in every
 * case. Each row takes its details line from the plugin's subtype and its buttons from the item's
 * status, and passes the plugin back through the matching callback.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsScreenModel
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * The novel plugins list: updates first, then installed, untrusted and available plugins, each row
 * with the action its state allows.
 */
@Composable
fun NovelExtensionScreen(
    state: NovelExtensionsScreenModel.State,
    contentPadding: PaddingValues,
    onInstallClick: (NovelPlugin.Available) -> Unit,
    onUpdateClick: (NovelExtensionItem) -> Unit,
    onOpenWebView: (NovelPlugin.Installed) -> Unit,
    onUninstall: (NovelPlugin) -> Unit,
    onTrust: (NovelPlugin.Untrusted) -> Unit,
    onUpdateAll: () -> Unit,
    onRefresh: () -> Unit,
) {
    when {
        // Loading takes precedence, so an empty list is not reported while the first load runs.
        state.isLoading -> LoadingScreen(Modifier.padding(contentPadding))
        // An empty list during a refresh falls through to the list branch, which then shows only
        // the header. The empty text is the general one with no query and the no-results one with
        // a query.
        state.items.isEmpty() && !state.isRefreshing -> EmptyScreen(
            stringResource(if (state.searchQuery.isNullOrEmpty()) MR.strings.empty_screen else MR.strings.no_results_found),
            Modifier.padding(contentPadding),
        )
        else -> LazyColumn(contentPadding = contentPadding) {
            item(key = "header") {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (state.updates > 0) {
                        Text(
                            text = stringResource(MR.strings.ext_updates_pending),
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.weight(1f),
                        )
                        TextButton(onClick = onUpdateAll) { Text(stringResource(MR.strings.ext_update_all)) }
                    } else {
                        // An empty weighted text keeps the refresh button pushed to the end when
                        // nothing is pending.
                        Text(text = "", modifier = Modifier.weight(1f))
                    }
                    IconButton(onClick = onRefresh) { Icon(Icons.Outlined.Refresh, contentDescription = null) }
                }
            }
            // Keys join status and plugin id, so one plugin may appear once per status but never
            // twice with the same status; a duplicate key fails the lazy list.
            items(state.items, key = { "${it.status}-${it.pluginInfo.id}" }) { item ->
                NovelExtensionListRow(item, onInstallClick, onUpdateClick, onOpenWebView, onUninstall, onTrust)
            }
        }
    }
}

@Composable
private fun NovelExtensionListRow(
    item: NovelExtensionItem,
    onInstallClick: (NovelPlugin.Available) -> Unit,
    onUpdateClick: (NovelExtensionItem) -> Unit,
    onOpenWebView: (NovelPlugin.Installed) -> Unit,
    onUninstall: (NovelPlugin) -> Unit,
    onTrust: (NovelPlugin.Untrusted) -> Unit,
) {
    val plugin = item.pluginInfo
    // Installed plugins show their version name and the others their version code. An installed
    // plugin prefers the item's fallbackRepoName over its own store name, and an untrusted one has
    // no store.
    val (lang, version, repo) = when (plugin) {
        is NovelPlugin.Installed -> Triple(plugin.lang, plugin.versionName, item.fallbackRepoName ?: plugin.repoName)
        is NovelPlugin.Available -> Triple(plugin.lang, plugin.versionCode.toString(), plugin.repoName)
        is NovelPlugin.Untrusted -> Triple(plugin.lang, plugin.versionCode.toString(), null)
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = plugin.name, style = MaterialTheme.typography.bodyMedium)
            // Null and blank parts are dropped before joining, so lang "en", version "1.2" and no
            // store give "en • v1.2"; the "v" prefix keeps the version part from ever being blank.
            Text(
                text = listOfNotNull(lang, "v$version", repo).filter { it.isNotBlank() }.joinToString(" • "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The label appears while a step runs and also after an Error. Error shows the install
        // label, any other unfinished step shows the installing label, and a completed step other
        // than Error shows nothing.
        if (!item.installStep.isCompleted || item.installStep == InstallStep.Error) {
            Text(
                text = stringResource(if (item.installStep == InstallStep.Error) MR.strings.ext_install else MR.strings.ext_installing),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // The casts rely on status and plugin subtype agreeing: Available with
        // NovelPlugin.Available, a web-view update with NovelPlugin.Installed, and Untrusted with
        // NovelPlugin.Untrusted. They run only on click.
        when (item.status) {
            NovelExtensionItem.Status.Available -> TextButton(onClick = { onInstallClick(plugin as NovelPlugin.Available) }) {
                Text(stringResource(MR.strings.ext_install))
            }
            NovelExtensionItem.Status.UpdateAvailable -> {
                // A same-store update goes through onUpdateClick with the whole item; otherwise
                // the update button opens the installed plugin's page through onOpenWebView.
                if (item.hasSameRepoUpdate) {
                    TextButton(onClick = { onUpdateClick(item) }) { Text(stringResource(MR.strings.ext_update)) }
                } else {
                    TextButton(onClick = { onOpenWebView(plugin as NovelPlugin.Installed) }) { Text(stringResource(MR.strings.ext_update)) }
                }
            }
            NovelExtensionItem.Status.Installed -> TextButton(onClick = { onUninstall(plugin) }) {
                Text(stringResource(MR.strings.ext_uninstall))
            }
            NovelExtensionItem.Status.Untrusted -> {
                TextButton(onClick = { onTrust(plugin as NovelPlugin.Untrusted) }) { Text(stringResource(MR.strings.ext_trust)) }
                TextButton(onClick = { onUninstall(plugin) }) { Text(stringResource(MR.strings.ext_uninstall)) }
            }
        }
    }
}
