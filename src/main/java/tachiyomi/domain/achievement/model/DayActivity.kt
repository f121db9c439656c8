/*
 * Pairs a calendar date with an activity level and activity type.
 */
package tachiyomi.domain.achievement.model

import java.time.LocalDate

data class DayActivity(
    val date: LocalDate,
    val level: Int,
    val type: ActivityType,
)
