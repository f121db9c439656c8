package eu.kanade.tachiyomi.ui.entries.anime

import talnerio.domain.anime.SeasonAnime

/** One row of an anime's seasons list on its title screen. */
data class AnimeSeasonItem(
    val seasonAnime: SeasonAnime,
)
