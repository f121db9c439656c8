package priverix.domain.items.episode.interactor

import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode

/** Which new episodes of a library update to download at once. */
class FilterEpisodesForDownload(
    private val downloadPreferences: DownloadPreferences,
) {
    /** The unseen [episodes] of [anime] while "download new" is on, else none. */
    fun await(episodes: List<Episode>, anime: Anime): List<Episode> =
        if (downloadPreferences.downloadNewChapters().get()) episodes.filterNot { it.seen } else emptyList()
}
