/*
 * Keeps the achievement screen state in step with the repository. At construction it joins the
 * stored achievements with their progress and writes each combined result into the state. The
 * three public handlers change only the tab or the opened achievement. Until the first emission
 * the state is Loading, and while it is, those handlers do nothing.
 */
package eu.kanade.presentation.achievement.screenmodel

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Follows the stored achievements and their progress; the chosen tab and the opened achievement
 * survive each refresh.
 */
class AchievementScreenModel(
    private val repository: AchievementRepository = Injekt.get(),
) : StateScreenModel<AchievementScreenState>(AchievementScreenState.Loading) {

    init {
        // combine emits once both flows have produced a value, and again whenever either one
        // changes. Progress is keyed by achievement id; with duplicate ids, associateBy keeps the
        // last entry.
        combine(repository.getAll(), repository.getAllProgress()) { achievements, progress ->
            achievements to progress.associateBy { it.achievementId }
        }
            .onEach { (achievements, progress) ->
                mutableState.update { current ->
                    when (current) {
                        is AchievementScreenState.Success -> current.copy(achievements = achievements, progress = progress)
                        // The first emission turns Loading into a Success with the default BOTH
                        // tab and nothing opened; later emissions take the copy branch above.
                        AchievementScreenState.Loading -> AchievementScreenState.Success(achievements, progress)
                    }
                }
            }
            .launchIn(screenModelScope)
    }

    fun onCategoryChanged(category: AchievementCategory) = updateSuccess { it.copy(selectedCategory = category) }

    fun onAchievementClick(achievement: Achievement) = updateSuccess { it.copy(selectedAchievement = achievement) }

    fun onDismissDialog() = updateSuccess { it.copy(selectedAchievement = null) }

    private fun updateSuccess(change: (AchievementScreenState.Success) -> AchievementScreenState.Success) {
        // A change made while still Loading is dropped, not kept for later, so a tab chosen before
        // the data arrives does not apply.
        mutableState.update { if (it is AchievementScreenState.Success) change(it) else it }
    }
}
