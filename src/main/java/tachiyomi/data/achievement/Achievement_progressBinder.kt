/*
 * Holds one achievement progress row and, when invoked with a prepared statement, writes it into
 * the twenty placeholders of the upsert in Achievement_progressQueries. The constructor copies its
 * values into private fields, so the binder can be built first and applied later by the driver.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.db.SqlPreparedStatement

class Achievement_progressBinder(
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
) : Function1<SqlPreparedStatement, Unit> {
  private val achievement_id: String

  private val progress: Long

  private val max_progress: Long

  private val is_unlocked: Long

  /**
   * This is the only nullable value, and it goes unchanged into both of its slots, 4 and 13.
   */
  private val unlocked_at: Long?

  private val last_updated: Long

  private val current_tier: Long

  private val max_tier: Long

  private val tier_progress: Long

  private val tier_max_progress: Long

  init {
    this.achievement_id = achievement_id
    this.progress = progress
    this.max_progress = max_progress
    this.is_unlocked = is_unlocked
    this.unlocked_at = unlocked_at
    this.last_updated = last_updated
    this.current_tier = current_tier
    this.max_tier = max_tier
    this.tier_progress = tier_progress
    this.tier_max_progress = tier_max_progress
    }

  // Binds the id and all values, then the values a second time, then the id again.
  override fun invoke(statement: SqlPreparedStatement) {
    // Positions 0 to 9 follow PROGRESS_COLUMNS for the VALUES list, 10 to 18 follow the SET list
    // in the same order without the id, and 19 feeds the trailing WHERE, so moving any bind shifts
    // every later column.
    statement.bindString(0, achievement_id)
    statement.bindLong(1, progress)
    statement.bindLong(2, max_progress)
    statement.bindLong(3, is_unlocked)
    statement.bindLong(4, unlocked_at)
    statement.bindLong(5, last_updated)
    statement.bindLong(6, current_tier)
    statement.bindLong(7, max_tier)
    statement.bindLong(8, tier_progress)
    statement.bindLong(9, tier_max_progress)
    statement.bindLong(10, progress)
    statement.bindLong(11, max_progress)
    statement.bindLong(12, is_unlocked)
    statement.bindLong(13, unlocked_at)
    statement.bindLong(14, last_updated)
    statement.bindLong(15, current_tier)
    statement.bindLong(16, max_tier)
    statement.bindLong(17, tier_progress)
    statement.bindLong(18, tier_max_progress)
    statement.bindString(19, achievement_id)
  }
}
