package eu.kanade.domain.entries.anime.model

import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime

/** The episode list's downloaded filter from the anime's episode flags; "downloaded only" forces it to IS. */
fun Anime.effectiveDownloadedFilter(downloadedOnly: Boolean): TriState = when {
    downloadedOnly -> TriState.ENABLED_IS
    episodeFlags and Anime.EPISODE_SHOW_DOWNLOADED != 0L -> TriState.ENABLED_IS
    episodeFlags and Anime.EPISODE_SHOW_NOT_DOWNLOADED != 0L -> TriState.ENABLED_NOT
    else -> TriState.DISABLED
}

/** The season list's downloaded filter from the anime's season flags; "downloaded only" forces it to IS. */
fun Anime.effectiveSeasonDownloadedFilter(downloadedOnly: Boolean): TriState = when {
    downloadedOnly -> TriState.ENABLED_IS
    seasonFlags and Anime.SEASON_SHOW_DOWNLOADED != 0L -> TriState.ENABLED_IS
    seasonFlags and Anime.SEASON_SHOW_NOT_DOWNLOADED != 0L -> TriState.ENABLED_NOT
    else -> TriState.DISABLED
}
