/*
 * Renders one season row of a lazy list by index: it casts the item to AnimeSeasonItem and passes
 * the shared anime, the click handlers and a width-capped, padded modifier to AnimeSeasonListItem.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.components.AnimeSeasonListItem
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem
import tachiyomi.domain.entries.anime.model.Anime

class SeasonItemContent12(
    val items: List<Any?>,
    val anime: Anime,
    val screenHeight: Float,
    val onSeasonClicked: (AnimeSeasonItem) -> Unit,
    val onContinueWatchingClicked: (AnimeSeasonItem) -> Unit,
    val contentMaxWidthDp: Int?,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws ClassCastException if the item at index is not an AnimeSeasonItem.
        val s = items[index] as AnimeSeasonItem
        // Truncates toward zero, so 812.7 becomes 812.
        val dp = screenHeight.toInt()
        var mod = Modifier.fillMaxWidth().auroraCenteredMaxWidth(contentMaxWidthDp).padding(horizontal = 16.dp, vertical = 4.dp)
        // Season clicks go through a wrapping lambda, while continue-watching clicks pass the
        // handler as is.
        AnimeSeasonListItem(
            anime = anime,
            season = s,
            screenHeight = dp,
            onSeasonClicked = { onSeasonClicked(it) },
            onContinueWatchingClicked = onContinueWatchingClicked,
            modifier = mod,
        )
    }
}
