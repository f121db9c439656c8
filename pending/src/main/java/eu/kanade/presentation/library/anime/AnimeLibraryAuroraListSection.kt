/*
 * Adds the aurora library list's rows to a lazy list: a search row that also receives the
 * continue-watching count, an optional continue-watching header, then one row per library item.
 * Each row gets its selection state, the count, the shared colors and callbacks bound to its own
 * LibraryAnime.
 */
package eu.kanade.presentation.library.anime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryItem
import tachiyomi.domain.library.anime.LibraryAnime

fun LazyListScope.auroraItems(
    libraryItems: List<AnimeLibraryItem>,
    selectedKeys: Set<Long>,
    query: String?,
    onGlobalSearchClick: () -> Unit,
    showContinueWatching: Boolean,
    continueWatchingCount: Int?,
    onClick: (LibraryAnime) -> Unit,
    onLongClick: (LibraryAnime) -> Unit,
    onClickContinueWatching: ((LibraryAnime) -> Unit)?,
    colors: AuroraColors,
) {
    item {
        AuroraGlobalSearchItem(query, continueWatchingCount, onGlobalSearchClick)
    }
    if (showContinueWatching) {
        item {
            // A null count is treated as zero, so the header is unchecked with an empty badge; 2
            // gives "2 watching".
            AnimeContinueWatchingSection(
                checked = (continueWatchingCount ?: 0) > 0,
                badgeText = continueWatchingCount?.let { "$it watching" }.orEmpty(),
                statusBarDp = 0.dp,
                onClick = {},
            )
        }
    }

    // Keys use the "library-" prefix with the anime id, so an id repeated in libraryItems would
    // clash.
    items(
        items = libraryItems,
        key = { "library-${it.libraryAnime.id}" },
        contentType = { CONTENT_TYPE_ENTRY_LIST },
    ) { item ->
        AnimeLibraryEntryListItem(
            item = item,
            isSelected = item.libraryAnime.id in selectedKeys,
            continueWatchingCount = continueWatchingCount,
            onClick = { onClick(item.libraryAnime) },
            onLongClick = { onLongClick(item.libraryAnime) },
            onClickContinueWatching = { onClickContinueWatching?.invoke(item.libraryAnime) },
            colors = colors,
        )
    }
}
