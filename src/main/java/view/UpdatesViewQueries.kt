/*
 * Reads and writes the novel translation queue and a per-batch state row through raw SQL on the
 * shared SqlDriver, and reads recent novel chapter updates. Each write runs driver.execute and
 * then notifyQueries with the table it touched, translation_queue or translation_batch_state. Each
 * read is a Query whose listener is registered on one of those same table names, so a write makes
 * the live queries on that table re-run. The queue reads share one twelve-column SELECT built by
 * queueQuery, which adds only the clause and the binders. Each statement passes its own integer
 * identifier, except the two reads whose SQL text depends on a collection's size.
 */
package view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import galvera.Translation_queue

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
    // The delete matches on chapter_id, so every row for that chapter is removed; the driver's
    // result is kept so it can be returned after listeners are notified.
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
    // The count 11 must match the placeholders, and the bind indices follow the column list, so
    // reordering the columns means reordering the bind calls below.
    val value = driver.execute(842_807_439, "INSERT INTO translation_batch_state(\n    batch_token,\n    novel_id,\n    status,\n    total,\n    enqueued,\n    skipped,\n    completed,\n    failed,\n    last_successful_chapter_id,\n    created_at,\n    updated_at\n)\nVALUES (\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?\n)\nON CONFLICT(batch_token) DO UPDATE SET\n    novel_id = excluded.novel_id,\n    status = excluded.status,\n    total = excluded.total,\n    enqueued = excluded.enqueued,\n    skipped = excluded.skipped,\n    completed = excluded.completed,\n    failed = excluded.failed,\n    last_successful_chapter_id = excluded.last_successful_chapter_id,\n    updated_at = excluded.updated_at", 11) {
      bindString(0, batchToken)
      bindLong(1, novelId)
      bindLong(2, status)
      bindLong(3, total)
      bindLong(4, enqueued)
      bindLong(5, skipped)
      bindLong(6, completed)
      bindLong(7, failed)
      // A null lastSuccessfulChapterId binds SQL NULL, which getBatchState reads back as its one
      // nullable Long.
      bindLong(8, lastSuccessfulChapterId)
      bindLong(9, createdAt)
      bindLong(10, updatedAt)
    }
    // Runs after the write so that re-run queries see the new batch state.
    notifyQueries(842_807_439) { emit -> emit("translation_batch_state") }
    return value
  }

  /**
   * novelupdatesView rows fetched after [after] (epoch millis), newest first, at most [limit]:
   * novelId, novelTitle, chapterId, chapterName, scanlator, read, bookmark, last_page_read,
   * source, favorite, thumbnailUrl, coverLastModified, dateUpload, datefetch.
   */
  public fun <T : Any> getRecentNovelUpdates(
    after: Long,
    limit: Long,
    mapper: (Long, String, Long, String, String?, Boolean, Boolean, Long, Long, Boolean, String?, Long, Long, Long) -> T,
  ): Query<T> = data.BoundQuery(
    driver, -1_368_340_192, arrayOf("novels", "novel_chapters"), "novelupdatesView.sq:getRecentUpdates", """
    |SELECT novelId, novelTitle, chapterId, chapterName, scanlator, read, bookmark, last_page_read, source, favorite, thumbnailUrl, coverLastModified, dateUpload, datefetch
    |FROM novelupdatesView
    |WHERE datefetch > ?
    |LIMIT ?
    """.trimMargin(), 2, {
      // The comparison with datefetch is strict, so a row fetched in exactly the millisecond given
      // as after is left out; limit caps how many rows come back.
      bindLong(0, after)
      bindLong(1, limit)
    },
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getString(4),
      cursor.getBoolean(5)!!, cursor.getBoolean(6)!!, cursor.getLong(7)!!, cursor.getLong(8)!!, cursor.getBoolean(9)!!,
      cursor.getString(10), cursor.getLong(11)!!, cursor.getLong(12)!!, cursor.getLong(13)!!,
    )
  }

  // --- translation_queue: the batch translation queue (status holds the TranslationStatus
  // ordinal: 0 pending, 1 in progress, 2 completed, 3 error, 4 cancelled).

  /** Adds a row and returns its id. */
  public fun insert(
    chapter_id: Long,
    novel_id: Long,
    batch_token: String,
    batch_order: Long,
    profile_snapshot_json: String?,
    status: Long,
    progress: Long,
    error_message: String?,
    created_at: Long,
    updated_at: Long,
    retry_count: Long,
  ): Long {
    // The insert and the last_insert_rowid() read run in one transaction, so the id is read on the
    // same connection, right after this insert.
    return transactionWithResult {
      driver.execute(QUEUE_INSERT, """
          |INSERT INTO translation_queue(chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count)
          |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(), 11) {
        bindLong(0, chapter_id)
        bindLong(1, novel_id)
        bindString(2, batch_token)
        bindLong(3, batch_order)
        // A null value binds SQL NULL; profile_snapshot_json and error_message are the two
        // nullable columns, matching the String? positions in QueueRowMapper.
        bindString(4, profile_snapshot_json)
        bindLong(5, status)
        bindLong(6, progress)
        bindString(7, error_message)
        bindLong(8, created_at)
        bindLong(9, updated_at)
        bindLong(10, retry_count)
      }
      // The cursor starts before the first row, so next() must run before getLong(0);
      // last_insert_rowid() always yields exactly one row. The also block notifies only after the
      // transaction has returned the id.
      driver.executeQuery(null, "SELECT last_insert_rowid()", { cursor ->
        cursor.next()
        QueryResult.Value(cursor.getLong(0)!!)
      }, 0).value
    }.also { notifyQueue(QUEUE_INSERT) }
  }

  /**
   * Queues a chapter, or puts its existing row back to pending with no progress, error or
   * retries under the new batch.
   */
  public fun insertOrReplace(
    chapterId: Long,
    novelId: Long,
    batchToken: String,
    batchOrder: Long,
    profileSnapshotJson: String?,
    createdAt: Long,
  ) {
    // New rows start at status 0, progress 0, no error and retry 0, and a chapter_id conflict
    // applies the same reset. created_at is not in the SET list, so it keeps its first value: a
    // chapter queued at 1000 and queued again at 5000 keeps created_at 1000 and gets updated_at
    // 5000, with the new batch token and order.
    driver.execute(QUEUE_INSERT_OR_REPLACE, """
        |INSERT INTO translation_queue(chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count)
        |VALUES (?, ?, ?, ?, ?, 0, 0, NULL, ?, ?, 0)
        |ON CONFLICT(chapter_id) DO UPDATE SET
        |    novel_id = excluded.novel_id,
        |    batch_token = excluded.batch_token,
        |    batch_order = excluded.batch_order,
        |    profile_snapshot_json = excluded.profile_snapshot_json,
        |    status = 0,
        |    progress = 0,
        |    error_message = NULL,
        |    updated_at = excluded.updated_at,
        |    retry_count = 0
        """.trimMargin(), 7) {
      bindLong(0, chapterId)
      bindLong(1, novelId)
      bindString(2, batchToken)
      bindLong(3, batchOrder)
      bindString(4, profileSnapshotJson)
      // createdAt is bound twice, as created_at and as updated_at, so the seven bindings fill the
      // seven placeholders.
      bindLong(5, createdAt)
      bindLong(6, createdAt)
    }
    notifyQueue(QUEUE_INSERT_OR_REPLACE)
  }

  /**
   * Uses the same status and ordering as getNextPending, so the first element here is the row that
   * getNextPending returns.
   */
  public fun <T : Any> getPending(mapper: QueueRowMapper<T>): Query<T> =
    queueQuery(QUEUE_GET_PENDING, "getPending", "WHERE status = 0 ORDER BY batch_order, created_at, _id", mapper)

  /**
   * These status 1 rows are the ones that recoverStaleInProgressRows turns back into pending.
   */
  public fun <T : Any> getInProgress(mapper: QueueRowMapper<T>): Query<T> =
    queueQuery(QUEUE_GET_IN_PROGRESS, "getInProgress", "WHERE status = 1 ORDER BY batch_order, created_at, _id", mapper)

  /** The pending row to run next: lowest batch order, then oldest. */
  public fun <T : Any> getNextPending(mapper: QueueRowMapper<T>): Query<T> =
    queueQuery(QUEUE_GET_NEXT_PENDING, "getNextPending", "WHERE status = 0 ORDER BY batch_order, created_at, _id LIMIT 1", mapper)

  /**
   * chapter_id is the conflict target of insertOrReplace, so it is unique and this yields at most
   * one row.
   */
  public fun <T : Any> getByChapterId(chapterId: Long, mapper: QueueRowMapper<T>): Query<T> =
    queueQuery(QUEUE_GET_BY_CHAPTER, "getByChapterId", "WHERE chapter_id = ?", mapper, 1) {
      bindLong(0, chapterId)
    }

  /**
   * Orders by batch_order and then _id, without created_at, so ties within a batch fall back to
   * insert order.
   */
  public fun <T : Any> getByBatchToken(batchToken: String, mapper: QueueRowMapper<T>): Query<T> =
    queueQuery(QUEUE_GET_BY_BATCH, "getByBatchToken", "WHERE batch_token = ? ORDER BY batch_order, _id", mapper, 1) {
      bindString(0, batchToken)
    }

  /**
   * Builds one placeholder per token: three tokens give "?, ?, ?", bound at indices 0, 1 and 2.
   * Because the SQL text changes with the size, a null identifier is passed, and rows map straight
   * into Translation_queue.
   */
  public fun getByBatchToken(batchTokens: Collection<String>): Query<Translation_queue> {
    val placeholders = batchTokens.joinToString(", ") { "?" }
    return queueQuery(null, "getByBatchTokens", "WHERE batch_token IN ($placeholders) ORDER BY batch_order, _id", ::Translation_queue, batchTokens.size) {
      batchTokens.forEachIndexed { index, token -> bindString(index, token) }
    }
  }

  /**
   * Works like the token version: one placeholder per status, bound in the collection's iteration
   * order.
   */
  public fun getByStatus(statuses: Collection<Long>): Query<Translation_queue> {
    val placeholders = statuses.joinToString(", ") { "?" }
    return queueQuery(null, "getByStatus", "WHERE status IN ($placeholders) ORDER BY batch_order, _id", ::Translation_queue, statuses.size) {
      statuses.forEachIndexed { index, status -> bindLong(index, status) }
    }
  }

  /**
   * Returns every queue row, whatever its status, in the same order as the pending queries.
   */
  public fun getAll(): Query<Translation_queue> =
    queueQuery(QUEUE_GET_ALL, "getAll", "ORDER BY batch_order, created_at, _id", ::Translation_queue)

  /**
   * Gives every row of the batch the same status, whatever each held before; progress,
   * error_message and retry_count are left alone.
   */
  public fun updateBatchStatus(status: Long, updated_at: Long, batch_token: String) {
    queueWrite(QUEUE_UPDATE_BATCH_STATUS, "UPDATE translation_queue SET status = ?, updated_at = ? WHERE batch_token = ?", 3) {
      bindLong(0, status)
      bindLong(1, updated_at)
      bindString(2, batch_token)
    }
  }

  /**
   * Changes status and progress but leaves error_message as it was.
   */
  public fun updateProgressByChapterId(status: Long, progress: Long, updated_at: Long, chapter_id: Long) {
    queueWrite(QUEUE_UPDATE_PROGRESS, "UPDATE translation_queue SET status = ?, progress = ?, updated_at = ? WHERE chapter_id = ?", 4) {
      bindLong(0, status)
      bindLong(1, progress)
      bindLong(2, updated_at)
      bindLong(3, chapter_id)
    }
  }

  /**
   * Changes status and error_message but leaves progress as it was; passing null clears the
   * message.
   */
  public fun updateStatusByChapterId(status: Long, error_message: String?, updated_at: Long, chapter_id: Long) {
    queueWrite(QUEUE_UPDATE_STATUS, "UPDATE translation_queue SET status = ?, error_message = ?, updated_at = ? WHERE chapter_id = ?", 4) {
      bindLong(0, status)
      bindString(1, error_message)
      bindLong(2, updated_at)
      bindLong(3, chapter_id)
    }
  }

  /** Marks the chapter's row as failed (status 3) with the message. */
  public fun setErrorByChapterId(error_message: String?, updated_at: Long, chapter_id: Long) {
    queueWrite(QUEUE_SET_ERROR, "UPDATE translation_queue SET status = 3, error_message = ?, updated_at = ? WHERE chapter_id = ?", 3) {
      bindString(0, error_message)
      bindLong(1, updated_at)
      bindLong(2, chapter_id)
    }
  }

  /**
   * The increment happens in SQL, so no prior read is needed and status is untouched; a row at
   * retry_count 2 becomes 3.
   */
  public fun incrementRetry(updated_at: Long, chapter_id: Long) {
    queueWrite(QUEUE_INCREMENT_RETRY, "UPDATE translation_queue SET retry_count = retry_count + 1, updated_at = ? WHERE chapter_id = ?", 2) {
      bindLong(0, updated_at)
      bindLong(1, chapter_id)
    }
  }

  /** Rows left in progress (the app died mid-run) go back to pending. */
  public fun recoverStaleInProgressRows(updatedAt: Long) {
    // Progress and error_message are kept, so a row stopped at progress 40 becomes pending again
    // with progress still 40 until a later update overwrites it.
    queueWrite(QUEUE_RECOVER_STALE, "UPDATE translation_queue SET status = 0, updated_at = ? WHERE status = 1", 1) {
      bindLong(0, updatedAt)
    }
  }

  public fun removeByChapterId(chapterId: Long) {
    queueWrite(QUEUE_REMOVE_BY_CHAPTER, "DELETE FROM translation_queue WHERE chapter_id = ?", 1) {
      bindLong(0, chapterId)
    }
  }

  /**
   * Deletes only the batch's rows that hold the given status; for example, status 2 drops a
   * batch's completed rows and leaves its pending ones.
   */
  public fun removeByBatchAndStatus(batchToken: String, status: Long) {
    queueWrite(QUEUE_REMOVE_BY_BATCH_STATUS, "DELETE FROM translation_queue WHERE batch_token = ? AND status = ?", 2) {
      bindString(0, batchToken)
      bindLong(1, status)
    }
  }

  public fun removeByStatus(status: Long) {
    queueWrite(QUEUE_REMOVE_BY_STATUS, "DELETE FROM translation_queue WHERE status = ?", 1) {
      bindLong(0, status)
    }
  }

  /** Removes finished rows: completed and failed. */
  public fun removeCompleted() {
    // The status values are written into the SQL, so no parameters are bound and binders is left
    // null.
    queueWrite(QUEUE_REMOVE_COMPLETED, "DELETE FROM translation_queue WHERE status IN (2, 3)", 0)
  }

  public fun removeBatch(batchToken: String) {
    queueWrite(QUEUE_REMOVE_BATCH, "DELETE FROM translation_queue WHERE batch_token = ?", 1) {
      bindString(0, batchToken)
    }
  }

  /**
   * Leaves translation_batch_state as it is; removeAllBatchStates clears that table separately.
   */
  public fun removeAll() {
    queueWrite(QUEUE_REMOVE_ALL, "DELETE FROM translation_queue", 0)
  }

  /**
   * The mapper gets the eleven batch-state columns in SELECT order, and only index 8 may be null.
   * batch_token is the conflict target of upsertBatchState, so this yields at most one row.
   */
  public fun <T : Any> getBatchState(
    batchToken: String,
    mapper: (String, Long, Long, Long, Long, Long, Long, Long, Long?, Long, Long) -> T,
  ): Query<T> = object : Query<T>({ cursor ->
    mapper(
      cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getLong(4)!!,
      cursor.getLong(5)!!, cursor.getLong(6)!!, cursor.getLong(7)!!, cursor.getLong(8), cursor.getLong(9)!!,
      cursor.getLong(10)!!,
    )
  }) {
    // Listens on translation_batch_state, the name that upsertBatchState and removeAllBatchStates
    // emit, so this query re-runs after either of them.
    override fun addListener(listener: Query.Listener) = driver.addListener("translation_batch_state", listener = listener)

    override fun removeListener(listener: Query.Listener) = driver.removeListener("translation_batch_state", listener = listener)

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driver.executeQuery(QUEUE_GET_BATCH_STATE, """
          |SELECT batch_token, novel_id, status, total, enqueued, skipped, completed, failed, last_successful_chapter_id, created_at, updated_at
          |FROM translation_batch_state
          |WHERE batch_token = ?
          """.trimMargin(), mapper, 1) {
        bindString(0, batchToken)
      }

    override fun toString(): String = "translation_queue.sq:getBatchState"
  }

  /**
   * Clears every batch-state row but leaves translation_queue untouched.
   */
  public fun removeAllBatchStates() {
    driver.execute(QUEUE_REMOVE_BATCH_STATES, "DELETE FROM translation_batch_state", 0)
    notifyQueries(QUEUE_REMOVE_BATCH_STATES) { emit -> emit("translation_batch_state") }
  }

  /**
   * Every queue write goes through here, so the translation_queue notification always follows the
   * statement; binders stays null for statements that have no parameters.
   */
  private fun queueWrite(identifier: Int, sql: String, parameters: Int, binders: (SqlPreparedStatement.() -> Unit)? = null) {
    driver.execute(identifier, sql, parameters, binders)
    notifyQueue(identifier)
  }

  private fun notifyQueue(identifier: Int) {
    notifyQueries(identifier) { emit -> emit("translation_queue") }
  }

  /**
   * The row mapper reads the twelve columns by index and passes them to mapper; only indices 5 and
   * 8 may be null. A null identifier comes from callers whose SQL text varies, and parameters and
   * binders default to none.
   */
  private fun <T : Any> queueQuery(
    identifier: Int?,
    label: String,
    clause: String,
    mapper: QueueRowMapper<T>,
    parameters: Int = 0,
    binders: (SqlPreparedStatement.() -> Unit)? = null,
  ): Query<T> = object : Query<T>({ cursor ->
    mapper(
      cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getLong(4)!!,
      cursor.getString(5), cursor.getLong(6)!!, cursor.getLong(7)!!, cursor.getString(8), cursor.getLong(9)!!,
      cursor.getLong(10)!!, cursor.getLong(11)!!,
    )
  }) {
    // Registered on translation_queue, the name notifyQueue emits, so any queue write makes every
    // live query built here re-run.
    override fun addListener(listener: Query.Listener) = driver.addListener("translation_queue", listener = listener)

    override fun removeListener(listener: Query.Listener) = driver.removeListener("translation_queue", listener = listener)

    // clause is appended after FROM, so it carries the whole WHERE, ORDER BY and LIMIT part of the
    // statement.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driver.executeQuery(identifier, """
          |SELECT _id, chapter_id, novel_id, batch_token, batch_order, profile_snapshot_json, status, progress, error_message, created_at, updated_at, retry_count
          |FROM translation_queue
          |$clause
          """.trimMargin(), mapper, parameters, binders)

    override fun toString(): String = "translation_queue.sq:$label"
  }

  /**
   * These are the statement identifiers for the queue and batch-state statements. The driver keys
   * statements by identifier, so each must differ from the others and from the numeric identifiers
   * used earlier in this class.
   */
  private companion object {
    const val QUEUE_INSERT = 1_048_001
    const val QUEUE_INSERT_OR_REPLACE = 1_048_002
    const val QUEUE_GET_PENDING = 1_048_003
    const val QUEUE_GET_IN_PROGRESS = 1_048_004
    const val QUEUE_GET_NEXT_PENDING = 1_048_005
    const val QUEUE_GET_BY_CHAPTER = 1_048_006
    const val QUEUE_GET_BY_BATCH = 1_048_007
    const val QUEUE_GET_ALL = 1_048_008
    const val QUEUE_UPDATE_BATCH_STATUS = 1_048_009
    const val QUEUE_UPDATE_PROGRESS = 1_048_010
    const val QUEUE_UPDATE_STATUS = 1_048_011
    const val QUEUE_SET_ERROR = 1_048_012
    const val QUEUE_INCREMENT_RETRY = 1_048_013
    const val QUEUE_RECOVER_STALE = 1_048_014
    const val QUEUE_REMOVE_BY_CHAPTER = 1_048_015
    const val QUEUE_REMOVE_BY_BATCH_STATUS = 1_048_016
    const val QUEUE_REMOVE_COMPLETED = 1_048_017
    const val QUEUE_REMOVE_BATCH = 1_048_018
    const val QUEUE_REMOVE_ALL = 1_048_019
    const val QUEUE_GET_BATCH_STATE = 1_048_020
    const val QUEUE_REMOVE_BATCH_STATES = 1_048_021
    const val QUEUE_REMOVE_BY_STATUS = 1_048_022
  }
}

/** Maps a translation_queue row in column order. */
public typealias QueueRowMapper<T> = (
  Long, Long, Long, String, Long, String?, Long, Long, String?, Long, Long, Long,
) -> T
