/*
 * Unlocks the void broadcast achievement and then raises the breach flag. It reads the achievement
 * and its progress from the repository. Only when the achievement exists and is still locked does
 * it set justUnlocked, store full progress, add to the points count and grant the achievement's
 * rewards.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.MutableState
import eu.kanade.domain.ui.UiPreferences
import kotlinx.coroutines.flow.first
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

suspend fun unlockVoidBroadcast(justUnlocked: MutableState<Boolean>, showBreach: MutableState<Boolean>) {
    val uiPreferences = Injekt.get<UiPreferences>()
    uiPreferences.meltdownStage()

    // Failures are ignored; the breach is shown either way
    runCatching {
        val achievementRepository = Injekt.get<AchievementRepository>()
        val achievement = achievementRepository.getAll().first().find { it.id == "void_broadcast_unlocked" }
        // A missing definition skips every unlock step and leaves justUnlocked unchanged.
        if (achievement == null) return@runCatching

        val progress = achievementRepository.getProgress("void_broadcast_unlocked").first()
        // Progress that is already unlocked stops here, so this call does not grant the points or
        // rewards again.
        if (progress?.isUnlocked == true) return@runCatching

        justUnlocked.value = true

        val now = System.currentTimeMillis()
        // Stores progress as 1 of 1, marked unlocked, stamped with the current time.
        val unlocked = AchievementProgress.createStandard("void_broadcast_unlocked", 1, 1, true, now)
        achievementRepository.insertOrUpdateProgress(unlocked)

        val pointsManager = Injekt.get<PointsManager>()
        pointsManager.incrementUnlocked()
        
        val unlockableManager = Injekt.get<UnlockableManager>()
        unlockableManager.unlockAchievementRewards(achievement)
    }

    showBreach.value = true
}
