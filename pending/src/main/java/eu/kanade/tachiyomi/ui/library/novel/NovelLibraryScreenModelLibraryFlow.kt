/*
 * Builds the novel library stream and emits it into the collector. When disabled it emits nothing.
 * Otherwise it merges library novels, series and series member ids, pairs them with the visible
 * categories, and joins the filter, sort, track, filter-parameter, download and badge inputs in
 * buildRawLibrary. It then applies the debounced search query through buildLibraryMap. A change in
 * any input flow re-runs the combine steps downstream of it.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

suspend fun FlowCollector<Any>.emitNovelLibrary(
    model: NovelLibraryScreenModel,
    enabled: Boolean,
) {
    val state = model.state
    val rawFlow = if (!enabled) {
        emptyFlow()
    } else {
        // Series items come first, and novels whose id is in any series are left out of the
        // singles, so they appear only inside their Series item; for example, if novel 5 is in a
        // series it gets no Single entry.
        val libraryFlow = combine(
            model.getLibraryNovel.subscribe(),
            model.getLibraryNovelSeries.subscribe(),
            model.getNovelIdsInAnySeries.subscribe(),
        ) { libraryNovels, seriesLibrary, ignoredIds ->
            seriesLibrary.map { NovelLibraryItem.Series(it) } +
                libraryNovels
                    .filterNot { it.novel.id in ignoredIds }
                    .map { NovelLibraryItem.Single(it) }
        }

        val combinedLibraryFlow = combine(
            model.getVisibleNovelCategories.subscribe(),
            libraryFlow,
        ) { tabCategories, libraryItems ->
            tabCategories to libraryItems
        }

        val badgePreferencesFlow = combine(
            model.libraryPreferences.downloadBadge().changes(),
            model.libraryPreferences.languageBadge().changes(),
        ) { downloadBadge, languageBadge ->
            downloadBadge to languageBadge
        }

        val rawLibraryFlow = combine(
            combinedLibraryFlow,
            model.filterPreferencesFlow,
            model.sortPreferencesFlow,
            model.getTracksPerNovel.subscribe(),
            state.map { it.filterParameters }.distinctUntilChanged(),
            model.downloadedIdsFlow,
            badgePreferencesFlow,
        ) { values ->
            // Values arrive in the order of the flows above
            model.buildRawLibrary(values)
        }

        // Query changes are applied only after a pause of searchDebounceMillis and re-run only the
        // search filtering, not buildRawLibrary.
        val searchQueryFlow = state.map { it.searchQuery }.debounce(model.searchDebounceMillis)
        combine(rawLibraryFlow, searchQueryFlow) { rawLibrary, searchQuery ->
            buildLibraryMap<Any?>(rawLibrary, searchQuery)
        }
    }
    // When disabled, emptyFlow makes emitAll return at once without emitting anything.
    emitAll(rawFlow)
}
