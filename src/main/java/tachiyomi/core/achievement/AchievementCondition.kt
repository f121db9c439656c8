/*
 * A closed set of unlock conditions, so a `when` over it can be exhaustive, with each variant
 * holding only its own threshold.
 */
package tachiyomi.core.achievement

sealed class AchievementCondition {
    data class ChaptersRead(val count: Int) : AchievementCondition()
    data class LibrarySize(val count: Int) : AchievementCondition()
    /**
     * The hours are stored as given, and nothing here checks their range or order.
     */
    data class NightReading(
        val startHour: Int,
        val endHour: Int
    ) : AchievementCondition()
    data class Streak(val days: Int) : AchievementCondition()
    data object HiddenDiscovery : AchievementCondition()
}
