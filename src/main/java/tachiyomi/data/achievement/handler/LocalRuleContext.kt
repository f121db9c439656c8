package tachiyomi.data.achievement.handler

import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.rule.RuleContext

/**
 * Answers rules from the engine's own state: feature uses and sessions from the collector,
 * unlocks from the progress map. Library questions read the main databases, which RuleContextImpl
 * does; no rule the registry builds asks them here.
 */
internal class LocalRuleContext(
    private val featureCollector: FeatureUsageCollector,
    private val allProgress: Map<String, AchievementProgress>,
) : RuleContext {

    override fun getUnlockedAchievementsCountExcluding(excludeCategories: Set<String>): Int =
        allProgress.values.count { it.isUnlocked && it.achievementId !in excludeCategories }

    override fun hasSessionInTimeRange(startHour: Int, endHour: Int): Boolean =
        featureCollector.sessionStartTimes.values.any { it in startHour..endHour }

    override fun getFeatureCount(feature: AchievementEvent.Feature): Int =
        featureCollector.featureCounts.getOrDefault(feature, 0)

    override fun getMaxSessionDuration(): Long = featureCollector.sessionDurations.maxOrNull() ?: 0L

    override suspend fun getLibraryCount(category: AchievementCategory): Int = libraryOnly()

    override suspend fun getCompletedCount(category: AchievementCategory): Int = libraryOnly()

    override suspend fun getOngoingCount(category: AchievementCategory): Int = libraryOnly()

    override suspend fun getChaptersRead(category: AchievementCategory): Int = libraryOnly()

    override suspend fun hasLibraryGenre(genre: String): Int = libraryOnly()

    override suspend fun getSourceDiversity(): Int = libraryOnly()

    override suspend fun getGenreDiversity(): Int = libraryOnly()

    override suspend fun hasCompletedWithMinChapters(category: AchievementCategory, minChapters: Int): Boolean =
        libraryOnly()

    private fun libraryOnly(): Nothing =
        throw UnsupportedOperationException("Library metrics are read by RuleContextImpl")
}
