/*
 * Shows the void broadcast achievement banner once per setting of a shared flag on
 * SettingsTreasuryScreen. The flag is checked and cleared first, then the achievement is looked up
 * and either queued while a reader or player is open or handed to the banner callback.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.achievement.components.AchievementBannerManager
import kotlinx.coroutines.flow.first
import tachiyomi.domain.achievement.repository.AchievementRepository

/**
 * Show Void Broadcast unlock banner once, queueing it if reader/player is open.
 */
internal suspend fun showVoidBroadcastBanner(achievementRepository: AchievementRepository) {
    if (!SettingsTreasuryScreen.shouldShowVoidBroadcastBanner) return
    // The flag is cleared before the suspending read, so the banner is not retried even when the
    // achievement is absent.
    SettingsTreasuryScreen.shouldShowVoidBroadcastBanner = false

    val achievement = achievementRepository.getAll().first().firstOrNull { it.id == "void_broadcast_unlocked" }
    if (achievement != null) {
        if (AchievementBannerManager.isInReaderOrPlayer) {
            AchievementBannerManager.pendingAchievements.add(achievement)
        } else {
            AchievementBannerManager.onShowCallback?.invoke(achievement)
        }
    }
}
