/*
 * Carries one user's profile as an immutable value with level, experience, achievement counts and
 * timestamps.
 */
package tachiyomi.data.achievement

/**
 * Only username may be null.
 */
data class User_profile(
    val user_id: String,
    val username: String?,
    val level: Long,
    val current_xp: Long,
    val xp_to_next_level: Long,
    val total_xp: Long,
    val titles: String,
    val badges: String,
    val unlocked_themes: String,
    val achievements_unlocked: Long,
    val total_achievements: Long,
    val join_date: Long,
    val last_updated: Long,
)
