/*
 * Shows a feed of anime grouped by source: the whole screen shows a loading screen, an empty
 * screen or a vertical list of sections, depending on whether state.items is null, empty or
 * filled. Each section has a header with the source title and its language name. Tapping the
 * header opens a global search. Below the header the section shows a loading text, a no-results
 * text or a horizontal row of cards. A hold-to-refresh wrapper shows its indicator while any
 * section still has null results. Every card reads its anime through getAnimeState, so it draws
 * the current Anime rather than the raw result entry.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.ui.browse.anime.feed.AnimeFeedItemUI
import eu.kanade.tachiyomi.ui.browse.anime.feed.AnimeFeedScreenState
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.asAnimeCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

@Composable
fun AnimeFeedScreen(
    state: AnimeFeedScreenState,
    contentPadding: PaddingValues,
    onClickAnime: (AnimeFeedItemUI, Anime) -> Unit,
    onClickAnimeGlobal: (AnimeFeedItemUI) -> Unit,
    getAnimeState: @Composable (Anime) -> State<Anime>,
    onRefresh: () -> Unit,
) {
    // A null list means the feed has not loaded yet, so refresh stays disabled until items is
    // non-null.
    val items = state.items
    val adaptiveSpec = rememberAuroraAdaptiveSpec()

    // Refreshing while any source still has no results
    AuroraEntryHoldToRefresh(
        refreshing = items.orEmpty().any { it.results == null },
        onRefresh = onRefresh,
        enabled = items != null,
    ) {
        // The when below relies on the null branch coming first, so that later branches can call
        // isEmpty on a non-null list.
        val feedItems = state.items
        when {
            // Null shows the loading screen and an empty list shows the no-results screen; with
            // three sources the else branch draws three sections.
            feedItems == null -> LoadingScreen(
                modifier = Modifier.padding(contentPadding),
            )
            feedItems.isEmpty() -> EmptyScreen(
                stringRes = MR.strings.no_results_found,
                modifier = Modifier.padding(contentPadding),
            )
            else -> {
                AuroraLazyColumn(
                    contentPadding = contentPadding,
                    adaptiveSpec = adaptiveSpec,
                ) {
                    // Each feed item becomes one section, and both click lambdas capture
                    // browseItem, so the caller learns which source the anime or global search
                    // came from.
                    items(feedItems) { browseItem ->
                        FeedSourceSection(
                            ui = browseItem,
                            getAnimeState = getAnimeState,
                            onClickAnimeGlobal = { onClickAnimeGlobal(browseItem) },
                            onClickAnime = { anime -> onClickAnime(browseItem, anime) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one source: a clickable header row and then a body chosen from that source's results.
 */
@Composable
fun FeedSourceSection(
    ui: AnimeFeedItemUI,
    getAnimeState: @Composable (Anime) -> State<Anime>,
    onClickAnimeGlobal: () -> Unit,
    onClickAnime: (Anime) -> Unit,
) {
    Column(modifier = Modifier.padding(top = MaterialTheme.padding.small)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClickAnimeGlobal)
                .padding(start = MaterialTheme.padding.medium, end = MaterialTheme.padding.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the title and language texts all the width left over, which keeps
            // the chevron button at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = ui.title,
                    color = AuroraTheme.colors.accent,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = LocaleHelper.getLocalizedDisplayName(ui.source.lang),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The button runs the same action as the row click, so both lead to global search.
            IconButton(onClick = onClickAnimeGlobal) {
                Icon(
                    Icons.Outlined.ChevronRight,
                    contentDescription = stringResource(MR.strings.action_global_search),
                )
            }
        }

        // Null results mean this source is still loading, while an empty list means it finished
        // with nothing; the top-level refresh indicator checks for the same null.
        ui.results.also { result ->
            when {
                result == null -> {
                    Text(
                        text = stringResource(MR.strings.loading),
                        modifier = Modifier.padding(horizontal = MaterialTheme.padding.medium),
                    )
                }
                result.isEmpty() -> {
                    Text(
                        text = stringResource(MR.strings.no_results_found),
                        modifier = Modifier.padding(horizontal = MaterialTheme.padding.medium),
                    )
                }
                else -> {
                    LazyRow(
                        contentPadding = PaddingValues(MaterialTheme.padding.small),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        items(result) {
                            // Each card calls getAnimeState for its own entry, so the title, cover
                            // and favorite flag follow that entry's current state instead of the
                            // value in results.
                            val title by getAnimeState(it)
                            // A short click and a long click both pass the current anime to
                            // onClickAnime, and the badge is enabled only when that anime is a
                            // favorite.
                            AnimeGlobalSearchCard(
                                title = title.title,
                                coverData = title.asAnimeCover(),
                                onClick = { onClickAnime(title) },
                                onLongClick = { onClickAnime(title) },
                                badge = {
                                    InLibraryBadge(enabled = title.favorite)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
