/*
 * Answers achievement-rule queries about the user's library and activity by reading three database
 * handlers for manga, anime and novels, plus session and feature data held by
 * FeatureUsageCollector. Count methods query one handler for a single-media category and add all
 * three handlers for ALL, MIXED, BOTH and SECRET, treating a missing row as zero. Points and
 * unlocked counts come only from the allProgress and allAchievementsMap given at construction, so
 * they reflect whatever snapshot the caller supplied. Source and genre diversity are handed off to
 * DiversityAchievementChecker.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.rules.GenreAliases
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.rule.RuleContext
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository

/**
 * Implementation of RuleContext for evaluating achievement rules.
 *
 * Provides access to library data, reading statistics, and other metrics
 * needed for achievement rule evaluation.
 */
class RuleContextImpl(
    private val mangaHandler: MangaDatabaseHandler,
    private val animeHandler: AnimeDatabaseHandler,
    private val novelHandler: NovelDatabaseHandler,
    @Suppress("UNUSED_PARAMETER") private val mangaRepository: MangaRepository,
    @Suppress("UNUSED_PARAMETER") private val animeRepository: AnimeRepository,
    @Suppress("UNUSED_PARAMETER") private val novelRepository: NovelRepository,
    private val diversityChecker: DiversityAchievementChecker,
    @Suppress("UNUSED_PARAMETER") private val streakChecker: StreakAchievementChecker,
    private val featureCollector: FeatureUsageCollector,
    private val allProgress: LinkedHashMap<String, AchievementProgress>,
    private val allAchievementsMap: Map<String, Achievement>,
) : RuleContext {

    /**
     * Library size for the category, taken from each handler's countLibrary query; a query that
     * returns no row counts as 0.
     */
    override suspend fun getLibraryCount(category: AchievementCategory): Int {
        return when (category) {
            AchievementCategory.MANGA -> mangaHandler.awaitOneOrNull { mangasQueries.countLibrary() } ?: 0L
            AchievementCategory.ANIME -> animeHandler.awaitOneOrNull { animesQueries.countLibrary() } ?: 0L
            AchievementCategory.NOVEL -> novelHandler.awaitOneOrNull { novelsQueries.countLibrary() } ?: 0L
            // The four combined categories all give the same total across the three media; for
            // example 3 manga, 2 anime and 0 novels give 5. The Long sum is converted to Int only
            // after the when expression.
            AchievementCategory.ALL, AchievementCategory.MIXED, AchievementCategory.BOTH, AchievementCategory.SECRET -> {
                val manga = mangaHandler.awaitOneOrNull { mangasQueries.countLibrary() } ?: 0L
                val anime = animeHandler.awaitOneOrNull { animesQueries.countLibrary() } ?: 0L
                val novel = novelHandler.awaitOneOrNull { novelsQueries.countLibrary() } ?: 0L
                manga + anime + novel
            }
        }.toInt()
    }

    /**
     * Counts completed titles, with the same per-category routing and zero fallback as
     * getLibraryCount.
     */
    override suspend fun getCompletedCount(category: AchievementCategory): Int {
        return when (category) {
            AchievementCategory.MANGA -> mangaHandler.awaitOneOrNull { mangasQueries.countCompleted() } ?: 0L
            AchievementCategory.ANIME -> animeHandler.awaitOneOrNull { animesQueries.countCompleted() } ?: 0L
            AchievementCategory.NOVEL -> novelHandler.awaitOneOrNull { novelsQueries.countCompleted() } ?: 0L
            AchievementCategory.ALL, AchievementCategory.MIXED, AchievementCategory.BOTH, AchievementCategory.SECRET -> {
                val manga = mangaHandler.awaitOneOrNull { mangasQueries.countCompleted() } ?: 0L
                val anime = animeHandler.awaitOneOrNull { animesQueries.countCompleted() } ?: 0L
                val novel = novelHandler.awaitOneOrNull { novelsQueries.countCompleted() } ?: 0L
                manga + anime + novel
            }
        }.toInt()
    }

    /**
     * Counts ongoing titles through the ongoing*Query helpers run inside each handler's query
     * scope, using the same routing as the other counts.
     */
    override suspend fun getOngoingCount(category: AchievementCategory): Int {
        return when (category) {
            AchievementCategory.MANGA -> mangaHandler.awaitOneOrNull { ongoingMangaQuery() } ?: 0L
            AchievementCategory.ANIME -> animeHandler.awaitOneOrNull { ongoingAnimeQuery() } ?: 0L
            AchievementCategory.NOVEL -> novelHandler.awaitOneOrNull { ongoingNovelCountQuery() } ?: 0L
            AchievementCategory.ALL, AchievementCategory.MIXED, AchievementCategory.BOTH, AchievementCategory.SECRET -> {
                val manga = mangaHandler.awaitOneOrNull { ongoingMangaQuery() } ?: 0L
                val anime = animeHandler.awaitOneOrNull { ongoingAnimeQuery() } ?: 0L
                val novel = novelHandler.awaitOneOrNull { ongoingNovelCountQuery() } ?: 0L
                manga + anime + novel
            }
        }.toInt()
    }

    override suspend fun getChaptersRead(category: AchievementCategory): Int {
        return when (category) {
            AchievementCategory.MANGA -> mangaHandler.awaitOneOrNull { chaptersQueries.countRead() } ?: 0L
            // For anime, seen episodes stand in for read chapters, so the combined total mixes
            // chapters and episodes.
            AchievementCategory.ANIME -> animeHandler.awaitOneOrNull { episodesQueries.countSeen() } ?: 0L
            AchievementCategory.NOVEL -> novelHandler.awaitOneOrNull { novel_chaptersQueries.countRead() } ?: 0L
            AchievementCategory.ALL, AchievementCategory.MIXED, AchievementCategory.BOTH, AchievementCategory.SECRET -> {
                val manga = mangaHandler.awaitOneOrNull { chaptersQueries.countRead() } ?: 0L
                val anime = animeHandler.awaitOneOrNull { episodesQueries.countSeen() } ?: 0L
                val novel = novelHandler.awaitOneOrNull { novel_chaptersQueries.countRead() } ?: 0L
                manga + anime + novel
            }
        }.toInt()
    }

    /**
     * Counts unlocked entries in allProgress whose achievementId is not in the given set; entries
     * that are still locked are never counted.
     */
    override fun getUnlockedAchievementsCountExcluding(excludeCategories: Set<String>): Int {
        return allProgress.values.count {
            it.isUnlocked && !excludeCategories.contains(it.achievementId)
        }
    }

    /**
     * Adds up the points of every unlocked achievement; a progress entry with no matching
     * achievement in allAchievementsMap adds 0.
     */
    fun getCurrentPoints(): Int {
        return allProgress.values
            .filter { it.isUnlocked }
            .sumOf { progress ->
                allAchievementsMap[progress.achievementId]?.let { achievement ->
                    // For tiered achievements, calculate total points from unlocked tiers
                    if (!achievement.tiers.isNullOrEmpty()) {
                        // Only the first currentTier tiers are counted; for example, tiers worth
                        // 10, 20 and 30 with currentTier 2 give 30 points.
                        achievement.tiers?.take(progress.currentTier)?.sumOf { tier ->
                            tier.points
                        } ?: 0
                    } else {
                        // For simple achievements, use the single points value
                        achievement.points
                    }
                } ?: 0
            }
    }

    suspend fun hasLibraryTitleLike(name: String): Boolean {
        // Expand search terms using alias/title variants via titleIndex
        val baseTerms = listOf(name)
        // Variants are looked up by the lowercased name, and an unknown name adds nothing. The
        // original name is always kept as the first search term.
        val variantTerms = GenreAliases.titleIndex[name.lowercase()] ?: emptyList()
        val expanded = GenreAliases.expandWithVariants(baseTerms + variantTerms)

        // Stops at the first candidate that matches. For each candidate, all three media queries
        // run before their results are combined, and a missing result counts as no match.
        return expanded.any { candidate ->
            val mangaMatch = mangaHandler.awaitOneOrNull { mangaTitleLikeQuery(candidate) } ?: false
            val animeMatch = animeHandler.awaitOneOrNull { animeTitleLikeQuery(candidate) } ?: false
            val novelMatch = novelHandler.awaitOneOrNull { novelsQueries.searchLibraryByTitle(candidate) } ?: false
            mangaMatch || animeMatch || novelMatch
        }
    }

    /**
     * Despite the name, returns how many library titles across all three media have at least one
     * tag matching the genre. A title is counted once however many of its tags match.
     */
    override suspend fun hasLibraryGenre(genre: String): Int {
        val candidateList = listOf(genre)

        // Load genre lists and count items in library containing the genre
        val mangaGenres: List<List<String>?> = mangaHandler.awaitList { mangasQueries.getLibraryGenres() }
        val animeGenres: List<List<String>?> = animeHandler.awaitList { animesQueries.getLibraryGenres() }
        val novelGenres: List<List<String>?> = novelHandler.awaitList { novelsQueries.getLibraryGenres() }

        // A title whose genre list is null is treated as having no tags and is not counted.
        val all: List<List<String>?> = mangaGenres + animeGenres + novelGenres
        return all.count { list ->
            (list ?: emptyList()).any { tag -> GenreAliases.genreMatches(tag, candidateList) }
        }
    }

    override fun hasSessionInTimeRange(startHour: Int, endHour: Int): Boolean {
        // Start hours are checked against an inclusive range, so 22..23 matches sessions that
        // begin at 22 or 23. If startHour is greater than endHour the range is empty and the
        // result is false.
        val sessions =
            featureCollector.sessionStartTimes.values.filter { hour ->
                hour in startHour..endHour
            }
        return sessions.any()
    }

    override fun getFeatureCount(feature: AchievementEvent.Feature): Int {
        // A feature that was never recorded counts as 0.
        return featureCollector.featureCounts.getOrDefault(feature, 0)
    }

    override fun getMaxSessionDuration(): Long {
        // Returns 0 when no session durations have been recorded.
        return featureCollector.sessionDurations.maxOrNull() ?: 0L
    }

    /**
     * Both diversity methods always query the MANGA category, whatever rule asks for them.
     */
    override suspend fun getSourceDiversity(): Int {
        return diversityChecker.getSourceDiversity(AchievementCategory.MANGA)
    }

    override suspend fun getGenreDiversity(): Int {
        return diversityChecker.getGenreDiversity(AchievementCategory.MANGA)
    }

    /**
     * Checks whether the library has a completed series with at least [minChapters] chapters.
     */
    override suspend fun hasCompletedWithMinChapters(category: AchievementCategory, minChapters: Int): Boolean {
        // Only MANGA and NOVEL are checked; ANIME and every combined category always return false.
        // A query that returns no row also gives false.
        return when (category) {
            AchievementCategory.MANGA -> mangaHandler.awaitOneOrNull {
                completedMangaQuery(minChapters)
            } ?: false
            AchievementCategory.NOVEL -> novelHandler.awaitOneOrNull {
                completedNovelQuery(minChapters)
            } ?: false
            else -> false
        }
    }
}
