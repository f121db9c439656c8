/*
 * Binds one metadata cache row's nine values into a prepared statement by position: id, AniList
 * id, score, format, status, cover URL, search query, update time and manual-match flag. Both
 * classId branches bind the same values at the same indices. Null values are passed to the
 * nullable bind calls as they are, so those columns receive SQL NULL.
 */
package dalsatra

import app.cash.sqldelight.db.SqlPreparedStatement

class Anilist_metadata_cacheQueriesBinder(
  private val id: Long,
  private val anilistId: Long?,
  private val score: Double?,
  private val format: String?,
  private val status: String?,
  private val coverUrl: String?,
  private val searchQuery: String,
  private val updatedAt: Long,
  private val isManualMatch: Boolean?,
  public val classId: Int,
) : Function1<SqlPreparedStatement, Unit> {
  override fun `invoke`(bind: SqlPreparedStatement) {
    when (classId) {
      0 -> {
        bind.bindLong(0, id)
        bind.bindLong(1, anilistId)
        bind.bindDouble(2, score)
        bind.bindString(3, format)
        bind.bindString(4, status)
        bind.bindString(5, coverUrl)
        bind.bindString(6, searchQuery)
        bind.bindLong(7, updatedAt)
        bind.bindBoolean(8, isManualMatch)
      }
      else -> {
        bind.bindLong(0, id)
        bind.bindLong(1, anilistId)
        bind.bindDouble(2, score)
        bind.bindString(3, format)
        bind.bindString(4, status)
        bind.bindString(5, coverUrl)
        bind.bindString(6, searchQuery)
        bind.bindLong(7, updatedAt)
        bind.bindBoolean(8, isManualMatch)
      }
    }
  }
}
