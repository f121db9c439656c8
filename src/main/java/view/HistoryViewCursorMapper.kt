/*
 * Turns one row of an 11-column history view into the caller's type by reading the columns in
 * order and passing them to the mapper function. Columns 0, 2, 5, 6, 7 and 10 are asserted
 * non-null, so a NULL in any of them throws NullPointerException. Column 9 becomes a Date through
 * DateColumnAdapter only when it is present; otherwise the mapper gets null.
 */
package view

import app.cash.sqldelight.db.SqlCursor
import data.HistoryQueries
import java.util.Date
import tachiyomi.data.DateColumnAdapter

/**
 * Maps a history view row to the caller's type. Both variants read the same columns.
 */
class HistoryViewCursorMapper<T>(
    private val mapper: (Long, Long?, Long, String?, String?, Long, Boolean, Long, Double?, Date?, Long) -> T,
    val queries: HistoryQueries,
    private val variant: Int,
) : (SqlCursor) -> T {
  /**
   * Both branches read the same columns in the same way, so every variant value gives an identical
   * result.
   */
  override fun invoke(cursor: SqlCursor): T = when (variant) {
    0 -> mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8),
      cursor.getLong(9)?.let { DateColumnAdapter.decode(it) },
      cursor.getLong(10)!!
    )
    else -> mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8),
      cursor.getLong(9)?.let { DateColumnAdapter.decode(it) },
      cursor.getLong(10)!!
    )
  }
}
