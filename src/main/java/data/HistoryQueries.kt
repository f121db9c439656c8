/*
 * Holds the history statements: one manga's history rows joined through chapters, the single
 * latest read from historyView, and an upsert keyed by chapter. Each query lists the tables it
 * watches. Upsert notifies history after it executes, and both queries watch that table, so they
 * re-run when a chapter's read state is saved.
 */
package data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import java.util.Date

/**
 * historyAdapter's last_readAdapter decodes the stored last_read long into a Date in both queries,
 * while upsert encodes the Date with Date.time directly.
 */
public class HistoryQueries(
  driver: AndroidSqliteDriver,
  public val historyAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /** The history rows of one manga's chapters. */
  public fun getHistoryByMangaId(mangaId: Long): app.cash.sqldelight.Query<History> = BoundQuery(
    driver, 1_964_223_810, arrayOf("history", "chapters"), "history.sq:getHistoryByMangaId", """
    |SELECT H._id, H.chapter_id, H.last_read, H.time_read
    |FROM history H
    |JOIN chapters C ON H.chapter_id = C._id
    |WHERE C.manga_id = ?
    """.trimMargin(), 1, { bindLong(0, mangaId) },
  ) { cursor ->
    History(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(3)!!,
    )
  }

  /**
   * The most recently read entry of historyView: id, mangaId, chapterId, title, thumbnailUrl,
   * source, favorite, cover_last_modified, chapterNumber, readAt, readDuration, in that order.
   */
  public fun <T : Any> getLatestHistory(
    mapper: (Long, Long, Long, String, String?, Long, Boolean, Long, Double, Date?, Long) -> T,
  ): app.cash.sqldelight.Query<T> = BoundQuery(
    driver, -157_339_804, arrayOf("history", "chapters", "mangas"), "historyView.sq:getLatestHistory", """
    |SELECT id, mangaId, chapterId, title, thumbnailUrl, source, favorite, cover_last_modified, chapterNumber, readAt, readDuration
    |FROM historyView
    |WHERE readAt > 0
    |ORDER BY readAt DESC
    |LIMIT 1
    """.trimMargin(), 0, {},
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
      cursor.getLong(9)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(10)!!,
    )
  }

  /**
   * Inserts a row for a new chapter_id. On conflict it replaces last_read and adds time_read to
   * the stored total, so a stored 120 plus an upsert of 30 gives 150. A null last_read binds NULL
   * and clears the stored value.
   */
  public fun upsert(
    chapter_id: Long,
    time_read: Long,
    last_read: Date?,
  ): QueryResult<Long> = (driver as AndroidSqliteDriver).execute(445846817, """
      |INSERT INTO history(chapter_id, last_read, time_read)
      |VALUES (?, ?, ?)
      |ON CONFLICT(chapter_id)
      |DO UPDATE
      |SET
      |    last_read = ?,
      |    time_read = time_read + ?
      |WHERE chapter_id = ?
      """.trimMargin(), 6) {
      val _last_read: Long? = last_read?.time
      bindLong(0, chapter_id)
      bindLong(1, _last_read)
      bindLong(2, time_read)
      bindLong(3, _last_read)
      bindLong(4, time_read)
      bindLong(5, chapter_id)
    }.also { notifyQueries(445846817) { emit -> emit("history") } }
}
