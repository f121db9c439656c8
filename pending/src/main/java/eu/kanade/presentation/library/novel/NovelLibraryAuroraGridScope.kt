/*
 * Builds the content of a lazy grid for the novel library. It adds an optional header row, then a
 * global-search row only when the query is non-empty, then an optional pinned-section header, and
 * then one cell per library entry, always in that order. The caller passes an instance as the
 * grid's content lambda, since it implements (LazyGridScope) -> Unit. Entries are told apart by
 * type, and selectedIds decides the selected look for both group headers and novel cells.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec

/**
 * Plain fields are fixed when the instance is built, so new screen values need a new instance. The
 * State and MutableState fields are read only inside item content, so cells see their current
 * values when those items compose.
 */
internal class NovelLibraryAuroraGridScope(
    private val showHeader: Boolean,
    private val query: String?,
    private val showPinnedHeader: Boolean,
    private val novels: List<NovelLibraryItem>,
    private val showInlineHeader: Boolean,
    private val onQueryChange: (String) -> Unit,
    private val showSearchBar: Boolean,
    private val onClear: () -> Unit,
    private val onFilter: () -> Unit,
    private val onSort: () -> Unit,
    private val onDisplay: () -> Unit,
    private val onRefresh: () -> Unit,
    private val spec: AuroraAdaptiveSpec,
    private val onOpenSearch: () -> Unit,
    private val displaySpec: NovelLibraryAuroraDisplaySpec,
    private val isSelectionMode: Boolean,
    private val selectedIds: Set<Long>,
    private val onNovelClick: (Long) -> Unit,
    private val onNovelLongClick: (Long) -> Unit,
    private val onNovelSelect: (Long) -> Unit,
    private val onSectionClick: (NovelLibraryGroup?) -> Unit,
    private val showGridLabels: Boolean,
    private val loadingState: State<Boolean>,
    private val emptyState: State<Boolean>,
    private val errorState: State<Boolean>,
    private val countState: MutableState<Int>,
    private val pageState: MutableState<Int>,
    private val sortState: MutableState<AuroraSortUiState?>,
    private val filterState: State<AuroraFilterUiState?>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        if (showHeader) {
            // A span of maxLineSpan makes the header fill a whole row, however many columns the
            // grid has; the search and pinned rows below use the same span.
            scope.item(span = { GridItemSpan(maxLineSpan) }) {
                NovelLibraryAuroraHeaderItem(
                    showInlineHeader = showInlineHeader,
                    query = query,
                    onQueryChange = onQueryChange,
                    showSearchBar = showSearchBar,
                    onClear = onClear,
                    onFilter = onFilter,
                    onSort = onSort,
                    onDisplay = onDisplay,
                    onRefresh = onRefresh,
                    spec = spec,
                )
            }
        }

        // Null and "" both skip the search row; a query of "abc" adds it.
        if (!query.isNullOrEmpty()) {
            scope.item(span = { GridItemSpan(maxLineSpan) }) {
                NovelLibraryAuroraSearchItem(
                    spec = spec,
                    query = query,
                    onOpenSearch = onOpenSearch,
                )
            }
        }

        if (showPinnedHeader) {
            scope.item(span = { GridItemSpan(maxLineSpan) }) {
                NovelLibraryAuroraPinnedHeader(spec = spec)
            }
        }

        // The key keeps each cell's identity when entries move, and contentType lets the grid
        // reuse compositions only between entries of the same kind, so group headers and novel
        // cells are not swapped into each other's slots.
        scope.items(
            items = novels,
            key = { item -> item.key },
            contentType = { item -> item.contentType },
        ) { item ->
            when (item) {
                is NovelLibraryHeaderItem -> {
                    // A group shows as selected only when every novel id in it is in selectedIds:
                    // ids {1, 2} with selectedIds {1} gives false. A group with no novels gives
                    // true, because containsAll on an empty list is true. The header stays
                    // disabled while selection mode is on.
                    NovelLibraryGroupHeader(
                        group = item.group,
                        isSelected = selectedIds.containsAll(item.novels.map { it.novel.id }),
                        enabled = !isSelectionMode,
                        onClick = onSectionClick,
                    )
                }
                is NovelLibraryNovelGridItem -> {
                    // The callbacks are passed as (Long) -> Unit, unlike the list scope, which
                    // binds the id first. Count, page and sort go in as the state objects
                    // themselves rather than their values.
                    NovelLibraryAuroraGridItem(
                        displaySpec = displaySpec,
                        item = item.item,
                        isSelectionMode = isSelectionMode,
                        isSelected = item.item.id in selectedIds,
                        onClick = onNovelClick,
                        onLongClick = onNovelLongClick,
                        onSelectChange = onNovelSelect,
                        showLabels = showGridLabels,
                        loading = loadingState.value,
                        empty = emptyState.value,
                        error = errorState.value,
                        countState = countState,
                        pageState = pageState,
                        sortState = sortState,
                        filter = filterState.value,
                    )
                }
            }
        }
    }
}
