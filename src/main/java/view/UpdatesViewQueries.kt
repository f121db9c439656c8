package view

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

/**
 * Query group over the updates views; the novel database also uses it for the translation queue
 * and its batch state.
 */
public class UpdatesViewQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Removes the chapter's rows from translation_queue, then notifies listeners of that table.
   */
  public fun delete(chapterId: Long): QueryResult<Long> {
    val value = driver.execute(-1_227_870_860, "DELETE FROM translation_queue\nWHERE chapter_id = ?", 1) {
      bindLong(0, chapterId)
    }
    notifyQueries(-1_227_870_860) { emit -> emit("translation_queue") }
    return value
  }

  /**
   * On a batch_token conflict every column except created_at is overwritten, so createdAt only
   * takes effect when the row is first inserted. lastSuccessfulChapterId may be null.
   */
  public fun upsertBatchState(
    batchToken: String,
    novelId: Long,
    status: Long,
    total: Long,
    enqueued: Long,
    skipped: Long,
    completed: Long,
    failed: Long,
    lastSuccessfulChapterId: Long?,
    createdAt: Long,
    updatedAt: Long,
  ): QueryResult<Long> {
    val value = driver.execute(842_807_439, "INSERT INTO translation_batch_state(\n    batch_token,\n    novel_id,\n    status,\n    total,\n    enqueued,\n    skipped,\n    completed,\n    failed,\n    last_successful_chapter_id,\n    created_at,\n    updated_at\n)\nVALUES (\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?\n)\nON CONFLICT(batch_token) DO UPDATE SET\n    novel_id = excluded.novel_id,\n    status = excluded.status,\n    total = excluded.total,\n    enqueued = excluded.enqueued,\n    skipped = excluded.skipped,\n    completed = excluded.completed,\n    failed = excluded.failed,\n    last_successful_chapter_id = excluded.last_successful_chapter_id,\n    updated_at = excluded.updated_at", 11) {
      bindString(0, batchToken)
      bindLong(1, novelId)
      bindLong(2, status)
      bindLong(3, total)
      bindLong(4, enqueued)
      bindLong(5, skipped)
      bindLong(6, completed)
      bindLong(7, failed)
      bindLong(8, lastSuccessfulChapterId)
      bindLong(9, createdAt)
      bindLong(10, updatedAt)
    }
    // Runs after the write so that re-run queries see the new batch state.
    notifyQueries(842_807_439) { emit -> emit("translation_batch_state") }
    return value
  }
}
