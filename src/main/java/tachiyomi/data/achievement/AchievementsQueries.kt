/*
 * Runs the SQL for the achievements table on an AndroidSqliteDriver. Reads return Query objects
 * that register listeners on the achievements table. Every write calls notifyQueries with the
 * tables it affects, which makes those listeners, and the Flows built on them, run again. Both
 * reads map cursor columns by position through mapAchievements, in the order fixed by COLUMNS.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

public class AchievementsQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  public fun selectAll(): Query<Achievements> = Query(1_204_113_090, arrayOf("achievements"), driver,
      "achievements.sq", "selectAll", "SELECT $COLUMNS FROM achievements") { cursor ->
    mapAchievements(cursor)
  }

  /**
   * Runs the same column list as selectAll, filtered by id, through GetByIdQuery so the id is
   * bound on each execution.
   */
  public fun getById(id: String): Query<Achievements> = GetByIdQuery(id) { cursor ->
    mapAchievements(cursor)
  }

  /**
   * Inserts a definition or refreshes an existing one in place. An update keeps the row, so the
   * progress rows that reference it stay.
   */
  public fun upsert(
    id: String,
    type: String,
    category: String,
    threshold: Long?,
    points: Long,
    title: String,
    description: String?,
    badge_icon: String?,
    is_hidden: Long,
    is_secret: Long,
    unlockable_id: String?,
    version: Long,
    created_at: Long,
    rewards: String?,
    rarity: String,
    tags: String?,
    hint: String?,
    season: String?,
    tier_group: String?,
    tier_level: Long?,
    reward_set: String?,
  ) {
    // The update list covers every column except id and created_at, so refreshing a definition
    // keeps the created_at of the first insert. The 21 passed below must match the placeholder
    // count.
    driver.execute(-1_630_585_170, """
        |INSERT INTO achievements($COLUMNS)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        |ON CONFLICT(id) DO UPDATE SET
        |    type = excluded.type,
        |    category = excluded.category,
        |    threshold = excluded.threshold,
        |    points = excluded.points,
        |    title = excluded.title,
        |    description = excluded.description,
        |    badge_icon = excluded.badge_icon,
        |    is_hidden = excluded.is_hidden,
        |    is_secret = excluded.is_secret,
        |    unlockable_id = excluded.unlockable_id,
        |    version = excluded.version,
        |    rewards = excluded.rewards,
        |    rarity = excluded.rarity,
        |    tags = excluded.tags,
        |    hint = excluded.hint,
        |    season = excluded.season,
        |    tier_group = excluded.tier_group,
        |    tier_level = excluded.tier_level,
        |    reward_set = excluded.reward_set
        """.trimMargin(), 21) {
          // Binding positions are zero-based and follow COLUMNS. Adding a column means changing
          // COLUMNS, the placeholders, the count, these binds and mapAchievements together.
          bindString(0, id)
          bindString(1, type)
          bindString(2, category)
          bindLong(3, threshold)
          bindLong(4, points)
          bindString(5, title)
          bindString(6, description)
          bindString(7, badge_icon)
          bindLong(8, is_hidden)
          bindLong(9, is_secret)
          bindString(10, unlockable_id)
          bindLong(11, version)
          bindLong(12, created_at)
          bindString(13, rewards)
          bindString(14, rarity)
          bindString(15, tags)
          bindString(16, hint)
          bindString(17, season)
          bindString(18, tier_group)
          bindLong(19, tier_level)
          bindString(20, reward_set)
        }
    notifyQueries(-1_630_585_170) { emit ->
      emit("achievements")
    }
  }

  public fun deleteById(id: String) {
    driver.execute(-1_018_223_411, """DELETE FROM achievements WHERE id = ?""", 1) {
          bindString(0, id)
        }
    // Besides achievements, this also notifies achievement_progress, so queries listening on the
    // progress table run again after a delete.
    notifyQueries(-1_018_223_411) { emit ->
      emit("achievement_progress")
      emit("achievements")
    }
  }

  /**
   * Removes every tier row whose tier_group equals the given parent id; the parent row itself has
   * a null tier_group and stays.
   */
  public fun deleteTierGroup(tier_group: String) {
    driver.execute(703_551_986, """DELETE FROM achievements WHERE tier_group = ?""", 1) {
          bindString(0, tier_group)
        }
    notifyQueries(703_551_986) { emit ->
      emit("achievement_progress")
      emit("achievements")
    }
  }

  /**
   * Columns marked !! are read as non-null and throw if the row holds null there; threshold,
   * tier_level and the optional texts may be null.
   */
  private fun mapAchievements(cursor: SqlCursor): Achievements = Achievements(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getLong(3),
    cursor.getLong(4)!!,
    cursor.getString(5)!!,
    cursor.getString(6),
    cursor.getString(7),
    cursor.getLong(8)!!,
    cursor.getLong(9)!!,
    cursor.getString(10),
    cursor.getLong(11)!!,
    cursor.getLong(12)!!,
    cursor.getString(13),
    cursor.getString(14)!!,
    cursor.getString(15),
    cursor.getString(16),
    cursor.getString(17),
    cursor.getString(18),
    cursor.getLong(19),
    cursor.getString(20)
  )

  /**
   * Listens on the whole achievements table, so any notified write re-runs the lookup, not only
   * writes to this id.
   */
  private inner class GetByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("achievements", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("achievements", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_482_069_315, "SELECT $COLUMNS FROM achievements WHERE id = ?", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "achievements.sq:getById"
  }

  private companion object {
    /**
     * Shared by the SELECTs and the INSERT, so reading and writing use one column order.
     */
    const val COLUMNS = "id, type, category, threshold, points, title, description, badge_icon, " +
        "is_hidden, is_secret, unlockable_id, version, created_at, rewards, rarity, tags, hint, " +
        "season, tier_group, tier_level, reward_set"
  }
}
