/*
 * Runs reads and writes on the achievement_progress table through an Android SQLite driver. Read
 * methods return Query objects that re-run when the table is reported as changed, and each write
 * reports that table through notifyQueries after it executes. All reads share a ten-column order,
 * spelled out in full in selectAll and GetByIdQuery and taken from PROGRESS_COLUMNS elsewhere, and
 * every cursor mapping reads columns 0 to 9 in that order. The upsert, the shared column list and
 * Achievement_progressBinder must agree on that order, because binding goes purely by position.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

public class Achievement_progressQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  /**
   * Column 4 (unlocked_at) is the only one read without !!, so a NULL in any other column throws
   * when the row is mapped, not when the query is built.
   */
  public fun selectAll(): Query<Achievement_progress> = Query(-1649461136, arrayOf("achievement_progress"),
      driver, "achievement_progress.sq", "selectAll",
      "SELECT achievement_progress.achievement_id, achievement_progress.progress, achievement_progress.max_progress, achievement_progress.is_unlocked, achievement_progress.unlocked_at, achievement_progress.last_updated, achievement_progress.current_tier, achievement_progress.max_tier, achievement_progress.tier_progress, achievement_progress.tier_max_progress FROM achievement_progress") { cursor ->
    Achievement_progress(
      achievement_id = cursor.getString(0)!!,
      progress = cursor.getLong(1)!!,
      max_progress = cursor.getLong(2)!!,
      is_unlocked = cursor.getLong(3)!!,
      unlocked_at = cursor.getLong(4),
      last_updated = cursor.getLong(5)!!,
      current_tier = cursor.getLong(6)!!,
      max_tier = cursor.getLong(7)!!,
      tier_progress = cursor.getLong(8)!!,
      tier_max_progress = cursor.getLong(9)!!
    )
  }

  /**
   * The mapper gets typed column values instead of a cursor, and GetByIdQuery binds and runs the
   * SELECT only when the query is executed.
   */
  public fun <T : Any> getById(achievement_id: String, mapper: (
    achievement_id: String,
    progress: Long,
    max_progress: Long,
    is_unlocked: Long,
    unlocked_at: Long?,
    last_updated: Long,
    current_tier: Long,
    max_tier: Long,
    tier_progress: Long,
    tier_max_progress: Long,
  ) -> T): Query<T> = GetByIdQuery(achievement_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!
    )
  }

  /**
   * The trailing underscore keeps the lambda's id parameter apart from this method's
   * achievement_id, which the outer call already passes on.
   */
  public fun getById(achievement_id: String): Query<Achievement_progress> = getById(achievement_id)
      { achievement_id_, progress, max_progress, is_unlocked, unlocked_at, last_updated,
      current_tier, max_tier, tier_progress, tier_max_progress ->
    Achievement_progress(
      achievement_id_,
      progress,
      max_progress,
      is_unlocked,
      unlocked_at,
      last_updated,
      current_tier,
      max_tier,
      tier_progress,
      tier_max_progress
    )
  }

  /**
   * Only rows whose flag equals exactly 1 are returned, so a row stored with is_unlocked = 2 is
   * left out.
   */
  public fun getUnlocked(): Query<Achievement_progress> = Query(1_739_417_288,
      arrayOf("achievement_progress"), driver, "achievement_progress.sq", "getUnlocked",
      "SELECT $PROGRESS_COLUMNS FROM achievement_progress\nWHERE is_unlocked = 1") { cursor ->
    mapProgress(cursor, GetUnlockedMapper)
  }

  /**
   * Newest unlock first; served by progress_unlocked_sort_idx.
   */
  public fun getUnlockedSorted(): Query<Achievement_progress> = Query(-1_201_470_415,
      arrayOf("achievement_progress"), driver, "achievement_progress.sq", "getUnlockedSorted",
      "SELECT $PROGRESS_COLUMNS FROM achievement_progress\nWHERE is_unlocked = 1\nORDER BY last_updated DESC")
      { cursor ->
    mapProgress(cursor, GetUnlockedSortedMapper)
  }

  /**
   * Keeps only rows with a positive max_tier, so a row saved with max_tier 0 or a negative value
   * is excluded.
   */
  public fun getTieredProgress(): Query<Achievement_progress> = Query(402_166_032,
      arrayOf("achievement_progress"), driver, "achievement_progress.sq", "getTieredProgress",
      "SELECT $PROGRESS_COLUMNS FROM achievement_progress\nWHERE max_tier > 0") { cursor ->
    mapProgress(cursor, GetTieredProgressMapper)
  }

  /**
   * Writes one row through [Achievement_progressBinder], which binds the insert values, the same
   * values again for the conflict branch, and the id for its WHERE.
   */
  public fun upsert(
    achievement_id: String,
    progress: Long,
    max_progress: Long,
    is_unlocked: Long,
    unlocked_at: Long?,
    last_updated: Long,
    current_tier: Long,
    max_tier: Long,
    tier_progress: Long,
    tier_max_progress: Long,
  ) {
    // The 20 is the placeholder count: ten in VALUES, nine in SET and one in WHERE. trimMargin
    // strips everything up to each '|'. The WHERE compares against the id being inserted, which is
    // the id that caused the conflict, so an existing row is updated.
    driver.execute(-2_087_120_945, """
        |INSERT INTO achievement_progress($PROGRESS_COLUMNS)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        |ON CONFLICT(achievement_id) DO UPDATE SET
        |    progress = ?,
        |    max_progress = ?,
        |    is_unlocked = ?,
        |    unlocked_at = ?,
        |    last_updated = ?,
        |    current_tier = ?,
        |    max_tier = ?,
        |    tier_progress = ?,
        |    tier_max_progress = ?
        |WHERE achievement_id = ?
        """.trimMargin(), 20, Achievement_progressBinder(achievement_id, progress, max_progress,
        is_unlocked, unlocked_at, last_updated, current_tier, max_tier, tier_progress,
        tier_max_progress))
    // This runs after the write, so that queries listening on achievement_progress, such as those
    // returned above, re-run against the new data.
    notifyQueries(-2_087_120_945) { emit ->
      emit("achievement_progress")
    }
  }

  public fun deleteById(achievement_id: String) {
    // Deleting an id that has no row removes nothing and raises no error, yet listeners are still
    // notified below.
    driver.execute(-1_155_046_253, """DELETE FROM achievement_progress WHERE achievement_id = ?""", 1) {
          bindString(0, achievement_id)
        }
    notifyQueries(-1_155_046_253) { emit ->
      emit("achievement_progress")
    }
  }

  /**
   * Reads the current cursor row in the column order shared by PROGRESS_COLUMNS and the Function10
   * parameter order. The mapper decides only how the ten values become a row object.
   */
  private fun mapProgress(
    cursor: SqlCursor,
    mapper: kotlin.jvm.functions.Function10<String, Long, Long, Long, Long?, Long, Long, Long, Long, Long,
        Achievement_progress>,
  ): Achievement_progress = mapper.invoke(
    cursor.getString(0)!!,
    cursor.getLong(1)!!,
    cursor.getLong(2)!!,
    cursor.getLong(3)!!,
    cursor.getLong(4),
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9)!!
  )

  private companion object {
    // This list serves as both the SELECT list and the INSERT column list, so reordering it
    // changes which cursor index each mapper reads and which column each binder slot fills.
    const val PROGRESS_COLUMNS = "achievement_id, progress, max_progress, is_unlocked, " +
        "unlocked_at, last_updated, current_tier, max_tier, tier_progress, tier_max_progress"
  }

  /**
   * Keeps the id so the SELECT is bound again each time the query runs. Listeners are registered
   * on the whole table rather than the row, so any write to achievement_progress triggers a
   * re-run.
   */
  public inner class GetByIdQuery<out T : Any>(
    public val achievement_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("achievement_progress", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("achievement_progress", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-973897613,
        "SELECT achievement_progress.achievement_id, achievement_progress.progress, achievement_progress.max_progress, achievement_progress.is_unlocked, achievement_progress.unlocked_at, achievement_progress.last_updated, achievement_progress.current_tier, achievement_progress.max_tier, achievement_progress.tier_progress, achievement_progress.tier_max_progress FROM achievement_progress\nWHERE achievement_id = ?",
        mapper, 1) {
      bindString(0, achievement_id)
    }

    override fun toString(): String = "achievement_progress.sq:getById"
  }

  public inner class GetUnlockedSortedQuery<out T : Any>(
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      throw NullPointerException()
    }

    override fun removeListener(listener: Query.Listener) {
      throw NullPointerException()
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        throw NullPointerException()

    override fun toString(): String = "achievement_progress.sq:getUnlockedSorted"
  }
}
