package tachiyomi.data.achievement.handler.checkers

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import tachiyomi.data.achievement.database.AchievementsDatabase

/**
 * Streak achievement checker for tracking consecutive days of app usage.
 *
 * Tracks activity by logging daily chapter reads and calculating streaks.
 */
class StreakAchievementChecker(private val database: AchievementsDatabase) {

  companion object {
    /**
     * Reads and writes both format with this, so activity-log keys always match.
     */
    private val DATE_FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE
  }

  /**
   * Gets the current consecutive day streak by checking activity log.
   * A streak is broken if a day is missed.
   *
   * @return Number of consecutive days with at least one chapter read or episode watched
   */
  suspend fun getCurrentStreak(): Int {
    var streak = 0
    var currentDate = LocalDate.now()
    var checkingToday = true

    // Check up to 365 days back
    repeat(365) {
      val dateString = currentDate.format(DATE_FORMATTER)
      val activity = database.database.activity_logQueries.getActivityForDate(dateString).executeAsOneOrNull()
        ?.let {
          ActivityLog(
            date = dateString,
            chapterCount = it.chapters_read,
            episodeCount = it.episodes_watched,
            lastUpdated = it.last_updated,
          )
        }

      // Today alone is lenient: no activity today neither counts nor breaks the streak.
      if (checkingToday) {
        checkingToday = false
        // Either a chapter or an episode count above zero marks the day active.
        if (activity != null && (activity.chapterCount > 0 || activity.episodeCount > 0)) {
          streak++
        }
        // If no activity today, still continue checking previous days
        currentDate = currentDate.minusDays(1)
      } else {
        // Subsequent days must have activity to continue streak
        if (activity == null || (activity.chapterCount <= 0 && activity.episodeCount <= 0)) {
          // The first inactive or missing past day ends the count; activity today, yesterday, none
          // before gives 2.
          return streak // Break streak
        }
        streak++
        currentDate = currentDate.minusDays(1)
      }
    }

    return streak
  }

  /**
   * Logs a chapter read for the current day.
   */
  fun logChapterRead() {
    // Uses the same default-zone date as the streak check, so this row is found there.
    val today = LocalDate.now().format(DATE_FORMATTER)
    val now = System.currentTimeMillis()

    database.database.activity_logQueries.incrementChapters(
      today,
      1,
      1,
      now,
    )
  }

  private data class ActivityLog(
    val date: String,
    val chapterCount: Long,
    val episodeCount: Long,
    val lastUpdated: Long,
  )
}
