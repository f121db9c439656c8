/*
 * Renders the season rail as one lazy list item for an anime entry. It passes the season list and
 * both season callbacks unchanged to AnimeSeasonRailAurora.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem
import tachiyomi.domain.entries.anime.model.Anime

private class AnimeSeasonRailLambda(
    private val list: List<AnimeSeasonItem>,
    private val anime: Anime,
    private val onSeasonClick: (AnimeSeasonItem) -> Unit,
    private val onSeasonSelect: (AnimeSeasonItem) -> Unit,
    private val maxWidth: Int?,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // The season rail is only shown when there is more than one season
        if (list.size > 1) {
            // With zero or one season, nothing is drawn for this item. With two or more, the rail
            // gets the possibly null maxWidth through auroraCenteredMaxWidth, then 16dp side and
            // 6dp vertical padding.
            AnimeSeasonRailAurora(
                anime,
                list,
                onSeasonClick,
                onSeasonSelect,
                Modifier.auroraCenteredMaxWidth(maxWidth).padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }
    }
}
