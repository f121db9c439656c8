/*
 * Adapts the shared header inputs to InlineNovelLibraryHeader. It turns a null query into "",
 * builds a search and a clear callback from onQueryChange, and centres the header within the
 * spec's list max width.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth

@Composable
internal fun NovelLibraryAuroraHeaderItem(
    showInlineHeader: Boolean,
    query: String?,
    onQueryChange: (String) -> Unit,
    showSearchBar: Boolean,
    onClear: () -> Unit,
    onFilter: () -> Unit,
    onSort: () -> Unit,
    onDisplay: () -> Unit,
    onRefresh: () -> Unit,
    spec: AuroraAdaptiveSpec,
) {
    // Keyed on query as well, so onSearch re-sends the text shown now and is rebuilt when it
    // changes rather than sending an old value.
    val onSearch = remember(onQueryChange, query) { { onQueryChange(query.orEmpty()) } }
    // Keyed only on onQueryChange, because it always sends "".
    val onClearQuery = remember(onQueryChange) { { onQueryChange("") } }
    InlineNovelLibraryHeader(
        enabled = showInlineHeader,
        query = query.orEmpty(),
        onQueryChange = onQueryChange,
        onSearch = onSearch,
        onClearQuery = onClearQuery,
        showSearchBar = showSearchBar,
        onClear = onClear,
        onFilter = onFilter,
        onSort = onSort,
        onDisplay = onDisplay,
        onRefresh = onRefresh,
        modifier = Modifier.auroraCenteredMaxWidth(spec.listMaxWidthDp),
    )
}
