/*
 * Holds the five sums from getActivityStats; each is null when no value matches the date range.
 */
package tachiyomi.data.achievement

public data class GetActivityStats(
  public val total_chapters: Long?,
  public val total_episodes: Long?,
  public val total_opens: Long?,
  public val total_achievements: Long?,
  public val total_duration: Long?,
)
