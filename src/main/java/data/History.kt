package data

import java.util.Date

/**
 * One row of the history table, in column order.
 */
public data class History(
  public val _id: Long,
  public val chapter_id: Long,
  public val last_read: Date?,
  public val time_read: Long,
)
