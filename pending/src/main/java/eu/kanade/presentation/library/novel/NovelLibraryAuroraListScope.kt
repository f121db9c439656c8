/*
 * Builds the lazy-list version of the novel library content, in the same order as the grid scope:
 * optional header, search row for a non-empty query, optional pinned header, then the entries.
 * List items need no span. Group headers get the centred max-width modifier here, and each novel
 * row gets closures with its id already bound. Of the loading state values, only the count is
 * passed on, with no page, sort or filter.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth

/**
 * countState is read-only State here, whereas the grid scope takes it as a MutableState.
 */
internal class NovelLibraryAuroraListScope(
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
    private val onNovelClick: (Long) -> Unit,
    private val onNovelLongClick: (Long) -> Unit,
    private val onNovelSelect: (Long) -> Unit,
    private val selectedIds: Set<Long>,
    private val onSectionClick: (NovelLibraryGroup?) -> Unit,
    private val isSelectionMode: Boolean,
    private val loadingState: State<Boolean>,
    private val emptyState: State<Boolean>,
    private val errorState: State<Boolean>,
    private val countState: State<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // These three rows are plain list items, so they scroll away with the entries instead of
        // staying fixed.
        if (showHeader) {
            scope.item {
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

        // Null or "" skips this row; "abc" shows it.
        if (!query.isNullOrEmpty()) {
            scope.item {
                NovelLibraryAuroraSearchItem(
                    spec = spec,
                    query = query,
                    onOpenSearch = onOpenSearch,
                )
            }
        }

        if (showPinnedHeader) {
            scope.item {
                NovelLibraryAuroraPinnedHeader(spec = spec)
            }
        }

        // Compose requires the keys to be unique within the list, so two entries with the same key
        // would fail when the list is laid out.
        scope.items(
            items = novels,
            key = { item -> item.key },
            contentType = { item -> item.contentType },
        ) { item ->
            when (item) {
                is NovelLibraryHeaderItem -> {
                    // The selection rule is the same as in the grid: selected only if all of the
                    // group's novel ids are in selectedIds, and true for a group with no novels.
                    NovelLibraryGroupHeader(
                        modifier = Modifier.auroraCenteredMaxWidth(spec.listMaxWidthDp),
                        group = item.group,
                        isSelected = selectedIds.containsAll(item.novels.map { it.novel.id }),
                        enabled = !isSelectionMode,
                        onClick = onSectionClick,
                    )
                }
                is NovelLibraryNovelListItem -> {
                    // Each lambda captures item.item.id, so tapping the novel with id 42 calls
                    // onNovelClick(42). These lambdas are created anew each time the row composes.
                    NovelLibraryAuroraListItem(
                        spec = spec,
                        item = item.item,
                        isSelectionMode = isSelectionMode,
                        onClick = { onNovelClick(item.item.id) },
                        onLongClick = { onNovelLongClick(item.item.id) },
                        onSelectChange = { onNovelSelect(item.item.id) },
                        loading = loadingState.value,
                        empty = emptyState.value,
                        error = errorState.value,
                        count = countState.value,
                    )
                }
            }
        }
    }
}
