/*
 * Reads and writes rows of the user_profile table through one SqlDriver. The read methods return
 * Query objects that run their SELECT each time they execute and map columns 0 to 12 into a
 * User_profile or a caller's type. The write methods run one statement and then call notifyQueries
 * with the table name "user_profile", so any query listening on that table is told to re-run. Each
 * statement's numeric identifier is passed both to the driver and to notifyQueries.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class User_profileQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Every column but username is read with a non-null assertion, so a NULL in any other column
   * throws when the row is mapped.
   */
  public fun <T : Any> getUserProfile(user_id: String, mapper: (
    user_id: String,
    username: String?,
    level: Long,
    current_xp: Long,
    xp_to_next_level: Long,
    total_xp: Long,
    titles: String,
    badges: String,
    unlocked_themes: String,
    achievements_unlocked: Long,
    total_achievements: Long,
    join_date: Long,
    last_updated: Long,
  ) -> T): Query<T> = GetUserProfileQuery(user_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * Passes a mapper that builds User_profile from the thirteen columns in the same order they are
   * read.
   */
  public fun getUserProfile(user_id: String): Query<User_profile> = getUserProfile(user_id) { user_id_, username, level, current_xp, xp_to_next_level, total_xp, titles, badges, unlocked_themes, achievements_unlocked, total_achievements, join_date, last_updated ->
    User_profile(
      user_id_,
      username,
      level,
      current_xp,
      xp_to_next_level,
      total_xp,
      titles,
      badges,
      unlocked_themes,
      achievements_unlocked,
      total_achievements,
      join_date,
      last_updated
    )
  }

  /**
   * Uses the plain Query constructor with the user id fixed in the SQL text, so nothing is bound,
   * and it listens on the same "user_profile" table key.
   */
  public fun getDefaultProfile(): Query<User_profile> = Query(-903780207, arrayOf("user_profile"), driver, "user_profile.sq", "getDefaultProfile", "SELECT user_profile.user_id, user_profile.username, user_profile.level, user_profile.current_xp, user_profile.xp_to_next_level, user_profile.total_xp, user_profile.titles, user_profile.badges, user_profile.unlocked_themes, user_profile.achievements_unlocked, user_profile.total_achievements, user_profile.join_date, user_profile.last_updated FROM user_profile WHERE user_id = 'default'") { cursor ->
    User_profile(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * If no row has this user_id, the UPDATE changes nothing, but listeners are still notified.
   */
  public fun updateXP(
    total_xp: Long,
    current_xp: Long,
    level: Long,
    xp_to_next_level: Long,
    last_updated: Long,
    user_id: String,
  ) {
    // The trailing 6 is the number of placeholders, which the six bindings below fill in order.
    driver.execute(-807318354, """
        |UPDATE user_profile
        |SET total_xp = ?,
        |    current_xp = ?,
        |    level = ?,
        |    xp_to_next_level = ?,
        |    last_updated = ?
        |WHERE user_id = ?
        """.trimMargin(), 6) {
          bindLong(0, total_xp)
          bindLong(1, current_xp)
          bindLong(2, level)
          bindLong(3, xp_to_next_level)
          bindLong(4, last_updated)
          bindString(5, user_id)
        }
    // Emitting the table name wakes every query registered on "user_profile", including
    // GetUserProfileQuery instances.
    notifyQueries(-807318354) { emit ->
      emit("user_profile")
    }
  }

  /**
   * The SET replaces the whole unlocked_themes string, so the caller must pass the full combined
   * value rather than only the new theme.
   */
  public fun addTheme(
    unlocked_themes: String,
    last_updated: Long,
    user_id: String,
  ) {
    driver.execute(918708437, """
        |UPDATE user_profile
        |SET unlocked_themes = ?,
        |    last_updated = ?
        |WHERE user_id = ?
        """.trimMargin(), 3) {
          bindString(0, unlocked_themes)
          bindLong(1, last_updated)
          bindString(2, user_id)
        }
    notifyQueries(918708437) { emit ->
      emit("user_profile")
    }
  }

  /**
   * As with addTheme, badges is overwritten in full, so the caller must pass the complete set.
   */
  public fun addBadge(
    badges: String,
    last_updated: Long,
    user_id: String,
  ) {
    driver.execute(901875375, """
        |UPDATE user_profile
        |SET badges = ?,
        |    last_updated = ?
        |WHERE user_id = ?
        """.trimMargin(), 3) {
          bindString(0, badges)
          bindLong(1, last_updated)
          bindString(2, user_id)
        }
    notifyQueries(901875375) { emit ->
      emit("user_profile")
    }
  }

  /**
   * Inserts the profile or rewrites every column but user_id and join_date, through
   * [UserProfileStatementBinder].
   */
  public fun upsert(
    user_id: String,
    username: String?,
    level: Long,
    current_xp: Long,
    xp_to_next_level: Long,
    total_xp: Long,
    titles: String,
    badges: String,
    unlocked_themes: String,
    achievements_unlocked: Long,
    total_achievements: Long,
    join_date: Long,
    last_updated: Long,
  ) {
    // VALUES uses 13 placeholders and the update branch uses 11, giving the 24 passed here. On a
    // second upsert for the same user_id, the stored join_date is kept and the new one is ignored.
    driver.execute(-1_452_331_201, """
        |INSERT INTO user_profile(user_id, username, level, current_xp, xp_to_next_level, total_xp,
        |    titles, badges, unlocked_themes, achievements_unlocked, total_achievements, join_date,
        |    last_updated)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        |ON CONFLICT(user_id) DO UPDATE SET
        |    username = ?,
        |    level = ?,
        |    current_xp = ?,
        |    xp_to_next_level = ?,
        |    total_xp = ?,
        |    titles = ?,
        |    badges = ?,
        |    unlocked_themes = ?,
        |    achievements_unlocked = ?,
        |    total_achievements = ?,
        |    last_updated = ?
        """.trimMargin(), 24, UserProfileStatementBinder(user_id, username, level, current_xp,
        xp_to_next_level, total_xp, titles, badges, unlocked_themes, achievements_unlocked,
        total_achievements, join_date, last_updated))
    notifyQueries(-1_452_331_201) { emit ->
      emit("user_profile")
    }
  }

  /**
   * Binds user_id on every execution, so re-running after a notification reads that user's current
   * row.
   */
  public inner class GetUserProfileQuery<out T : Any>(
    public val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name, which matches the key every write method emits.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("user_profile", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("user_profile", listener = listener)
    }

    /**
     * The 1 is the placeholder count for the single user_id binding below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(960361365, """
    |SELECT user_profile.user_id, user_profile.username, user_profile.level, user_profile.current_xp, user_profile.xp_to_next_level, user_profile.total_xp, user_profile.titles, user_profile.badges, user_profile.unlocked_themes, user_profile.achievements_unlocked, user_profile.total_achievements, user_profile.join_date, user_profile.last_updated FROM user_profile WHERE user_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, user_id)
    }

    override fun toString(): String = "user_profile.sq:getUserProfile"
  }
}
