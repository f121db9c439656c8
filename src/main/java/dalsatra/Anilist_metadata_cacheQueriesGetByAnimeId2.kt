/*
 * Builds an Anilist_metadata_cache from ten row values by position, so the parameter order must
 * match the column order of the query.
 */
package dalsatra

object Anilist_metadata_cacheQueriesGetByAnimeId2 : Function10<Long, Long, Long?, Double?, String?, String?, String?, String, Long, Boolean?, Anilist_metadata_cache> {
  override fun invoke(
    id: Long,
    animeId: Long,
    anilistId: Long?,
    score: Double?,
    format: String?,
    status: String?,
    coverUrl: String?,
    searchQuery: String,
    updatedAt: Long,
    isManualMatch: Boolean?,
  ): Anilist_metadata_cache = Anilist_metadata_cache(
      id,
      animeId,
      anilistId,
      score,
      format,
      status,
      coverUrl,
      searchQuery,
      updatedAt,
      isManualMatch
    )
}
