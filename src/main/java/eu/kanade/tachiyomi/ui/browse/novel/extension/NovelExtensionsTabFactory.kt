package eu.kanade.tachiyomi.ui.browse.novel.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.screen.browse.NovelExtensionStoreScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import eu.kanade.presentation.browse.RepoPickerDialog
import eu.kanade.presentation.browse.novel.NovelExtensionScreen
import eu.kanade.presentation.components.TabContent
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.aniyomi.AYMR

/**
 * The Browse tab's novel extensions page: the plugin list with its uninstall confirmation and the
 * "update from another repo" picker, and the repo picker of a plugin that several repos offer; the bar opens the novel extension stores, whose repos it lists too.
 */
@Composable
fun novelExtensionsTab(model: NovelExtensionsScreenModel, navigator: Navigator): TabContent = TabContent(
    titleRes = AYMR.strings.label_novel_extensions,
    searchEnabled = true,
    actions = persistentListOf(
        AppBar.Action(
            title = stringResource(MR.strings.label_extension_stores),
            icon = Icons.Outlined.Storefront,
            onClick = { navigator.push(NovelExtensionStoreScreen(null)) },
        ),
    ),
) { contentPadding, _ ->
    // Back from the stores, the lists are read again.
    LaunchedEffect(Unit) { model.refresh() }
    val state by model.state.collectAsState()
    val uninstallDialog = remember { mutableStateOf<NovelPlugin.Installed?>(null) }
    val updateDialog = remember { mutableStateOf<NovelPlugin.Installed?>(null) }

    NovelExtensionScreen(
        state = state,
        contentPadding = contentPadding,
        onInstallClick = { model.installExtension(it) },
        onUpdateClick = model::updateExtension,
        onOpenWebView = { updateDialog.value = it },
        onUninstall = { plugin ->
            // Installed plugins are confirmed first; an untrusted download is simply dropped.
            if (plugin is NovelPlugin.Installed) uninstallDialog.value = plugin else model.uninstallExtension(plugin)
        },
        onTrust = model::trust,
        onUpdateAll = model::updateAllExtensions,
        onRefresh = model::refresh,
    )

    uninstallDialog.value?.let { installed ->
        NovelExtensionsTabUninstallDialog(model = model, installed = installed, onDismiss = { uninstallDialog.value = null })
    }
    updateDialog.value?.let { installed ->
        val options = NovelPluginUpdateClassifier.classify(installed, model.allPluginVariants.value[installed.id].orEmpty())
        NovelRepoReinstallDialog(
            installed = installed,
            options = options.otherRepoUpdates,
            onReinstall = { target ->
                model.reinstallFromRepo(installed, target)
                updateDialog.value = null
            },
            onDismiss = { updateDialog.value = null },
        )
    }
    // A plugin that several repos offer: installing it asks which repo it comes from.
    if (state.installDialog != null) {
        RepoPickerDialog(
            extensionName = state.installDialogVariants.firstOrNull()?.name ?: state.installDialog.orEmpty(),
            repos = state.installDialogVariants,
            onPick = { option ->
                model.dismissRepoPicker()
                model.installFromRepo(option)
            },
            onDismissRequest = model::dismissRepoPicker,
            nameOf = { it.repoName },
            urlOf = { it.repoUrl },
            compareItem = compareBy<NovelPlugin.Available> { it.versionCode },
        )
    }
}
