package eu.kanade.tachiyomi.ui.entries.anime

import tachiyomi.domain.items.episode.model.Episode

/** One row of the title screen's episode list. */
sealed interface EpisodeList {
    /** A gap of [count] episode numbers the source does not list. */
    data class MissingCount(val id: String, val count: Int) : EpisodeList

    data class Item(val episode: Episode, val selected: Boolean = false) : EpisodeList {
        val id: Long get() = episode.id
    }
}
