/*
 * Holds one cached AniList metadata row for an anime; its nullable fields may be absent.
 */
package dalsatra

data class Anilist_metadata_cache(
  val _id: Long,
  val anime_id: Long,
  val anilist_id: Long?,
  val score: Double?,
  val format: String?,
  val status: String?,
  val cover_url: String?,
  val search_query: String,
  val updated_at: Long,
  val is_manual_match: Boolean?,
)
