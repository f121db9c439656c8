/*
 * Plain holder for an achievement's title, its optional description and its optional hint.
 */
package tachiyomi.data.achievement.localization

data class AchievementLocalizedText(
    val title: String,
    val description: String?,
    val hint: String?,
)
