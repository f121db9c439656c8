/*
 * Builds an Animehistory from three row values, passing them through in column order.
 */
package dalsatra

import java.util.Date

object AnimehistoryQueriesGetHistoryByEpisodeUrl2 : Function3<Long, Long, Date?, Animehistory> {
  override fun invoke(
    id: Long,
    episodeId: Long,
    lastSeen: Date?,
  ): Animehistory = Animehistory(
      id,
      episodeId,
      lastSeen
    )
}
