/*
 * Wraps a list of rewards that is empty by default; the empty companion lets extensions target
 * RewardList.Companion.
 */
package tachiyomi.domain.achievement.model

data class RewardList(
    val rewards: List<Reward> = emptyList(),
) {
    companion object
}
