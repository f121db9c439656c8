package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import tachiyomi.domain.items.episode.model.Episode

/** One row of the title screen's episode list. */
sealed interface EpisodeList {
    /** A gap of [count] episode numbers the source does not list. */
    data class MissingCount(val id: String, val count: Int) : EpisodeList

    data class Item(
        val episode: Episode,
        val selected: Boolean = false,
        val downloadState: AnimeDownload.State = AnimeDownload.State.NOT_DOWNLOADED,
        val downloadProgress: Int = 0,
    ) : EpisodeList {
        val id: Long get() = episode.id
    }
}
