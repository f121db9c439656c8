/*
 * Keeps one activity_log row per day and derives each day's level and type from its counts.
 * recordReading and recordWatching compute the level as if their increment had already happened,
 * then pass it to the increment query. App opens and unlocks go through update, which rewrites the
 * whole row with a recomputed type and level. Every write reads and writes inside one transaction,
 * keyed by today's date in the system default time zone.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.domain.achievement.model.ActivityType
import tachiyomi.domain.achievement.model.DayActivity
import tachiyomi.domain.achievement.repository.ActivityDataRepository

/**
 * Daily activity kept in activity_log, one row per ISO date.
 */
class ActivityDataRepositoryImpl(
    private val database: AchievementsDatabase,
) : ActivityDataRepository {

    /**
     * ISO_LOCAL_DATE gives zero-padded year-month-day text, so dates compare in the same order as
     * strings.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    private val queries get() = database.database.activity_logQueries

    override fun getActivityData(days: Int): Flow<List<DayActivity>> {
        val end = LocalDate.now()
        // Counts today as one of the days: days = 7 starts six days back, and days of 0 or less is
        // clamped to today alone.
        val start = end.minusDays((days - 1).coerceAtLeast(0).toLong())
        val upstream = queries.getActivityForDateRange(start.format(dateFormatter), end.format(dateFormatter))
            .asFlow()
            .mapToList(Dispatchers.IO)
        return DayActivityFlow(upstream, start, end, this)
    }

    override suspend fun recordReading(durationMs: Long) = withContext(Dispatchers.IO) {
        val date = LocalDate.now().format(dateFormatter)
        val now = System.currentTimeMillis()
        database.database.transaction {
            val log = queries.getActivityForDate(date).executeAsOneOrNull()
            // Adds the current read before computing, so the stored level is the one after it;
            // e.g. 4 chapters so far become 5, giving level 2. Only the level is used.
            val level = calculateActivityTypeAndLevel(
                chaptersRead = (log?.chapters_read ?: 0L).toInt() + 1,
                episodesWatched = (log?.episodes_watched ?: 0L).toInt(),
                appOpens = (log?.app_opens ?: 0L).toInt(),
                achievementsUnlocked = (log?.achievements_unlocked ?: 0L).toInt(),
            ).second
            queries.incrementChapters(date, level.toLong(), 1L, now)
            // A zero or negative duration still counts the chapter but adds no time.
            if (durationMs > 0) queries.addDuration(durationMs, now, date)
        }
    }

    override suspend fun recordWatching(durationMs: Long) = withContext(Dispatchers.IO) {
        val date = LocalDate.now().format(dateFormatter)
        val now = System.currentTimeMillis()
        database.database.transaction {
            val log = queries.getActivityForDate(date).executeAsOneOrNull()
            // Same as recordReading with the new episode counted: 1 episode so far becomes 2,
            // giving level 2.
            val level = calculateActivityTypeAndLevel(
                chaptersRead = (log?.chapters_read ?: 0L).toInt(),
                episodesWatched = (log?.episodes_watched ?: 0L).toInt() + 1,
                appOpens = (log?.app_opens ?: 0L).toInt(),
                achievementsUnlocked = (log?.achievements_unlocked ?: 0L).toInt(),
            ).second
            queries.incrementEpisodes(date, level.toLong(), 1L, now)
            if (durationMs > 0) queries.addDuration(durationMs, now, date)
        }
    }

    override suspend fun recordAppOpen() = withContext(Dispatchers.IO) {
        update { it.copy(app_opens = it.app_opens + 1) }
    }

    override suspend fun recordAchievementUnlock() = withContext(Dispatchers.IO) {
        update { it.copy(achievements_unlocked = it.achievements_unlocked + 1) }
    }

    /** Rewrites today's row (created empty when missing) with [change] applied. */
    private fun update(change: (Activity_log) -> Activity_log) {
        val date = LocalDate.now().format(dateFormatter)
        val now = System.currentTimeMillis()
        database.database.transaction {
            // A missing row starts from zero counts, type APP_OPEN and the current time, so the
            // first open of the day creates it.
            val current = queries.getActivityForDate(date).executeAsOneOrNull()
                ?: Activity_log(date, 0, ActivityType.APP_OPEN.ordinal.toLong(), 0, 0, 0, 0, 0, now)
            val changed = change(current)
            // Type and level are recomputed from all counts, not only the changed one; e.g. 3 app
            // opens and no reading or watching stay at level 0, type APP_OPEN.
            val (type, level) = calculateActivityTypeAndLevel(
                chaptersRead = changed.chapters_read.toInt(),
                episodesWatched = changed.episodes_watched.toInt(),
                appOpens = changed.app_opens.toInt(),
                achievementsUnlocked = changed.achievements_unlocked.toInt(),
            )
            queries.upsert(
                date = date,
                level = level.toLong(),
                type = type.ordinal.toLong(),
                chaptersRead = changed.chapters_read,
                episodesWatched = changed.episodes_watched,
                appOpens = changed.app_opens,
                achievementsUnlocked = changed.achievements_unlocked,
                durationMs = changed.duration_ms,
                lastUpdated = now,
            )
        }
    }

    companion object {
        /**
         * Same scale as the version 6 migration of activity_log: 20 chapters or 10 episodes give
         * level 4, 10 or 5 give 3, 5 or 2 give 2, any reading or watching gives 1. A day with only
         * app opens or unlocks stays at level 0. Watching wins the type only when there were more
         * episodes than chapters.
         */
        fun calculateActivityTypeAndLevel(
            chaptersRead: Int,
            episodesWatched: Int,
            appOpens: Int,
            achievementsUnlocked: Int,
        ): Pair<ActivityType, Int> {
            // Checked from the top, so the first matching tier wins: 12 chapters and 3 episodes
            // give level 3 through the chapter count.
            val level = when {
                chaptersRead >= 20 || episodesWatched >= 10 -> 4
                chaptersRead >= 10 || episodesWatched >= 5 -> 3
                chaptersRead >= 5 || episodesWatched >= 2 -> 2
                chaptersRead > 0 || episodesWatched > 0 -> 1
                else -> 0
            }
            val type = when {
                // A tie goes to reading: 2 chapters and 2 episodes give READING.
                episodesWatched > chaptersRead -> ActivityType.WATCHING
                chaptersRead > 0 -> ActivityType.READING
                else -> ActivityType.APP_OPEN
            }
            return type to level
        }
    }
}
