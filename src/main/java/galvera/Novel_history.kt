/*
 * Holds one novel_history row, with last_read already decoded to a Date.
 */
package galvera

import java.util.Date

public data class Novel_history(
  public val _id: Long,
  public val chapter_id: Long,
  public val last_read: Date?,
  public val time_read: Long,
)
