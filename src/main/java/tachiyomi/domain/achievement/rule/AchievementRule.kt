package tachiyomi.domain.achievement.rule

import tachiyomi.domain.achievement.model.AchievementEvent

/**
 * Computes one achievement's progress. [evaluateDelta] answers a single event; [evaluateFull]
 * recounts from the context alone.
 */
interface AchievementRule {
    val achievementId: String

    suspend fun evaluateDelta(
        event: AchievementEvent,
        currentProgress: Int,
        ctx: RuleContext,
    ): RuleResult

    suspend fun evaluateFull(ctx: RuleContext): Int
}
