/*
 * Collects a profile's totals, streaks, library counts, favorite genre and rarest achievements;
 * every field has a default of zero or null, so ProfileStats() gives an empty set of stats.
 */
package tachiyomi.domain.achievement.model

data class ProfileStats(
    val totalReadTime: Long = 0,
    val totalChaptersRead: Int = 0,
    val totalEpisodesWatched: Int = 0,
    val totalDownloads: Int = 0,
    val totalSearches: Int = 0,
    val longestStreak: Int = 0,
    val currentStreak: Int = 0,
    val mangaInLibrary: Int = 0,
    val animeInLibrary: Int = 0,
    val favoriteGenre: String? = null,
    val rarestAchievements: List<Achievement>? = null,
)
