/*
 * Adds one lazy-list row per season to the LazyListScope, each drawn by AnimeSeasonListItem with
 * the parent anime, full width, 16dp/4dp padding and screenHeight converted to Int. Rows are keyed
 * by the season's own anime id and share one content type.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.AnimeSeasonListItem
import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem
import tachiyomi.domain.entries.anime.model.Anime

/**
 * Seasons using Lazy runtime semantics.
 * This gives us the benefits of Lazy rendering.
 */
internal fun LazyListScope.seasonItems(
    anime: Anime,
    items: List<AnimeSeasonItem>,
    screenHeight: Float,
    onContinueWatchingClicked: ((AnimeSeasonItem) -> Unit)?,
    onSeasonClicked: (AnimeSeasonItem) -> Unit,
) {
    // Lazy list keys must be unique, so two seasons with the same anime id cannot both be shown.
    // The click lambda is remembered per onSeasonClicked, so rows keep the same callback while it
    // is unchanged. toInt truncates, so a screenHeight of 812.7 becomes 812.
    items(
        items = items,
        key = { it.seasonAnime.anime.id },
        contentType = { "season" },
    ) { season ->
        AnimeSeasonListItem(
            anime = anime,
            seasonItem = season,
            screenHeight = screenHeight.toInt(),
            onSeasonClicked = remember(onSeasonClicked) { { onSeasonClicked(it) } },
            onContinueWatchingClicked = onContinueWatchingClicked,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
        )
    }
}
