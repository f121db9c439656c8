/*
 * Groups optional moko string resources for an achievement's title, description and three hint
 * levels.
 */
package eu.kanade.tachiyomi.data.achievement.localization

import dev.icerock.moko.resources.StringResource

/**
 * Every field defaults to null, so an instance need only set the texts that have resources.
 */
internal data class AchievementTextResourceRefs(
    val title: StringResource? = null,
    val description: StringResource? = null,
    val hintVague: StringResource? = null,
    val hintDirect: StringResource? = null,
    val hintObvious: StringResource? = null,
)
