/*
 * The media an achievement counts; rules pass this value to RuleContext queries.
 */
package tachiyomi.domain.achievement.model

enum class AchievementCategory {
    ANIME,
    MANGA,
    NOVEL,
    BOTH,
    ALL,
    MIXED,
    SECRET,
}
