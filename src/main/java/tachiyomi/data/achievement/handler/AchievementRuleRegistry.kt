package tachiyomi.data.achievement.handler

import java.util.concurrent.ConcurrentHashMap
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.rules.BalancedRule
import tachiyomi.data.achievement.rules.CompletionRule
import tachiyomi.data.achievement.rules.FeatureRule
import tachiyomi.data.achievement.rules.MetaRule
import tachiyomi.data.achievement.rules.QuantityRule
import tachiyomi.data.achievement.rules.StreakRule
import tachiyomi.data.achievement.rules.TimeWindowRule
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.model.AchievementType
import tachiyomi.domain.achievement.rule.AchievementRule

/**
 * Finds the rule that measures an achievement: a rule registered for its id, else one built from
 * its type. BALANCED weighs the manga and anime totals; LIBRARY and DIVERSITY only have registered
 * rules; SECRET achievements are unlocked by the code that finds them.
 */
class AchievementRuleRegistry(
    private val streakChecker: StreakAchievementChecker,
) {
    private val registered = ConcurrentHashMap<String, AchievementRule>()

    fun register(rule: AchievementRule) {
        registered[rule.achievementId] = rule
    }

    fun ruleFor(achievement: Achievement): AchievementRule? {
        registered[achievement.id]?.let { return it }
        return when (achievement.type) {
            AchievementType.QUANTITY -> QuantityRule(achievement.id, achievement.category)
            AchievementType.EVENT -> CompletionRule(achievement.id, achievement.category)
            AchievementType.STREAK -> StreakRule(achievement.id, streakChecker)
            AchievementType.META -> MetaRule(achievement.id)
            AchievementType.FEATURE -> FEATURES[achievement.id]?.let { FeatureRule(achievement.id, it) }
            AchievementType.TIME -> TIME_WINDOWS[achievement.id]?.let { TimeWindowRule(achievement.id, it.first, it.last) }
            AchievementType.BALANCED -> BalancedRule(achievement.id)
            AchievementType.LIBRARY,
            AchievementType.DIVERSITY,
            AchievementType.SECRET,
            -> null
        }
    }

    companion object {
        /** Feature achievements of the definitions file and the feature each one counts. */
        val FEATURES = mapOf(
            "settings_explorer" to AchievementEvent.Feature.SETTINGS,
            "filter_master" to AchievementEvent.Feature.FILTER,
            "logo_enthusiast" to AchievementEvent.Feature.LOGO_CLICK,
            "secret_hall_visitor" to AchievementEvent.Feature.SECRET_HALL_UNLOCKED,
            "about_hidden_feature" to AchievementEvent.Feature.ABOUT_HIDDEN_FEATURE,
        )

        /** Time achievements and their session start hours, both ends inclusive. */
        val TIME_WINDOWS = mapOf(
            "night_owl" to 0..4,
            "early_bird" to 5..7,
        )
    }
}
