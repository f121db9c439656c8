package dalsatra

/**
 * One row of the episodes table, in column order.
 */
data class Episodes(
  val _id: Long,
  val anime_id: Long,
  val url: String,
  val name: String,
  val scanlator: String?,
  val seen: Boolean,
  val bookmark: Boolean,
  val last_second_seen: Long,
  val total_seconds: Long,
  val episode_number: Double,
  val source_order: Long,
  val date_fetch: Long,
  val date_upload: Long,
  val last_modified_at: Long,
  val version: Long,
  val is_syncing: Long,
  val summary: String?,
  val preview_url: String?,
  val fillermark: Boolean,
)
