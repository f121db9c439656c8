/*
 * Holds one history row: id, episode id and an optional last-seen date.
 */
package dalsatra

import java.util.Date

data class Animehistory(
  val _id: Long,
  val episode_id: Long,
  val last_seen: Date?,
)
