/*
 * Builds the library's fast-scrolling vertical grid and a full-width global search entry that can
 * go inside it. LazyLibraryGrid turns a column count into grid cells, adds fixed padding and
 * spacing, and passes the content builder through.
 */
package eu.kanade.presentation.library.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.presentation.core.components.FastScrollLazyVerticalGrid
import tachiyomi.presentation.core.util.plus

@Composable
fun LazyLibraryGrid(
    modifier: Modifier,
    columns: Int,
    minSize: Int? = null,
    values: PaddingValues,
    content: LazyGridScope.() -> Unit,
) {
    // A positive count gives that many fixed columns; zero or negative gives adaptive columns at
    // least minSize dp wide, 128 dp when minSize is null.
    val cells: GridCells = remember(columns, minSize) {
        if (columns <= 0) {
            GridCells.Adaptive((minSize ?: 128).dp)
        } else {
            GridCells.Fixed(columns)
        }
    }
    FastScrollLazyVerticalGrid(
        columns = cells,
        modifier = modifier,
        contentPadding = values + PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        content = content,
    )
}

fun LazyGridScope.globalSearchItem(
    searchQuery: String?,
    onGlobalSearchClicked: () -> Unit,
) {
    // A null or empty query adds no item, so the grid shows no search row.
    if (searchQuery.isNullOrEmpty()) return
    // Spanning maxLineSpan makes the entry fill a whole row at any column count.
    item(
        span = { GridItemSpan(maxLineSpan) },
        contentType = { "singleItem" },
    ) {
        GlobalSearchItem(
            modifier = Modifier,
            searchQuery = searchQuery,
            onClick = onGlobalSearchClicked,
        )
    }
}
