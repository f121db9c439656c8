/*
 * Adds earned titles, badges and themes to the stored profile, creating the profile on first use.
 * Each add reads the profile, appends the value, drops duplicates while keeping first-seen order,
 * and saves it with a fresh lastUpdated.
 */
package tachiyomi.data.achievement

import tachiyomi.domain.achievement.model.UserProfile
import tachiyomi.domain.achievement.repository.UserProfileRepository

/**
 * Titles, badges and themes the user has earned, kept on the default profile.
 */
class UserProfileManager(
    private val repository: UserProfileRepository,
) {
    suspend fun getOrCreateProfile(): UserProfile {
        repository.getProfileSync()?.let { return it }
        val now = System.currentTimeMillis()
        val profile = UserProfile(joinDate = now, lastUpdated = now)
        repository.saveProfile(profile)
        return profile
    }

    suspend fun addTitle(title: String) = update { it.copy(titles = (it.titles + title).distinct()) }

    suspend fun addBadge(badge: String) = update { it.copy(badges = (it.badges + badge).distinct()) }

    suspend fun addTheme(theme: String) = update { it.copy(unlockedThemes = (it.unlockedThemes + theme).distinct()) }

    /**
     * Adding a value already present leaves the list unchanged but still saves and bumps
     * lastUpdated.
     */
    private suspend fun update(change: (UserProfile) -> UserProfile) {
        val changed = change(getOrCreateProfile())
        repository.saveProfile(changed.copy(lastUpdated = System.currentTimeMillis()))
    }
}
