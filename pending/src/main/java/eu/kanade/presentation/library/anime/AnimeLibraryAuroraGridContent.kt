/*
 * Adds the aurora library grid's cells to a lazy grid in order: a global search entry, an optional
 * continue-watching header, then one card per library item. Each card gets the shared title and
 * display settings, its selection state, and click callbacks bound to its own LibraryAnime.
 */
package eu.kanade.presentation.library.anime

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.library.components.globalSearchItem
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryItem
import tachiyomi.domain.library.anime.LibraryAnime
import tachiyomi.domain.library.model.LibraryDisplayMode

fun LazyGridScope.auroraItems(
    libraryItems: List<AnimeLibraryItem>,
    showTitles: Boolean,
    selectedKeys: Set<Long>,
    query: String?,
    onGlobalSearchClick: () -> Unit,
    showContinueWatching: Boolean,
    continueWatchingCount: Int?,
    displayMode: LibraryDisplayMode,
    onClick: (LibraryAnime) -> Unit,
    onLongClick: (LibraryAnime) -> Unit,
    onClickContinueWatching: ((LibraryAnime) -> Unit)?,
) {
    globalSearchItem(query, onGlobalSearchClick)
    if (showContinueWatching) {
        // The span fills the rest of the current row, so the header sits on a row of its own
        // whatever the column count.
        item(
            span = { GridItemSpan(maxCurrentLineSpan) },
        ) {
            // A null count counts as zero, giving an unchecked header and empty badge; 3 gives "3
            // watching".
            AnimeContinueWatchingSection(
                checked = (continueWatchingCount ?: 0) > 0,
                badgeText = continueWatchingCount?.let { "$it watching" }.orEmpty(),
                statusBarDp = 0.dp,
                onClick = {},
            )
        }
    }

    // Keys join a grid-specific prefix with the anime id, so each id must appear once; content
    // type follows showTitles so titled and untitled cells are not reused for each other.
    items(
        items = libraryItems,
        key = { "library-aurora-${it.libraryAnime.id}" },
        contentType = { if (showTitles) CONTENT_TYPE_ENTRY_GRID_WITH_TITLE else CONTENT_TYPE_ENTRY_GRID },
    ) { item ->
        AnimeLibraryAuroraCard(
            item = item,
            showTitle = showTitles,
            displayMode = displayMode,
            isSelected = item.libraryAnime.id in selectedKeys,
            onClick = { onClick(item.libraryAnime) },
            onLongClick = { onLongClick(item.libraryAnime) },
            onClickContinueWatching = { onClickContinueWatching?.invoke(item.libraryAnime) },
        )
    }
}
