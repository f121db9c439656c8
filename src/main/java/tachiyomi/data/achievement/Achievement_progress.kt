/*
 * Holds one achievement_progress row as read back from the database, with the unlocked flag and
 * every count stored as Long.
 */
package tachiyomi.data.achievement

public data class Achievement_progress(
  public val achievement_id: String,
  public val progress: Long,
  public val max_progress: Long,
  public val is_unlocked: Long,
  public val unlocked_at: Long?,
  public val last_updated: Long,
  public val current_tier: Long,
  public val max_tier: Long,
  public val tier_progress: Long,
  public val tier_max_progress: Long,
)
