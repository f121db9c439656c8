package eu.kanade.presentation.more.stats

/** The section cards of the novel statistics page. */
enum class NovelStatsCardType {
    TITLES,
    TRACKERS,
}
