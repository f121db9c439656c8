package view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.BoundQuery
import data.Mangas
import java.util.Date

/**
 * Query group over animehistory (classId 0) and the animehistoryView (classId 1); last_seen goes
 * through the adapter's last_readAdapter.
 */
public class AnimehistoryViewQueries(
  driver: SqlDriver,
  public val animehistoryAdapter: Mangas.Adapter,
  public val classId: Int,
) : TransacterImpl(driver) {
  /**
   * The most recently seen entry of animehistoryView: id, animeId, episodeId, title, thumbnailUrl,
   * source, favorite, cover_last_modified, episodeNumber, seenAt, in that order.
   */
  public fun <T : Any> getLatestHistory(
    mapper: (Long, Long, Long, String, String?, Long, Boolean, Long, Double, Date?) -> T,
  ): Query<T> = BoundQuery(
    driver, 728_316_044, arrayOf("animehistory", "episodes", "animes"), "animehistoryView.sq:getLatestHistory",
    "SELECT id, animeId, episodeId, title, thumbnailUrl, source, favorite, cover_last_modified, episodeNumber, seenAt\nFROM animehistoryView\nWHERE seenAt > 0\nORDER BY seenAt DESC\nLIMIT 1",
    0, {},
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)?.let { animehistoryAdapter.last_readAdapter.decode(it) },
    )
  }

  /** One row per episode: seeing it again replaces last_seen. */
  public fun upsert(episodeId: Long, seenAt: Date?) {
    driver.execute(-1_982_460_331, "INSERT INTO animehistory(episode_id, last_seen)\nVALUES (?, ?)\nON CONFLICT(episode_id)\nDO UPDATE SET last_seen = excluded.last_seen", 2) {
      bindLong(0, episodeId)
      bindLong(1, seenAt?.let { animehistoryAdapter.last_readAdapter.encode(it) })
    }
    notifyQueries(-1_982_460_331) { emit -> emit("animehistory") }
  }
}
