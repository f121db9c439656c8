/*
 * Scores a balance achievement as the smaller of the manga and anime chapter counts, so it rises
 * only when the lower count rises. Delta evaluation recomputes this from the context after reading
 * or watching events. Full evaluation returns the same value directly.
 */
package tachiyomi.data.achievement.rules

import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.rule.AchievementRule
import tachiyomi.domain.achievement.rule.RuleContext
import tachiyomi.domain.achievement.rule.RuleResult

class BalancedRule(
    override val achievementId: String,
) : AchievementRule {

    override suspend fun evaluateDelta(
        event: AchievementEvent,
        currentProgress: Int,
        ctx: RuleContext,
    ): RuleResult {
        // Recalculate on any progress event
        val isProgressEvent = event is AchievementEvent.ChapterRead ||
            event is AchievementEvent.EpisodeWatched ||
            event is AchievementEvent.NovelChapterRead

        // Any other event leaves progress untouched. currentProgress is never read, because the
        // value is always recomputed.
        if (!isProgressEvent) return RuleResult.NoChange

        // A NovelChapterRead event triggers this recomputation, though novel counts are not part
        // of the result.
        val mangaRead = ctx.getChaptersRead(AchievementCategory.MANGA)
        val animeRead = ctx.getChaptersRead(AchievementCategory.ANIME)

        // For example, 40 manga chapters and 12 anime episodes give 12.
        return RuleResult.Update(minOf(mangaRead, animeRead))
    }

    override suspend fun evaluateFull(ctx: RuleContext): Int {
        val mangaRead = ctx.getChaptersRead(AchievementCategory.MANGA)
        val animeRead = ctx.getChaptersRead(AchievementCategory.ANIME)

        val master = minOf(mangaRead, animeRead)
        return master
    }
}
