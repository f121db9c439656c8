package tachiyomi.data.achievement.localization

import tachiyomi.data.achievement.model.AchievementJson

/**
 * Interface for resolving achievement text.
 * Allows mocking in tests.
 */
interface AchievementTextResolver {
    /**
     * Builds the localized text for a single achievement from its JSON definition.
     */
    fun resolve(json: AchievementJson): AchievementLocalizedText
}
