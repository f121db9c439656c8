package eu.kanade.tachiyomi.ui.player.controls

import tachiyomi.domain.items.episode.model.Episode

/** An episode of the player's episode list. */
data class EpisodeListItem(val episode: Episode)
