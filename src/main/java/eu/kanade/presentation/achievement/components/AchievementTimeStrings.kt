package eu.kanade.presentation.achievement.components

import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR

/** String resources used to format achievement time values */
data class AchievementTimeStrings(
    val hoursMinutes: StringResource = MR.strings.achievement_hours_minutes_alt,
    val hours: StringResource = MR.strings.achievement_hours,
    val minutes: StringResource = MR.strings.achievement_minutes_alt,
)
