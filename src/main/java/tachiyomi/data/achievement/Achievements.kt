/*
 * Holds one achievement definition as plain values. Because it is a data class, equality, hashing
 * and copy cover all 21 properties, flags such as is_hidden and is_secret are stored as Longs, and
 * the nullable fields may be absent.
 */
package tachiyomi.data.achievement

public data class Achievements(
  public val id: String,
  public val type: String,
  public val category: String,
  public val threshold: Long?,
  public val points: Long,
  public val title: String,
  public val description: String?,
  public val badge_icon: String?,
  public val is_hidden: Long,
  public val is_secret: Long,
  public val unlockable_id: String?,
  public val version: Long,
  public val created_at: Long,
  public val rewards: String?,
  public val rarity: String,
  public val tags: String?,
  public val hint: String?,
  public val season: String?,
  public val tier_group: String?,
  public val tier_level: Long?,
  public val reward_set: String?,
)
