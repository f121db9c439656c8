/*
 * Models the statistics page as a sealed set of states: one loading object and one success class
 * per media type, each holding the StatsData groups its content reads. Anime carries episodes
 * where novel and manga carry chapters, and all three share the Trackers group.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.runtime.Immutable
import eu.kanade.presentation.more.stats.data.StatsData

/** What a statistics page shows: loading, or the figures of its media. */
sealed interface StatsScreenState {
    @Immutable
    data object Loading : StatsScreenState

    @Immutable
    data class SuccessNovel(
        val overview: StatsData.NovelOverview,
        val titles: StatsData.NovelTitles,
        val chapters: StatsData.Chapters,
        val trackers: StatsData.Trackers,
    ) : StatsScreenState

    @Immutable
    data class SuccessAnime(
        val overview: StatsData.AnimeOverview,
        val titles: StatsData.AnimeTitles,
        val episodes: StatsData.Episodes,
        val trackers: StatsData.Trackers,
    ) : StatsScreenState

    @Immutable
    data class SuccessManga(
        val overview: StatsData.MangaOverview,
        val titles: StatsData.MangaTitles,
        val chapters: StatsData.Chapters,
        val trackers: StatsData.Trackers,
    ) : StatsScreenState
}
