package data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import java.util.Date

public class HistoryQueries(
  driver: AndroidSqliteDriver,
  public val historyAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * Inserts a row, or on a chapter_id conflict replaces last_read and adds time_read to the stored
   * value. Repeated calls therefore add up reading time.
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
      // Six positional binds, one per placeholder: the insert values first, then the update's
      // last_read, time_read and chapter_id.
      bindLong(0, chapter_id)
      bindLong(1, _last_read)
      bindLong(2, time_read)
      bindLong(3, _last_read)
      bindLong(4, time_read)
      bindLong(5, chapter_id)
    }.also { notifyQueries(445846817) { emit -> emit("history") } }
}
