/*
 * Describes one season switcher entry: target anime, label, selection state and season data.
 */
package eu.kanade.presentation.entries.anime.components

import talnerio.domain.anime.SeasonAnime

data class AnimeSeasonSwitcherItem(
    val animeId: Long,
    val label: String,
    val selected: Boolean,
    val seasonAnime: SeasonAnime,
)
