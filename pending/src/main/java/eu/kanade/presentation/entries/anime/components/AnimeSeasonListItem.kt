/*
 * Renders one season of an anime as a grid cell or list row, using the layout set by the parent
 * anime's season display mode. It picks the title from the parent's season flags and builds a
 * cover descriptor from the season's own anime. Clicks, badges and the optional continue action
 * are then handed to the shared library item for that layout. In every layout, tap, long press and
 * continue all pass the same season object.
 */
package eu.kanade.presentation.entries.anime.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import talnerio.domain.anime.SeasonAnime
import talnerio.domain.anime.SeasonDisplayMode
import eu.kanade.presentation.library.components.DownloadsBadge
import eu.kanade.presentation.library.components.EntryCompactGridItem
import eu.kanade.presentation.library.components.EntryComfortableGridItem
import eu.kanade.presentation.library.components.EntryListItem
import eu.kanade.presentation.library.components.LanguageBadge
import eu.kanade.presentation.library.components.UnviewedBadge
import eu.kanade.presentation.util.formatEpisodeNumber
import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The continue overlay is null when onContinueClick is null or item.showContinueOverlay is false.
 * For example, a callback with showContinueOverlay false still yields null, so no overlay is
 * drawn. Otherwise the callback is wrapped to receive item.seasonAnime.
 */
@Composable
fun AnimeSeasonListItem(
    anime: Anime,
    item: AnimeSeasonItem,
    index: Int,
    onClick: (SeasonAnime) -> Unit,
    onContinueClick: ((SeasonAnime) -> Unit)?,
    modifier: Modifier,
) {
    // `display` is the season's anime and supplies the title and cover. `anime` is the parent,
    // whose flags, display mode and grid size control how the season is shown.
    val display = item.seasonAnime.anime
    // Flag bit that shows the season number instead of the season's own title
    val title = if ((anime.seasonFlags and 0x8000000L) == 0x8000000L) {
        // The season number goes through formatEpisodeNumber before it is placed into the
        // localized template.
        stringResource(MR.strings.display_mode_season, formatEpisodeNumber(display.seasonNumber))
            .replace("\\", "\"")
    } else {
        // When the flag bit is clear, the season's own stored title is shown unchanged.
        display.title
    }
    // All branches build the same AnimeCover from display and map both tap and long press to
    // onClick. They differ only in which item they use and where the badges go.
    when (anime.seasonDisplayGridMode) {
        // The comfortable grid shows the download and unseen counts in the main badge slot, with
        // the language badge in the top-end corner.
        SeasonDisplayMode.ComfortableGrid -> EntryComfortableGridItem(
            title = title,
            coverData = AnimeCover(
                animeId = display.id,
                sourceId = display.source,
                isAnimeFavorite = display.favorite,
                url = display.thumbnailUrl,
                lastModified = display.coverLastModified,
            ),
            onClick = { onClick(item.seasonAnime) },
            onLongClick = { onClick(item.seasonAnime) },
            badge = {
                DownloadsBadge(count = item.downloadCount)
                UnviewedBadge(count = item.unseenCount)
            },
            topEndBadge = {
                LanguageBadge(isLocal = item.isLocal, sourceLanguage = item.sourceLanguage)
            },
            onContinueClick = onContinueClick?.takeIf { item.showContinueOverlay }?.let { callback ->
                { callback(item.seasonAnime) }
            },
        )
        // Compact and cover-only modes share EntryCompactGridItem, with the counts at the cover's
        // start and the language badge at its end.
        SeasonDisplayMode.CompactGrid, SeasonDisplayMode.CoverOnlyGrid -> EntryCompactGridItem(
            // Cover-only grid hides the title
            title = if (anime.seasonDisplayGridMode is SeasonDisplayMode.CompactGrid) title else null,
            coverData = AnimeCover(
                animeId = display.id,
                sourceId = display.source,
                isAnimeFavorite = display.favorite,
                url = display.thumbnailUrl,
                lastModified = display.coverLastModified,
            ),
            onClick = { onClick(item.seasonAnime) },
            onLongClick = { onClick(item.seasonAnime) },
            coverBadgeStart = {
                DownloadsBadge(count = item.downloadCount)
                UnviewedBadge(count = item.unseenCount)
            },
            coverBadgeEnd = {
                LanguageBadge(isLocal = item.isLocal, sourceLanguage = item.sourceLanguage)
            },
            onContinueClick = onContinueClick?.takeIf { item.showContinueOverlay }?.let { callback ->
                { callback(item.seasonAnime) }
            },
        )
        // List mode puts all three badges in one slot and also passes the modifier, the parent's
        // grid size and the row index.
        SeasonDisplayMode.List -> EntryListItem(
            modifier = modifier,
            title = title,
            coverData = AnimeCover(
                animeId = display.id,
                sourceId = display.source,
                isAnimeFavorite = display.favorite,
                url = display.thumbnailUrl,
                lastModified = display.coverLastModified,
            ),
            onClick = { onClick(item.seasonAnime) },
            onLongClick = { onClick(item.seasonAnime) },
            gridSize = anime.seasonDisplayGridSize,
            badge = {
                DownloadsBadge(count = item.downloadCount)
                UnviewedBadge(count = item.unseenCount)
                LanguageBadge(isLocal = item.isLocal, sourceLanguage = item.sourceLanguage)
            },
            onContinueClick = onContinueClick?.takeIf { item.showContinueOverlay }?.let { callback ->
                { callback(item.seasonAnime) }
            },
            index = index,
        )
    }
}
