/*
 * Declares loading a profile as a flow or as a one-shot suspend call, and saving it. userId
 * defaults to default, matching UserProfile.
 */
package tachiyomi.domain.achievement.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.achievement.model.UserProfile

interface UserProfileRepository {
    fun getProfile(userId: String = "default"): Flow<UserProfile?>

    suspend fun getProfileSync(userId: String = "default"): UserProfile?

    suspend fun saveProfile(profile: UserProfile)
}
