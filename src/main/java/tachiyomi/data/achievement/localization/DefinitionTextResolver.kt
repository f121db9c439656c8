package tachiyomi.data.achievement.localization

import tachiyomi.data.achievement.model.AchievementJson

/**
 * Uses the texts written in the definitions file.
 */
class DefinitionTextResolver : AchievementTextResolver {
    override fun resolve(json: AchievementJson): AchievementLocalizedText =
        AchievementLocalizedText(json.title, json.description, json.hint)
}
