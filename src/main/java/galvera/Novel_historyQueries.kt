/*
 * Reads and writes per-chapter reading history for novels, stored in novel_history and joined to
 * novel_chapters, and reads the novelhistoryView view for the history list. Reads return lazy
 * Query objects whose last_read or readAt column passes through
 * novel_historyAdapter.last_readAdapter to become a Date. Writes run one statement on the driver
 * and then call notifyQueries for novel_history, so queries listening on that table learn of the
 * change. upsert adds read time per chapter, while the reset methods zero last_read without
 * touching time_read.
 */
package galvera

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import data.Mangas
import java.util.Date

/**
 * The adapter's last_readAdapter converts between the stored Long and a Date. It is used on each
 * read of last_read or readAt and on both last_read binds in upsert.
 */
public class Novel_historyQueries(
  driver: AndroidSqliteDriver,
  public val novel_historyAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * A chapter with no history row yields an empty result. last_read (index 2) may be NULL and is
   * only decoded when present, while the other three columns are required.
   */
  public fun <T : Any> getHistoryByChapterUrl(chapter_url: String, mapper: (
    _id: Long,
    chapter_id: Long,
    last_read: Date?,
    time_read: Long,
  ) -> T): Query<T> = GetHistoryByChapterUrlQuery(chapter_url) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { novel_historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(3)!!
    )
  }

  public fun getHistoryByChapterUrl(chapter_url: String): Query<Novel_history> = getHistoryByChapterUrl(chapter_url) { _id,
      chapter_id, last_read, time_read ->
    Novel_history(
      _id,
      chapter_id,
      last_read,
      time_read
    )
  }

  /** The history rows of one novel's chapters. */
  public fun getHistoryByNovelId(novelId: Long): Query<Novel_history> = data.BoundQuery(
    driver, -2_046_613_011, arrayOf("novel_history", "novel_chapters"), "novel_history.sq:getHistoryByNovelId", """
    |SELECT H._id, H.chapter_id, H.last_read, H.time_read
    |FROM novel_history H
    |JOIN novel_chapters C ON H.chapter_id = C._id
    |WHERE C.novel_id = ?
    """.trimMargin(), 1, { bindLong(0, novelId) },
  ) { cursor ->
    Novel_history(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { novel_historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(3)!!,
    )
  }

  /**
   * The most recently read entry of novelhistoryView: id, novelId, chapterId, title, thumbnailUrl,
   * source, favorite, cover_last_modified, chapterNumber, readAt, readDuration, in that order.
   */
  public fun <T : Any> getLatestHistory(
    mapper: (Long, Long, Long, String, String?, Long, Boolean, Long, Double, java.util.Date?, Long) -> T,
  ): Query<T> = data.BoundQuery(
    driver, 1_290_538_377, arrayOf("novel_history", "novel_chapters", "novels"), "novelhistoryView.sq:getLatestHistory", """
    |SELECT id, novelId, chapterId, title, thumbnailUrl, source, favorite, cover_last_modified, chapterNumber, readAt, readDuration
    |FROM novelhistoryView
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
      cursor.getLong(9)?.let { novel_historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(10)!!,
    )
  }

  /**
   * The History tab's list: each novel's most recently read chapter whose title contains [query]
   * (case-insensitive), newest first; columns as in [getLatestHistory].
   */
  public fun <T : Any> history(
    query: String,
    mapper: (Long, Long, Long, String, String?, Long, Boolean, Long, Double, java.util.Date?, Long) -> T,
  ): Query<T> = data.BoundQuery(
    driver, -623_152_602, arrayOf("novel_history", "novels", "novel_chapters"), "novelhistoryView.sq:history", """
    |SELECT id, novelId, chapterId, title, thumbnailUrl, source, favorite, cover_last_modified, chapterNumber, readAt, readDuration
    |FROM novelhistoryView
    |WHERE novelhistoryView.readAt > 0
    |AND maxReadAtChapterId = novelhistoryView.chapterId
    |AND lower(novelhistoryView.title) LIKE ('%' || ? || '%')
    |ORDER BY readAt DESC
    """.trimMargin(), 1, { bindString(0, query) },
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
      cursor.getLong(9)?.let { novel_historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(10)!!,
    )
  }

  /** Takes one entry out of the history list: its last_read goes to 0, its read time stays. */
  public fun resetHistoryById(historyId: Long) {
    // Writes the raw 0, not an encoded Date, and keeps the row, so its time_read still counts
    // toward getReadDuration.
    driver.execute(-1_811_402_115, "UPDATE novel_history SET last_read = 0 WHERE _id = ?", 1) {
      bindLong(0, historyId)
    }
    notifyQueries(-1_811_402_115) { emit -> emit("novel_history") }
  }

  /** Takes every entry of one novel out of the history list. */
  public fun resetHistoryByNovelId(novelId: Long) {
    // The subquery picks the history rows whose chapter belongs to the novel. For example, novel 3
    // with chapters 10 and 11 zeroes the history of both and leaves other novels alone.
    driver.execute(-1_811_402_116, """
        |UPDATE novel_history SET last_read = 0
        |WHERE _id IN (
        |    SELECT H._id FROM novel_history H
        |    JOIN novel_chapters C ON H.chapter_id = C._id
        |    WHERE C.novel_id = ?
        |)
        """.trimMargin(), 1) {
      bindLong(0, novelId)
    }
    notifyQueries(-1_811_402_116) { emit -> emit("novel_history") }
  }

  /** Deletes all novel history. */
  public fun removeAllHistory() {
    // Deletes rows outright, unlike the reset methods, so getReadDuration afterwards returns 0
    // through coalesce over an empty sum.
    driver.execute(-1_811_402_117, "DELETE FROM novel_history", 0)
    notifyQueries(-1_811_402_117) { emit -> emit("novel_history") }
  }

  /** The reading time of all novel history, in the unit time_read is stored in. */
  public fun getReadDuration(): Query<Long> = data.BoundQuery(
    driver, 402_991_812, arrayOf("novel_history"), "novel_history.sq:getReadDuration",
    "SELECT coalesce(sum(time_read), 0) FROM novel_history", 0, {},
  ) { cursor -> cursor.getLong(0)!! }

  /**
   * Records a reading session. A chapter without a row gets one, while an existing row for the
   * same chapter_id has last_read replaced and time_read added to. For example, a row with
   * time_read 300 plus upsert(42, d, 60) ends with last_read d and time_read 360. ON
   * CONFLICT(chapter_id) needs a unique constraint or index on chapter_id, or SQLite rejects the
   * statement.
   */
  public fun upsert(
    chapter_id: Long,
    last_read: Date?,
    time_read: Long,
  ): QueryResult<Long> {
    val result = driver.execute(610046726, """
        |INSERT INTO novel_history(chapter_id, last_read, time_read)
        |VALUES (?, ?, ?)
        |ON CONFLICT(chapter_id)
        |DO UPDATE
        |SET
        |    last_read = ?,
        |    time_read = time_read + ?
        |WHERE chapter_id = ?
        """.trimMargin(), 6) {
          // There are six binds for six ? marks: the VALUES triple, then the SET values, then the
          // WHERE chapter_id. last_read is encoded twice because it appears in both VALUES and
          // SET, and a null Date binds SQL NULL in both places, so an update with null clears
          // last_read.
          bindLong(0, chapter_id)
          bindLong(1, last_read?.let { novel_historyAdapter.last_readAdapter.encode(it) })
          bindLong(2, time_read)
          bindLong(3, last_read?.let { novel_historyAdapter.last_readAdapter.encode(it) })
          bindLong(4, time_read)
          bindLong(5, chapter_id)
        }
    notifyQueries(610046726) { emit ->
      emit("novel_history")
    }
    return result
  }

  /**
   * This listens to both "novel_history" and "novel_chapters", since it joins the two tables.
   */
  private inner class GetHistoryByChapterUrlQuery<out T : Any>(
    public val chapter_url: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("novel_history", "novel_chapters", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("novel_history", "novel_chapters", listener = listener)
    }

    /**
     * Matches history through the chapter's url, so if several chapters share the url, each one's
     * history row is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(958402005,
        """
    |SELECT novel_history._id, novel_history.chapter_id, novel_history.last_read, novel_history.time_read
    |FROM novel_history
    |JOIN novel_chapters ON novel_history.chapter_id = novel_chapters._id
    |WHERE novel_chapters.url = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, chapter_url)
    }

    override fun toString(): String = "novel_history.sq:getHistoryByChapterUrl"
  }
}
