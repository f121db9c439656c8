/*
 * Shows a vertically scrolling feed of catalogue sources, each followed by a horizontal row of
 * manga results. MangaFeedScreen reads the item list from the state and works out a refreshing
 * flag from it. It wraps everything in a hold-to-refresh container and shows either a placeholder
 * text or one FeedSourceSection per item. Each section has a clickable header, then a loading
 * text, a no-results message or a row of covers. Manga are read through getMangaState, so covers,
 * titles and favorite dimming follow the latest stored value, and clicks pass that value to the
 * caller.
 */
package eu.kanade.presentation.browse.manga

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.InLibraryBadge
import eu.kanade.presentation.entries.components.AuroraEntryHoldToRefresh
import eu.kanade.presentation.library.components.EntryComfortableGridItem
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.ui.browse.manga.feed.MangaFeedItemUI
import eu.kanade.tachiyomi.ui.browse.manga.feed.MangaFeedScreenState
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.asMangaCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun MangaFeedScreen(
    state: MangaFeedScreenState,
    contentPadding: PaddingValues,
    onClickSource: (MangaFeedItemUI, String) -> Unit,
    onClickManga: (Manga) -> Unit,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onRefresh: () -> Unit,
) {
    val items = state.items
    val spec = rememberAuroraAdaptiveSpec()
    // The feed counts as refreshing while any source still has null results, meaning its search
    // has not finished. For example, three sources with one null result list give true. A null
    // item list gives false.
    val isRefreshing = items?.any { it.results == null } ?: false
    // The gesture is enabled only once the item list exists, so there is no refresh before the
    // first load.
    AuroraEntryHoldToRefresh(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
        enabled = items != null,
    ) {
        when {
            // A null list and an empty list both land here, so the not-yet-loaded state also shows
            // this message.
            items.isNullOrEmpty() -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("No Catalogue Sources found.")
                }
            }
            else -> {
                LazyColumn(
                    contentPadding = contentPadding,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The source callback gets both the item and its title. The manga callback
                    // gets the value picked inside the section.
                    items(items) { item: MangaFeedItemUI ->
                        FeedSourceSection(
                            item,
                            getMangaState,
                            { onClickSource(item, item.title) },
                            { onClickManga(it) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun FeedSourceSection(
    ui: MangaFeedItemUI,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onClickSource: () -> Unit,
    onClickManga: (Manga) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(top = 8.dp),
    ) {
        // The whole header row and the arrow button both call onClickSource, so either tap opens
        // the same source.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClickSource).padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all the width left over, which pushes the arrow
            // button to the end of the row.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = ui.title,
                    color = AuroraTheme.colors.accent,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The source's language code is turned into a readable locale name under the
                // title.
                Text(
                    text = LocaleHelper.getLocalizedDisplayName(ui.source.lang),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            IconButton(onClick = onClickSource) {
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowForward,
                    contentDescription = stringResource(MR.strings.action_open_related),
                )
            }
        }

        // Three outcomes follow. Null results fall through the elvis to the loading text. An empty
        // list shows the no-results message. A non-empty list shows the cover row. The let block
        // ends in Unit rather than null, so the elvis branch runs only when results is null.
        ui.results?.let { mangas ->
            if (mangas.isEmpty()) {
                Text(
                    text = stringResource(MR.strings.no_results_found),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            } else {
                LazyRow(
                    contentPadding = PaddingValues(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    items(mangas) { item ->
                        val mangaState = getMangaState(item)
                        Box(
                            modifier = Modifier.width(96.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // A long click does the same thing as a normal click. Library
                            // favorites get the badge and a cover faded to 0.34 alpha, while all
                            // others stay fully opaque.
                            EntryComfortableGridItem(
                                title = mangaState.value.title,
                                titleMaxLines = 3,
                                coverData = mangaState.value.asMangaCover(),
                                badge = {
                                    InLibraryBadge(mangaState.value.favorite)
                                },
                                onLongClick = {
                                    onClickManga(mangaState.value)
                                },
                                onClick = {
                                    onClickManga(mangaState.value)
                                },
                                coverAlpha = if (mangaState.value.favorite) 0.34f else 1f,
                            )
                        }
                    }
                }
            }
        } ?: Text(
            text = stringResource(MR.strings.loading),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
