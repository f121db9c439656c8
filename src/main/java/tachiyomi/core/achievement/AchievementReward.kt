/*
 * A closed set of reward kinds an achievement may grant: a localized title, or an app icon, aura
 * or theme picked by string id.
 */
package tachiyomi.core.achievement

import dev.icerock.moko.resources.StringResource

sealed class AchievementReward {
    data class Title(val title: StringResource) : AchievementReward()
    data class AppIcon(val iconId: String) : AchievementReward()
    data class Aura(val auraId: String) : AchievementReward()
    data class Theme(val themeId: String) : AchievementReward()
}
