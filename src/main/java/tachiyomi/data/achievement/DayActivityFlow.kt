/*
 * Wraps an upstream flow of activity logs and re-emits, for each upstream list, a complete
 * day-by-day list over the range. Logs are matched to days by their formatted date string through
 * the repository's formatter, then scored by the repository class's shared type-and-level
 * calculation.
 */
package tachiyomi.data.achievement

import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.domain.achievement.model.ActivityType
import tachiyomi.domain.achievement.model.DayActivity

/**
 * Turns each list of activity logs into one [DayActivity] per day from [startDate] to [today],
 * using an empty app-open entry for days without a log.
 */
internal class DayActivityFlow(
    private val upstream: Flow<List<Activity_log>>,
    private val startDate: LocalDate,
    private val today: LocalDate,
    private val repository: ActivityDataRepositoryImpl,
) : Flow<List<DayActivity>> {
    override suspend fun collect(collector: FlowCollector<List<DayActivity>>) {
        // Each upstream list yields exactly one emitted list, so emissions stay one-to-one with
        // upstream.
        upstream.collect { logs ->
            val result = mutableListOf<DayActivity>()
            var currentDate = startDate
            // Both ends are included: startDate equal to today gives one entry, and startDate
            // after today gives an empty list that is still emitted.
            while (!currentDate.isAfter(today)) {
                val dateStr = currentDate.format(repository.dateFormatter)
                // Matching compares strings, so stored dates must use the dateFormatter's format;
                // with duplicate dates only the first log counts.
                val log = logs.firstOrNull { it.date == dateStr }
                val activityInfo = log?.let {
                    ActivityDataRepositoryImpl.calculateActivityTypeAndLevel(
                        chaptersRead = it.chapters_read.toInt(),
                        episodesWatched = it.episodes_watched.toInt(),
                        appOpens = it.app_opens.toInt(),
                        achievementsUnlocked = it.achievements_unlocked.toInt(),
                    )
                } ?: Pair(ActivityType.APP_OPEN, 0)
                result.add(
                    DayActivity(
                        date = currentDate,
                        level = activityInfo.second,
                        type = activityInfo.first,
                    ),
                )
                currentDate = currentDate.plusDays(1)
            }
            collector.emit(result)
        }
    }
}
