package tachiyomi.data.achievement.rules

import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.rule.AchievementRule
import tachiyomi.domain.achievement.rule.RuleContext
import tachiyomi.domain.achievement.rule.RuleResult

/** Progress is the current run of days with reading or watching. */
class StreakRule(
    override val achievementId: String,
    private val streakChecker: StreakAchievementChecker,
) : AchievementRule {
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult {
        if (event.consumptionCategory() == null && event !is AchievementEvent.SessionStarted) return RuleResult.NoChange
        val streak = streakChecker.getCurrentStreak()
        // A broken streak does not take away progress already made.
        return if (streak > currentProgress) RuleResult.Update(streak) else RuleResult.NoChange
    }

    override suspend fun evaluateFull(ctx: RuleContext): Int = streakChecker.getCurrentStreak()
}
