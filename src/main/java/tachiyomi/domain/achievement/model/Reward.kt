/*
 * Describes one reward, made serializable by kotlinx.serialization; value defaults to 0 and
 * unlocked to false.
 */
package tachiyomi.domain.achievement.model

import kotlinx.serialization.Serializable

@Serializable
data class Reward(
    val type: RewardType,
    val id: String,
    val value: Int = 0,
    val title: String,
    val description: String? = null,
    val icon: String? = null,
    val unlocked: Boolean = false,
)
