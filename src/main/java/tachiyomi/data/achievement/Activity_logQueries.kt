/*
 * Reads and writes per-day rows of the activity_log table through SQLDelight over an Android
 * SQLite driver. The date string is the conflict key of every insert. Each read comes as a generic
 * method that maps raw columns through a caller's lambda, plus a convenience overload that builds
 * Activity_log or GetActivityStats. The generic method wraps a cursor-reading lambda in a Query
 * whose execute binds the parameters and runs the SQL. Writers are upserts that either add to
 * counters or overwrite the row. Each writer then calls notifyQueries with "activity_log", which
 * tells every query listening on that table to run again.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

public class Activity_logQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  /**
   * Reads columns 0 to 8 in the order of the explicit SELECT list in GetActivityForDateQuery.
   * Every value is force-unwrapped, so a NULL in any column throws when the row is mapped. Since
   * ON CONFLICT(date) requires date to be unique, this query yields zero or one row.
   */
  public fun <T : Any> getActivityForDate(date: String, mapper: (
    date: String,
    level: Long,
    type: Long,
    chapters_read: Long,
    episodes_watched: Long,
    app_opens: Long,
    achievements_unlocked: Long,
    duration_ms: Long,
    last_updated: Long,
  ) -> T): Query<T> = GetActivityForDateQuery(date) { cursor ->
    val date_ = cursor.getString(0)!!
    // These indexes must follow the SELECT column order; if that list is reordered without
    // changing them, the mapper gets values in the wrong slots.
    val level = cursor.getLong(1)!!
    val type = cursor.getLong(2)!!
    val chapters_read = cursor.getLong(3)!!
    val episodes_watched = cursor.getLong(4)!!
    val app_opens = cursor.getLong(5)!!
    val achievements_unlocked = cursor.getLong(6)!!
    val duration_ms = cursor.getLong(7)!!
    val last_updated = cursor.getLong(8)!!
    mapper(
      date_,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  /**
   * Passes the nine columns positionally into Activity_log, so their order must match that
   * constructor's parameter order.
   */
  public fun getActivityForDate(date: String): Query<Activity_log> = getActivityForDate(date) { date_, level, type, chapters_read, episodes_watched, app_opens, achievements_unlocked,
      duration_ms, last_updated ->
    Activity_log(
      date_,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  /**
   * Both bounds are inclusive and compared as strings, so the range only follows calendar order
   * when dates sort correctly as text. Rows come back in ascending date order.
   */
  public fun <T : Any> getActivityForDateRange(
    start_date: String,
    end_date: String,
    mapper: (
      date: String,
      level: Long,
      type: Long,
      chapters_read: Long,
      episodes_watched: Long,
      app_opens: Long,
      achievements_unlocked: Long,
      duration_ms: Long,
      last_updated: Long,
    ) -> T,
  ): Query<T> = GetActivityForDateRangeQuery(start_date, end_date) { cursor ->
    val date = cursor.getString(0)!!
    val level = cursor.getLong(1)!!
    val type = cursor.getLong(2)!!
    val chapters_read = cursor.getLong(3)!!
    val episodes_watched = cursor.getLong(4)!!
    val app_opens = cursor.getLong(5)!!
    val achievements_unlocked = cursor.getLong(6)!!
    val duration_ms = cursor.getLong(7)!!
    val last_updated = cursor.getLong(8)!!
    mapper(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  public fun getActivityForDateRange(start_date: String, end_date: String): Query<Activity_log> =
      getActivityForDateRange(start_date, end_date) { date, level, type, chapters_read,
      episodes_watched, app_opens, achievements_unlocked, duration_ms, last_updated ->
    Activity_log(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  /**
   * Unlike the row mappers, these getLong calls are not unwrapped, because SQLite's SUM returns
   * NULL when no row matches. The aggregate has no GROUP BY, so it always yields exactly one row.
   * For example, an empty range gives one row of five nulls.
   */
  public fun <T : Any> getActivityStats(
    start_date: String,
    end_date: String,
    mapper: (
      totalChapters: Long?,
      totalEpisodes: Long?,
      totalOpens: Long?,
      totalAchievements: Long?,
      totalDuration: Long?,
    ) -> T,
  ): Query<T> = GetActivityStatsQuery(start_date, end_date) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4)
    )
  }

  /**
   * Keeps the nullability of each sum as is; callers decide how to treat a missing total.
   */
  public fun getActivityStats(start_date: String, end_date: String): Query<GetActivityStats> =
      getActivityStats(start_date, end_date) { totalChapters, totalEpisodes, totalOpens,
      totalAchievements, totalDuration ->
    GetActivityStats(
      totalChapters,
      totalEpisodes,
      totalOpens,
      totalAchievements,
      totalDuration
    )
  }

  /**
   * Same filter and order as getActivityForDateRange, but the SQL uses SELECT *. The indexes 0 to
   * 8 therefore depend on the table's declared column order rather than on an explicit list.
   */
  public fun <T : Any> getMonthActivity(start_date: String, end_date: String, mapper: (
    date: String,
    level: Long,
    type: Long,
    chapters_read: Long,
    episodes_watched: Long,
    app_opens: Long,
    achievements_unlocked: Long,
    duration_ms: Long,
    last_updated: Long,
  ) -> T): Query<T> = GetMonthActivityQuery(start_date, end_date) { cursor ->
    val date = cursor.getString(0)!!
    val level = cursor.getLong(1)!!
    val type = cursor.getLong(2)!!
    val chapters_read = cursor.getLong(3)!!
    val episodes_watched = cursor.getLong(4)!!
    val app_opens = cursor.getLong(5)!!
    val achievements_unlocked = cursor.getLong(6)!!
    val duration_ms = cursor.getLong(7)!!
    val last_updated = cursor.getLong(8)!!
    mapper(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  public fun getMonthActivity(start_date: String, end_date: String): Query<Activity_log> =
      getMonthActivity(start_date, end_date) { date, level, type, chapters_read, episodes_watched,
      app_opens, achievements_unlocked, duration_ms, last_updated ->
    Activity_log(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  /**
   * Built as an inline Query rather than a private subclass because it has no parameters. The
   * table list arrayOf("activity_log") is what lets writers' notifyQueries reach its listeners.
   * Returns every row in ascending date order.
   */
  public fun <T : Any> selectAllActivityLog(mapper: (
    date: String,
    level: Long,
    type: Long,
    chapters_read: Long,
    episodes_watched: Long,
    app_opens: Long,
    achievements_unlocked: Long,
    duration_ms: Long,
    last_updated: Long,
  ) -> T): Query<T> = Query(-900940662, arrayOf("activity_log"), driver, "activity_log.sq",
      "getAllActivity",
      "SELECT * FROM activity_log ORDER BY date ASC") { cursor ->
    val date = cursor.getString(0)!!
    val level = cursor.getLong(1)!!
    val type = cursor.getLong(2)!!
    val chapters_read = cursor.getLong(3)!!
    val episodes_watched = cursor.getLong(4)!!
    val app_opens = cursor.getLong(5)!!
    val achievements_unlocked = cursor.getLong(6)!!
    val duration_ms = cursor.getLong(7)!!
    val last_updated = cursor.getLong(8)!!
    mapper(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  public fun selectAllActivityLog(): Query<Activity_log> = selectAllActivityLog { date, level, type,
      chapters_read, episodes_watched, app_opens, achievements_unlocked, duration_ms, last_updated ->
    Activity_log(
      date,
      level,
      type,
      chapters_read,
      episodes_watched,
      app_opens,
      achievements_unlocked,
      duration_ms,
      last_updated
    )
  }

  /**
   * On the first write for a date, creates the row with type 1 and chapters_read = amount. Columns
   * not listed take their column defaults. On conflict, it adds amount, keeps the larger level,
   * and raises type to 1 only when it is below 1. Example: stored chapters 3, level 2, type 0;
   * amount 2, level 1 gives chapters 5, level 2, type 1.
   */
  public fun incrementChapters(
    date: String,
    level: Long,
    amount: Long,
    lastUpdated: Long,
  ) {
    driver.execute(798447177, """
        |INSERT INTO activity_log(date, level, type, chapters_read, last_updated)
        |VALUES (?, ?, 1, ?, ?)
        |ON CONFLICT(date) DO UPDATE SET
        |    chapters_read = chapters_read + ?,
        |    level = MAX(level, ?),
        |    type = CASE WHEN type < 1 THEN 1 ELSE type END,
        |    last_updated = ?
        """.trimMargin(), 7) {
          // Seven placeholders, because amount, level and lastUpdated each appear once in VALUES
          // and again in the UPDATE clause.
          bindString(0, date)
          bindLong(1, level)
          bindLong(2, amount)
          bindLong(3, lastUpdated)
          bindLong(4, amount)
          bindLong(5, level)
          bindLong(6, lastUpdated)
        }
    // Emitting "activity_log" fires the listeners that every query in this class registers on that
    // table, so observers re-read after the write.
    notifyQueries(798447177) { emit ->
      emit("activity_log")
    }
  }

  /**
   * Unlike incrementChapters, a conflict always sets type to 2. Example: a row with type 1 becomes
   * 2, and a later incrementChapters leaves it at 2 because 2 is not below 1.
   */
  public fun incrementEpisodes(
    date: String,
    level: Long,
    amount: Long,
    lastUpdated: Long,
  ) {
    driver.execute(-1269151141, """
        |INSERT INTO activity_log(date, level, type, episodes_watched, last_updated)
        |VALUES (?, ?, 2, ?, ?)
        |ON CONFLICT(date) DO UPDATE SET
        |    episodes_watched = episodes_watched + ?,
        |    level = MAX(level, ?),
        |    type = 2,
        |    last_updated = ?
        """.trimMargin(), 7) {
          bindString(0, date)
          bindLong(1, level)
          bindLong(2, amount)
          bindLong(3, lastUpdated)
          bindLong(4, amount)
          bindLong(5, level)
          bindLong(6, lastUpdated)
        }
    notifyQueries(-1269151141) { emit ->
      emit("activity_log")
    }
  }

  /**
   * Touches only duration_ms and last_updated, so level and type keep their stored values, or
   * their defaults on a new row. Example: stored 60000 plus durationMs 30000 gives 90000.
   */
  public fun addDuration(
    durationMs: Long,
    lastUpdated: Long,
    date: String,
  ) {
    driver.execute(2106210377, """
        |INSERT INTO activity_log(date, duration_ms, last_updated)
        |VALUES (?, ?, ?)
        |ON CONFLICT(date) DO UPDATE SET
        |    duration_ms = duration_ms + ?,
        |    last_updated = ?
        """.trimMargin(), 5) {
          // Date is the last parameter of the signature but binds first, because it is the first
          // placeholder in VALUES.
          bindString(0, date)
          bindLong(1, durationMs)
          bindLong(2, lastUpdated)
          bindLong(3, durationMs)
          bindLong(4, lastUpdated)
        }
    notifyQueries(2106210377) { emit ->
      emit("activity_log")
    }
  }

  /**
   * Overwrites every column with the given values instead of adding to them. Counters built up by
   * the increment methods are replaced, not merged.
   */
  public fun upsert(
    date: String,
    level: Long,
    type: Long,
    chaptersRead: Long,
    episodesWatched: Long,
    appOpens: Long,
    achievementsUnlocked: Long,
    durationMs: Long,
    lastUpdated: Long,
  ) {
    // Seventeen placeholders: nine for the insert and eight for the update. The date is not
    // updated because it is the conflict key.
    driver.execute(-689819070, """
        |INSERT INTO activity_log (
        |    date, level, type, chapters_read, episodes_watched,
        |    app_opens, achievements_unlocked, duration_ms, last_updated
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        |ON CONFLICT(date) DO UPDATE SET
        |    level = ?,
        |    type = ?,
        |    chapters_read = ?,
        |    episodes_watched = ?,
        |    app_opens = ?,
        |    achievements_unlocked = ?,
        |    duration_ms = ?,
        |    last_updated = ?
        """.trimMargin(), 17) {
          bindString(0, date)
          bindLong(1, level)
          bindLong(2, type)
          bindLong(3, chaptersRead)
          bindLong(4, episodesWatched)
          bindLong(5, appOpens)
          bindLong(6, achievementsUnlocked)
          bindLong(7, durationMs)
          bindLong(8, lastUpdated)
          // Bindings 9 to 16 repeat the values of 1 to 8 for the UPDATE SET clause, in the same
          // column order.
          bindLong(9, level)
          bindLong(10, type)
          bindLong(11, chaptersRead)
          bindLong(12, episodesWatched)
          bindLong(13, appOpens)
          bindLong(14, achievementsUnlocked)
          bindLong(15, durationMs)
          bindLong(16, lastUpdated)
        }
    notifyQueries(-689819070) { emit ->
      emit("activity_log")
    }
  }

  /**
   * An inner class, so it shares the outer driver. The listener hooks register on the
   * "activity_log" key, which is what notifyQueries emits after each write.
   */
  private inner class GetActivityForDateQuery<out T : Any>(
    public val date: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("activity_log", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("activity_log", listener = listener)
    }

    /**
     * The integer is the statement identifier the driver may use to reuse the prepared statement.
     * The single parameter is the exact date to match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-446045602, """SELECT activity_log.date, activity_log.level, activity_log.type, activity_log.chapters_read, activity_log.episodes_watched, activity_log.app_opens, activity_log.achievements_unlocked, activity_log.duration_ms, activity_log.last_updated FROM activity_log WHERE date = ?""", mapper, 1) {
      bindString(0, date)
    }

    override fun toString(): String = "activity_log.sq:getActivityForDate"
  }

  /**
   * Holds both bounds so that re-execution after a change notification repeats the same range.
   */
  private inner class GetActivityForDateRangeQuery<out T : Any>(
    public val start_date: String,
    public val end_date: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("activity_log", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("activity_log", listener = listener)
    }

    /**
     * Both comparisons are inclusive, so a row whose date equals end_date is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1619800447, """
    |SELECT activity_log.date, activity_log.level, activity_log.type, activity_log.chapters_read, activity_log.episodes_watched, activity_log.app_opens, activity_log.achievements_unlocked, activity_log.duration_ms, activity_log.last_updated FROM activity_log
        |WHERE date >= ? AND date <= ?
        |ORDER BY date ASC
    """.trimMargin(), mapper, 2) {
      bindString(0, start_date)
      bindString(1, end_date)
    }

    override fun toString(): String = "activity_log.sq:getActivityForDateRange"
  }

  /**
   * Listens on the same table as the row queries, so the sums are recomputed after any write.
   */
  private inner class GetActivityStatsQuery<out T : Any>(
    public val start_date: String,
    public val end_date: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("activity_log", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("activity_log", listener = listener)
    }

    /**
     * Rows in the range with NULL in a column are skipped by SUM. The total is NULL only when no
     * non-null value exists.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-193910618, """
    |SELECT
    |    SUM(chapters_read) AS total_chapters,
    |    SUM(episodes_watched) AS total_episodes,
    |    SUM(app_opens) AS total_opens,
    |    SUM(achievements_unlocked) AS total_achievements,
    |    SUM(duration_ms) AS total_duration
    |FROM activity_log
    |WHERE date >= ? AND date <= ?
    """.trimMargin(), mapper, 2) {
      bindString(0, start_date)
      bindString(1, end_date)
    }

    override fun toString(): String = "activity_log.sq:getActivityStats"
  }

  /**
   * Same listener wiring as the other query classes. Only the SQL text and its identifier differ
   * from GetActivityForDateRangeQuery.
   */
  private inner class GetMonthActivityQuery<out T : Any>(
    public val start_date: String,
    public val end_date: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("activity_log", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("activity_log", listener = listener)
    }

    /**
     * Selects every column by *, which is why the mapper in getMonthActivity relies on the table's
     * own column order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(277991928, """
    |SELECT * FROM activity_log
        |WHERE date >= ? AND date <= ?
        |ORDER BY date ASC
    """.trimMargin(), mapper, 2) {
      bindString(0, start_date)
      bindString(1, end_date)
    }

    override fun toString(): String = "activity_log.sq:getMonthActivity"
  }
}
