/*
 * Renders one horizontal strip of novel search results, or a no-results message when the list is
 * empty. For a non-empty list it runs an image warmup effect over the list, caps and centres the
 * row's width from the adaptive spec, then resolves each novel through the caller's getNovel state
 * before drawing it as a fixed-width cover card. Favourites are dimmed and marked with a bookmark
 * badge.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.library.components.EntryComfortableGridItem
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.source.novel.NovelPluginImageWarmupEffect
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelCover
import tachiyomi.domain.entries.novel.model.asNovelCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
internal fun GlobalNovelSearchCardRow(
    items: List<Novel>,
    getNovel: @Composable (Novel) -> State<Novel>,
    onClick: (Novel) -> Unit,
    onLongClick: (Novel) -> Unit,
) {
    // The early return skips the adaptive spec, the warmup effect and the row, so an empty result
    // costs only one text line.
    if (items.isEmpty()) {
        EmptyResultItem()
        return
    }

    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    // Keyed on the items instance, so a new list rebuilds the derived value, while the same list
    // keeps the remembered one across recompositions.
    val warmupEntries by remember(items) { derivedStateOf { items.toList() } }
    NovelPluginImageWarmupEffect(warmupEntries, warmupEntries)
    // The width cap uses updatesMaxWidthDp when it is non-null and falls back to entryMaxWidthDp
    // otherwise.
    LazyRow(
        modifier = Modifier.auroraCenteredMaxWidth(adaptiveSpec.updatesMaxWidthDp ?: adaptiveSpec.entryMaxWidthDp),
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
    ) {
        items(items) { row ->
            val libraryEntry by getNovel(row)
            NovelItem(
                title = libraryEntry.title,
                cover = libraryEntry.asNovelCover(),
                favorite = libraryEntry.favorite,
                onClick = { onClick(libraryEntry) },
                onLongClick = { onLongClick(libraryEntry) },
            )
        }
    }
}

@Composable
fun EmptyResultItem() {
    Text(
        text = stringResource(MR.strings.no_results_found),
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

@Composable
fun NovelItem(
    title: String,
    cover: NovelCover,
    favorite: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // A fixed 96dp width keeps every card the same size in the row, whatever the title length.
    Box(
        modifier = Modifier.width(96.dp),
    ) {
        EntryComfortableGridItem(
            title = title,
            titleMaxLines = 3,
            coverData = cover,
            coverAlpha = if (favorite) 0.34f else 1f,
            onLongClick = onLongClick,
            onClick = onClick,
            badge = {
                if (favorite) {
                    val padding = 4.dp
                    // The null contentDescription leaves the badge out of accessibility, and the
                    // 4dp start and top padding inset it from the cover's corner.
                    Icon(
                        imageVector = Icons.Default.Bookmark,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = padding, top = padding)
                            .size(22.dp),
                    )
                }
            },
        )
    }
}
