/*
 * Bundles watched and total episode counts with an optional, nullable progress percent.
 */
package eu.kanade.presentation.entries.anime.components.aurora

data class AnimeProgressSnapshot(
    val watchedCount: Int,
    val totalEpisodes: Int,
    val percent: Float?,
)
