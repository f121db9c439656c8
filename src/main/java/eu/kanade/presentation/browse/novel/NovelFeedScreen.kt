/*
 * Renders a feed of novel sources as a vertical list in which each source gets a header and a
 * horizontal row of result covers. NovelFeedScreen takes the screen state and shows a loading
 * screen while the item list is null. Once the list exists, it lays out one FeedSourceSection per
 * item. Clicks from a section go back up together with the item they belong to, so the caller
 * knows which source they came from. Hold-to-refresh stays active as long as any section still
 * lacks results. Each cover reads its Novel through getNovelState, so a card recomposes whenever
 * that state changes.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.InLibraryBadge
import eu.kanade.presentation.entries.components.AuroraEntryHoldToRefresh
import eu.kanade.presentation.library.components.EntryComfortableGridItem
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedItemUI
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedScreenState
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.asNovelCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.FastScrollLazyColumn
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * A null items list means the feed has not been built yet. An empty list shows an empty column
 * with refresh enabled and not spinning.
 */
@Composable
fun NovelFeedScreen(
    state: NovelFeedScreenState,
    values: PaddingValues,
    onClickNovel: (NovelFeedItemUI, Novel) -> Unit,
    onClickSource: (NovelFeedItemUI) -> Unit,
    getNovelState: @Composable (Novel) -> State<Novel>,
    onRefresh: () -> Unit,
) {
    val items = state.items
    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    // Still refreshing while any source has not delivered its results yet
    val anyPending = items?.any { it.results == null } ?: false
    // Refresh is only enabled once items exist, so it cannot be started from the initial loading
    // screen. For example, with three sources where one still has null results, the indicator
    // keeps showing until that source delivers its list.
    AuroraEntryHoldToRefresh(
        refreshing = anyPending,
        onRefresh = onRefresh,
        enabled = items != null,
    ) {
        if (items == null) {
            LoadingScreen(
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            FastScrollLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = values,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Compose requires unique keys in a lazy list, so each source id may appear only
                // once in the feed.
                items(
                    items = items,
                    key = { it.source.id },
                ) { item ->
                    FeedSourceSection(
                        ui = item,
                        getNovelState = getNovelState,
                        onClick = { onClickSource(item) },
                        onClickNovel = { novel -> onClickNovel(item, novel) },
                    )
                }
            }
        }
    }
}

/**
 * Picks one of three bodies from ui.results: null shows a loading line, an empty list shows a
 * no-results line, and anything else shows a scrolling row of covers.
 */
@Composable
fun FeedSourceSection(
    ui: NovelFeedItemUI,
    getNovelState: @Composable (Novel) -> State<Novel>,
    onClick: () -> Unit,
    onClickNovel: (Novel) -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Both the whole header row and the chevron button call the same onClick, so either one
        // opens the source.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = ui.title,
                    color = AuroraTheme.colors.accent,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The source's language code is shown as a localized display name instead of the
                // raw code.
                Text(
                    text = LocaleHelper.getLocalizedDisplayName(ui.source.lang),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            IconButton(onClick = onClick) {
                Icon(
                    imageVector = Icons.Outlined.ChevronRight,
                    contentDescription = null,
                )
            }
        }
        // Null and empty mean different things here: null is "still fetching" and an empty list is
        // "fetched, nothing found".
        when (val results = ui.results) {
            null -> {
                Text(
                    text = stringResource(MR.strings.loading),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            else -> {
                if (results.isEmpty()) {
                    Text(
                        text = stringResource(MR.strings.no_results_found),
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                } else {
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        contentPadding = PaddingValues(8.dp),
                    ) {
                        // No key is given, so cover items are tracked by their position in the
                        // list.
                        items(
                            items = results,
                        ) { result ->
                            val title by getNovelState(result)
                            Box(
                                modifier = Modifier.width(96.dp),
                            ) {
                                // A tap and a long press both open the same novel, and each passes
                                // the current state value rather than the feed's original
                                // snapshot.
                                EntryComfortableGridItem(
                                    title = title.title,
                                    onClick = { onClickNovel(title) },
                                    onLongClick = { onClickNovel(title) },
                                    titleMaxLines = 3,
                                    coverData = title.asNovelCover(),
                                    coverAlpha = if (title.favorite) 0.34f else 1f,
                                    coverBadgeStart = {
                                        InLibraryBadge(title.favorite)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
