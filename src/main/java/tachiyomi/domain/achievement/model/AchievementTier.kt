/*
 * Holds one achievement tier's level, threshold, points, title, and optional description and badge
 * icon.
 */
package tachiyomi.domain.achievement.model

data class AchievementTier(
    val level: Int,
    val threshold: Int,
    val points: Int,
    val title: String,
    val description: String?,
    val badgeIcon: String?,
) {
    companion object
}
