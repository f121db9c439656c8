package eu.kanade.presentation.more.stats

/** The section cards of the anime statistics page. */
enum class AnimeStatsCardType { TITLES, EPISODES, TRACKERS }

/** The section cards of the manga statistics page (EPISODES: its chapters card). */
enum class MangaStatsCardType { TITLES, EPISODES, TRACKERS }
