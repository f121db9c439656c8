/*
 * Immutable bundle of four integer counts, compared by value as a data class.
 */
package eu.kanade.tachiyomi.ui.home

internal data class HomeGreetingStats(
    val achievementCount: Int,
    val episodesWatched: Int,
    val librarySize: Int,
    val currentStreak: Int,
)
