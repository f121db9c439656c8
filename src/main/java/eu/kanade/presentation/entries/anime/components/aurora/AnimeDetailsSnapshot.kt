package eu.kanade.presentation.entries.anime.components.aurora

/** What the anime's stats card shows: episodes seen of all, and that share as a 0–1 fraction. */
data class AnimeDetailsSnapshot(
    val watchedCount: Int,
    val totalEpisodes: Int,
    val progressPercent: Float,
)
