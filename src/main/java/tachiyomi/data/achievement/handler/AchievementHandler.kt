package tachiyomi.data.achievement.handler

import eu.kanade.presentation.achievement.components.AchievementBannerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.UserProfileManager
import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.FeatureBasedAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.handler.checkers.TimeBasedAchievementChecker
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.model.AchievementType
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import tachiyomi.domain.achievement.rule.RuleResult
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository

/**
 * The achievements engine. Listens on the event bus, logs the day's activity, lets each locked
 * achievement's rule weigh the event, stores the new progress and hands out points, rewards and
 * the unlock banner when an achievement is reached.
 */
class AchievementHandler(
    private val eventBus: AchievementEventBus,
    private val repository: AchievementRepository,
    private val diversityChecker: DiversityAchievementChecker,
    private val streakChecker: StreakAchievementChecker,
    private val timeBasedChecker: TimeBasedAchievementChecker,
    private val featureBasedChecker: FeatureBasedAchievementChecker,
    private val featureCollector: FeatureUsageCollector,
    private val pointsManager: PointsManager,
    private val unlockableManager: UnlockableManager,
    private val mangaHandler: MangaDatabaseHandler,
    private val animeHandler: AnimeDatabaseHandler,
    private val novelHandler: NovelDatabaseHandler,
    private val mangaRepository: MangaRepository,
    private val animeRepository: AnimeRepository,
    private val novelRepository: NovelRepository,
    private val userProfileManager: UserProfileManager,
    private val activityDataRepository: ActivityDataRepository,
    private val ruleRegistry: AchievementRuleRegistry,
) {
    /** Told about every unlock. The default shows the banner, or queues it in a reader or player. */
    interface AchievementUnlockCallback {
        fun onAchievementUnlocked(achievement: Achievement) {
            if (AchievementBannerManager.isInReaderOrPlayer) {
                AchievementBannerManager.pendingAchievements.add(achievement)
            } else {
                AchievementBannerManager.onShowCallback?.invoke(achievement)
            }
        }
    }

    var unlockCallback: AchievementUnlockCallback? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private var job: Job? = null

    /** Starts listening on the bus; a second call keeps the first listener. */
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            eventBus.events.collect { event ->
                try {
                    processEvent(event)
                } catch (e: Exception) {
                    logcat(LogPriority.WARN) { "[ACHIEVEMENTS] Failed to process $event: ${e.message}" }
                }
            }
        }
    }

    fun trackFeatureUsed(feature: AchievementEvent.Feature) {
        featureCollector.onFeatureUsed(feature)
        eventBus.tryEmit(AchievementEvent.FeatureUsed(feature))
    }

    /** The About screen's hidden feature was opened; the collector counts it on its own call. */
    fun onAboutHiddenFeatureOpened() {
        eventBus.tryEmit(AchievementEvent.FeatureUsed(AchievementEvent.Feature.ABOUT_HIDDEN_FEATURE))
    }

    /**
     * Weighs one event against every locked achievement and returns what it unlocked: achievements
     * and, for tiered ones, each newly reached tier (under the tier's title, with the points it
     * gave). Events are handled one at a time.
     */
    suspend fun processEvent(event: AchievementEvent): List<Achievement> = mutex.withLock {
        recordActivity(event)

        val achievements = repository.getAll().first()
        val allProgress = LinkedHashMap(repository.getAllProgress().first().associateBy { it.achievementId })
        val ctx = RuleContextImpl(
            mangaHandler, animeHandler, novelHandler, mangaRepository, animeRepository, novelRepository,
            diversityChecker, streakChecker, featureCollector, allProgress, achievements.associateBy { it.id },
        )
        val unlocks = mutableListOf<Unlock>()

        suspend fun evaluate(achievement: Achievement) {
            val current = allProgress[achievement.id]
            // Tiered achievements stay open until their last tier.
            if (current != null && current.isUnlocked && current.currentTier >= current.maxTier) return
            val rule = ruleRegistry.ruleFor(achievement) ?: return
            val currentProgress = current?.progress ?: 0
            val result = rule.evaluateDelta(event, currentProgress, ctx)
            if (result !is RuleResult.Update || result.progress == currentProgress) return

            val tiers = achievement.tiers.orEmpty()
            val required = achievement.requiredProgress
            val progress = result.progress.coerceIn(0, required)
            val oldTier = current?.currentTier ?: 0
            val newTier = achievement.tiersReached(progress)
            val isUnlocked = if (tiers.isEmpty()) progress >= required else newTier >= 1
            val now = System.currentTimeMillis()
            val entry = AchievementProgress(
                achievementId = achievement.id,
                progress = progress,
                maxProgress = required,
                isUnlocked = isUnlocked,
                unlockedAt = current?.unlockedAt ?: if (isUnlocked) now else null,
                lastUpdated = now,
                currentTier = newTier,
                maxTier = tiers.size,
                tierProgress = progress,
                tierMaxProgress = tiers.getOrNull(newTier)?.threshold ?: required,
            )
            repository.insertOrUpdateProgress(entry)
            allProgress[achievement.id] = entry

            val first = isUnlocked && current?.isUnlocked != true
            when {
                tiers.isEmpty() -> if (first) unlocks += Unlock(achievement, achievement, first = true)
                newTier > oldTier -> {
                    val reached = tiers[newTier - 1]
                    val shown = achievement.copy(
                        title = reached.title,
                        description = reached.description ?: achievement.description,
                        points = tiers.subList(oldTier, newTier).sumOf { it.points },
                    )
                    unlocks += Unlock(achievement, shown, first)
                }
            }
        }

        achievements.forEach { evaluate(it) }
        // Unlocks of this event count towards META achievements listed before them.
        var reached = unlocks.size
        while (reached > 0) {
            val before = unlocks.size
            achievements.filter { it.type == AchievementType.META }.forEach { evaluate(it) }
            reached = unlocks.size - before
        }

        unlocks.forEach { onUnlocked(it) }
        // The completion rules answer the completion that this read or watch made, next on the bus.
        completionOf(event)?.let { eventBus.tryEmit(it) }
        unlocks.map { it.shown }
    }

    /**
     * The title an event's chapter or episode finished: every other one of its chapters (episodes)
     * is read (seen). The one the event names counts as done, since readers store it after
     * emitting; a title with no stored chapters completes nothing.
     */
    private suspend fun completionOf(event: AchievementEvent): AchievementEvent? = when (event) {
        is AchievementEvent.ChapterRead -> {
            val chapters = mangaHandler.awaitList { chaptersQueries.getChaptersByMangaId(event.mangaId) }
            AchievementEvent.MangaCompleted(event.mangaId).takeIf {
                chapters.isNotEmpty() && chapters.all { it.read || it.chapter_number == event.chapterNumber.toDouble() }
            }
        }
        is AchievementEvent.EpisodeWatched -> {
            val episodes = animeHandler.awaitList { episodesQueries.getEpisodesByAnimeId(event.animeId) }
            AchievementEvent.AnimeCompleted(event.animeId).takeIf {
                episodes.isNotEmpty() && episodes.all { it.seen || it.episode_number == event.episodeNumber.toDouble() }
            }
        }
        is AchievementEvent.NovelChapterRead -> {
            val done = novelHandler.awaitList {
                novel_chaptersQueries.getChaptersByNovelId(event.novelId, false) { _, _, _, _, _, read, _, _, number, _, _, _, _, _, _, _ ->
                    read || number == event.chapterNumber.toDouble()
                }
            }
            AchievementEvent.NovelCompleted(event.novelId).takeIf { done.isNotEmpty() && done.all { it } }
        }
        else -> null
    }

    /** [shown] is [achievement] as the banner presents it; [first] marks its first unlock. */
    private class Unlock(val achievement: Achievement, val shown: Achievement, val first: Boolean)

    private suspend fun recordActivity(event: AchievementEvent) {
        when (event) {
            is AchievementEvent.ChapterRead -> streakChecker.logChapterRead()
            is AchievementEvent.EpisodeWatched -> activityDataRepository.recordWatching(0L)
            is AchievementEvent.SessionStarted -> activityDataRepository.recordAppOpen()
            // Novel screens record their reading themselves when they emit.
            else -> Unit
        }
    }

    private suspend fun onUnlocked(unlock: Unlock) {
        logcat(LogPriority.INFO) { "[ACHIEVEMENTS] Unlocked ${unlock.shown.id}: ${unlock.shown.title}" }
        pointsManager.addPoints(unlock.shown.points)
        if (unlock.first) {
            pointsManager.incrementUnlocked()
            unlockableManager.unlockAchievementRewards(unlock.achievement)
            activityDataRepository.recordAchievementUnlock()
        }
        unlockCallback?.onAchievementUnlocked(unlock.shown)
    }
}
