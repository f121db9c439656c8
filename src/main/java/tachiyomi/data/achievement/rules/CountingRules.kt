/*
 * Turns single events into achievement progress. Each rule's evaluateDelta takes an event and the
 * stored progress, then returns Update with the new value or NoChange. Its evaluateFull recomputes
 * the value from the RuleContext. The quantity, completion and feature rules step by one per
 * matching event. The time window and meta rules recompute through evaluateFull on each relevant
 * event.
 */
package tachiyomi.data.achievement.rules

import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.rule.AchievementRule
import tachiyomi.domain.achievement.rule.RuleContext
import tachiyomi.domain.achievement.rule.RuleResult

/** One step per chapter read or episode watched in [category]. */
class QuantityRule(
    override val achievementId: String,
    private val category: AchievementCategory,
) : AchievementRule {
    /**
     * Non-media events have a null category, which accepts rejects; a ChapterRead under an ALL
     * rule takes progress 4 to 5.
     */
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult =
        if (category.accepts(event.consumptionCategory())) RuleResult.Update(currentProgress + 1) else RuleResult.NoChange

    override suspend fun evaluateFull(ctx: RuleContext): Int = ctx.getChaptersRead(category)
}

/** One step per title completed in [category]. */
class CompletionRule(
    override val achievementId: String,
    private val category: AchievementCategory,
) : AchievementRule {
    /**
     * Only the completion events MangaCompleted, AnimeCompleted and NovelCompleted carry a
     * category here, so reading events never step it.
     */
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult =
        if (category.accepts(event.completionCategory())) RuleResult.Update(currentProgress + 1) else RuleResult.NoChange

    override suspend fun evaluateFull(ctx: RuleContext): Int = ctx.getCompletedCount(category)
}

/** One step per use of [feature]. */
class FeatureRule(
    override val achievementId: String,
    private val feature: AchievementEvent.Feature,
) : AchievementRule {
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult =
        if (event is AchievementEvent.FeatureUsed && event.feature == feature) {
            RuleResult.Update(currentProgress + 1)
        } else {
            RuleResult.NoChange
        }

    override suspend fun evaluateFull(ctx: RuleContext): Int = ctx.getFeatureCount(feature)
}

/** Done (progress 1) once a session started between [startHour] and [endHour], both inclusive. */
class TimeWindowRule(
    override val achievementId: String,
    private val startHour: Int,
    private val endHour: Int,
) : AchievementRule {
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult {
        // Only session starts and reading or watching events can change the result.
        if (event !is AchievementEvent.SessionStarted && event.consumptionCategory() == null) return RuleResult.NoChange
        // Progress is 0 or 1: at 0 with a matching session it becomes 1; at 1 nothing changes.
        return if (evaluateFull(ctx) > currentProgress) RuleResult.Update(1) else RuleResult.NoChange
    }

    override suspend fun evaluateFull(ctx: RuleContext): Int = if (ctx.hasSessionInTimeRange(startHour, endHour)) 1 else 0
}

/** Counts the other achievements already unlocked. */
class MetaRule(
    override val achievementId: String,
) : AchievementRule {
    override suspend fun evaluateDelta(event: AchievementEvent, currentProgress: Int, ctx: RuleContext): RuleResult {
        val count = evaluateFull(ctx)
        // Sets the count itself, so progress can drop when fewer others are unlocked.
        return if (count != currentProgress) RuleResult.Update(count) else RuleResult.NoChange
    }

    /**
     * Its own id is left out so it never counts itself.
     */
    override suspend fun evaluateFull(ctx: RuleContext): Int =
        ctx.getUnlockedAchievementsCountExcluding(setOf(achievementId))
}
