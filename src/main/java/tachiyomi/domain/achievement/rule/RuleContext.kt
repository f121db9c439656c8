package tachiyomi.domain.achievement.rule

import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent

/**
 * What a rule may ask about the user's library, activity and the other achievements.
 */
interface RuleContext {
    suspend fun getLibraryCount(category: AchievementCategory): Int

    suspend fun getCompletedCount(category: AchievementCategory): Int

    suspend fun getOngoingCount(category: AchievementCategory): Int

    suspend fun getChaptersRead(category: AchievementCategory): Int

    /** Unlocked achievements, leaving out the ids in [excludeCategories]. */
    fun getUnlockedAchievementsCountExcluding(excludeCategories: Set<String>): Int

    /** Library entries with a tag matching [genre]. */
    suspend fun hasLibraryGenre(genre: String): Int

    fun hasSessionInTimeRange(startHour: Int, endHour: Int): Boolean

    fun getFeatureCount(feature: AchievementEvent.Feature): Int

    fun getMaxSessionDuration(): Long

    suspend fun getSourceDiversity(): Int

    suspend fun getGenreDiversity(): Int

    suspend fun hasCompletedWithMinChapters(category: AchievementCategory, minChapters: Int): Boolean
}
