/*
 * On each emission of the last 365 days of activity, computes the run of consecutive active days
 * ending today or yesterday. Only when that number differs from the current one does it update the
 * UI state and save it as the last known streak.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableIntState
import java.time.LocalDate
import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeHubTab.loadCurrentStreak(currentStreak: MutableIntState) {
    activityDataRepository.getActivityData(365).collectLatest { activityData ->
        val today = LocalDate.now()
        val loadedStreak = if (activityData.isEmpty()) 0 else activityData.let { data ->
            val activityMap = data.associateBy { it.date }
            var checkDate = today
            // With no activity today yet, the streak is counted from yesterday
            if ((activityMap[checkDate]?.level ?: 0) <= 0) checkDate = checkDate.minusDays(1)

            var streak = 0
            // Missing dates count as level 0. For example, levels of today 0, yesterday 2, the day
            // before 1, then 0 give a streak of 2.
            while ((activityMap[checkDate]?.level ?: 0) > 0) {
                streak++
                checkDate = checkDate.minusDays(1)
            }
            streak
        }

        if (currentStreak.intValue == loadedStreak) return@collectLatest

        currentStreak.intValue = loadedStreak
        userProfilePreferences.preferenceStore.getInt("user_profile_last_known_streak", 0).set(loadedStreak)
    }
}
