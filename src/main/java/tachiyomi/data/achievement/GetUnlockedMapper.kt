/*
 * getUnlocked uses this mapper to build rows where is_unlocked equals 1. Nine of its ten
 * parameters share the Long type, so only their position ties each value to its column.
 */
package tachiyomi.data.achievement

import kotlin.jvm.functions.Function10

internal object GetUnlockedMapper : Function10<String, Long, Long, Long, Long?, Long, Long, Long,
    Long, Long, Achievement_progress> {
  override operator fun invoke(
    achievement_id: String,
    progress: Long,
    max_progress: Long,
    is_unlocked: Long,
    unlocked_at: Long?,
    last_updated: Long,
    current_tier: Long,
    max_tier: Long,
    tier_progress: Long,
    tier_max_progress: Long,
  ) = Achievement_progress(
        achievement_id,
        progress,
        max_progress,
        is_unlocked,
        unlocked_at,
        last_updated,
        current_tier,
        max_tier,
        tier_progress,
        tier_max_progress
    )
}
