/*
 * Shows a source's novel filters in an adaptive sheet and lets the user edit them in place.
 * SourceFilterNovelDialog builds one lazy list: the pinned button bar, then one row per top-level
 * filter, then the saved searches. Each filter row goes through FilterItem, which picks a control
 * by the filter's runtime type, writes the new value straight into that filter's state and then
 * calls the shared update callback, which hands the whole filter list to onSaveSearch. Group
 * filters recurse into FilterItem, so nested filters mutate the same objects and trigger the same
 * callback.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import eu.kanade.presentation.components.AdaptiveSheet
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.presentation.core.components.CheckboxItem
import tachiyomi.presentation.core.components.CollapsibleBox
import tachiyomi.presentation.core.components.HeadingItem
import tachiyomi.presentation.core.components.SelectItem
import tachiyomi.presentation.core.components.SortItem
import tachiyomi.presentation.core.components.TextItem
import tachiyomi.presentation.core.components.TriStateItem

@Composable
internal fun FilterItem(
    filter: NovelFilter<*>,
    onUpdate: () -> Unit,
) {
    // Header and Separator only display; every other handled type first writes filter.state and
    // then calls onUpdate, so the callback always sees the new value. Filter types not listed
    // render nothing.
    when (filter) {
        is NovelFilter.Header -> {
            HeadingItem(filter.name)
        }
        is NovelFilter.Separator -> {
            HorizontalDivider()
        }
        is NovelFilter.CheckBox -> {
            CheckboxItem(
                label = filter.name,
                checked = filter.state,
                onClick = {
                    filter.state = !filter.state
                    onUpdate()
                },
            )
        }
        is NovelFilter.Switch -> {
            CheckboxItem(
                label = filter.name,
                checked = filter.state,
                onClick = {
                    filter.state = !filter.state
                    onUpdate()
                },
            )
        }
        is NovelFilter.TriState -> {
            // The stored Int is mapped to a TriState, advanced with next() and written back as its
            // ordinal. This round trip depends on the enum's ordinals matching the 0, 1, 2 mapping
            // in toTriStateFilter, and any other stored value throws there.
            TriStateItem(
                label = filter.name,
                state = filter.state.toTriStateFilter(),
                onClick = {
                    filter.state = filter.state.toTriStateFilter().next().ordinal
                    onUpdate()
                },
            )
        }
        is NovelFilter.Text -> {
            TextItem(
                label = filter.name,
                value = filter.state,
                onChange = {
                    filter.state = it
                    onUpdate()
                },
            )
        }
        is NovelFilter.Select<*> -> {
            // The selection is kept as an index into filter.values, not as the option itself.
            SelectItem(
                label = filter.name,
                options = filter.values,
                selectedIndex = filter.state,
                onSelect = {
                    filter.state = it
                    onUpdate()
                },
            )
        }
        is NovelFilter.Sort -> {
            CollapsibleBox(
                heading = filter.name,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        val state = filter.state
                        // For each option, an arrow shows only on the selected index and points
                        // opposite to its ascending flag. Every other option shows no arrow, and
                        // so does every option when state is null. Example: state index 2 with
                        // ascending true gives option 2 sortDescending false.
                        filter.values.mapIndexed { i, title ->
                            val ascending = if (state == null || i != state.index) {
                                null
                            } else {
                                !state.ascending
                            }

                            SortItem(
                                label = title,
                                sortDescending = ascending,
                                onClick = {
                                    filter.state = NovelFilter.Sort.Selection(
                                        index = i,
                                        ascending = when {
                                            // Choosing a new option, or making the first choice at
                                            // all, starts ascending, while tapping the selected
                                            // option again flips the direction. Example: with
                                            // index 2 ascending, tapping 2 gives descending and
                                            // tapping 0 gives index 0 ascending.
                                            filter.state == null -> true
                                            i != filter.state!!.index -> true
                                            else -> !filter.state!!.ascending
                                        },
                                    )
                                    onUpdate()
                                },
                            )
                        }
                    }
                },
            )
        }
        is NovelFilter.Group<*> -> {
            CollapsibleBox(
                heading = filter.name,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Children that are not NovelFilter are skipped, and each remaining child
                        // is rendered by FilterItem with the same onUpdate.
                        filter.state.filterIsInstance<NovelFilter<*>>()
                            .map {
                                FilterItem(it, onUpdate)
                            }
                    }
                },
            )
        }
        else -> Unit
    }
}

/**
 * stickyHeader requires the opt-in for ExperimentalFoundationApi.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SourceFilterNovelDialog(
    onDismissRequest: () -> Unit,
    filters: NovelFilterList,
    onReset: () -> Unit,
    onFilter: () -> Unit,
    onSaveSearch: (NovelFilterList) -> Unit,
    savedSearches: ImmutableList<Pair<SavedSearch, Boolean>>,
    onCancel: () -> Unit,
    onOpenSavedSearch: (SavedSearch) -> Unit,
    onDeleteSavedSearch: (SavedSearch) -> Unit,
) {
    // Passed to every filter item, invoked whenever a filter value changes
    val updateFilters = { onSaveSearch(filters) }

    AdaptiveSheet(onDismissRequest = onDismissRequest) {
        LazyColumn {
            // Keeps the Reset, Cancel and Filter buttons pinned at the top while the filters
            // scroll.
            stickyHeader {
                FilterSheetButtons(
                    onReset = onReset,
                    onCancel = onCancel,
                    onFilter = onFilter,
                    onDismissRequest = onDismissRequest,
                )
            }
            // Each row receives the whole list plus its index and does the lookup itself.
            items(filters.size) { index ->
                FilterListItem(
                    index = index,
                    items = filters,
                    updateFilters = updateFilters,
                )
            }
            // Saved searches follow the last filter in the same scrolling list.
            items(savedSearches.size) { index ->
                SavedSearchListItem(
                    index = index,
                    items = savedSearches,
                    onOpenSavedSearch = onOpenSavedSearch,
                    onDeleteSavedSearch = onDeleteSavedSearch,
                )
            }
        }
    }
}

/**
 * Any value outside 0 to 2 throws IllegalStateException through error().
 */
fun Int.toTriStateFilter(): TriState {
    return when (this) {
        0 -> TriState.DISABLED
        1 -> TriState.ENABLED_IS
        2 -> TriState.ENABLED_NOT
        else -> error("Unknown TriState state: $this")
    }
}
