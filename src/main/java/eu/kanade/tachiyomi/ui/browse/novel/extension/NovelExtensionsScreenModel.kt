/*
 * Extension functions that drive the novel extension listing and its installs. startObserving
 * merges download progress, the installed, available and untrusted plugin flows, the search query
 * and the enabled languages into items written to mutableState. installExtension installs at once
 * unless several variants share the plugin's id, in which case it opens a dialog listing them;
 * installFromRepo never checks variants.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.extension.novel.model.NovelPlugin

// Keeps the listing in sync with the sources, search query and enabled languages, then refreshes once.
internal fun NovelExtensionsScreenModel.startObserving() {
    screenModelScope.launchIO {
        val sourceStateFlow = combine(
            currentDownloads,
            extensionManager.installedPluginsFlow,
            extensionManager.installedSourcesFlow,
            extensionManager.availablePluginsFlow,
            extensionManager.untrustedPluginsFlow,
        ) { downloads, installed, installedSources, available, untrusted ->
            NovelExtensionsScreenModel.ListingSourceState(downloads, installed, installedSources, available, untrusted)
        }

        // The query is deduplicated and debounced by 250 ms, so fast typing rebuilds once; null
        // becomes empty and whitespace is trimmed, so "  abc " gives "abc".
        val listingFlow = combine(
            state.map { it.searchQuery }.distinctUntilChanged().debounce(250L),
            sourceStateFlow,
        ) { query, sourceState ->
            NovelExtensionsScreenModel.ListingInput(
                query?.trim() ?: "",
                sourceState.downloads,
                sourceState.installed,
                sourceState.installedSources,
                sourceState.available,
                sourceState.untrusted,
            )
        }

        // Any new value from either side rebuilds the whole listing, and the first result clears
        // isLoading.
        combine(sourcePreferences.enabledLanguages().changes(), listingFlow) { enabledLanguages, input ->
            buildListing(input, enabledLanguages)
        }.collectLatest { items ->
            mutableState.update { it.copy(isLoading = false, items = items) }
        }
    }

    // refresh runs in its own coroutine, so it does not wait behind the collection above, which
    // stays suspended while its flows are open.
    screenModelScope.launchIO {
        refresh()
    }
}

internal fun NovelExtensionsScreenModel.installFromRepo(plugin: NovelPlugin.Available) {
    screenModelScope.launchIO { installExtensionNow(plugin) }
}

internal fun NovelExtensionsScreenModel.installExtension(plugin: NovelPlugin.Available) {
    screenModelScope.launchIO {
        // An id with no entry gives an empty list; size 0 falls under the single-variant case and
        // installs directly.
        val variants = allPluginVariants.value[plugin.id] ?: emptyList()
        if (variants.size <= 1) {
            installExtensionNow(plugin)
            return@launchIO
        }

        // Variants are shown highest versionCode first, so codes 3, 5, 4 are listed as 5, 4, 3.
        mutableState.update {
            it.copy(
                installDialog = plugin.id,
                installDialogVariants = variants.sortedByDescending { v -> v.versionCode },
            )
        }
    }
}
