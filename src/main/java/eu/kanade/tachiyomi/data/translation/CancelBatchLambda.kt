// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.db.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tachiyomi.novel.data.NovelDatabase

/**
 * Coroutine body that takes a NovelDatabase receiver and works on one batch. It first rewrites the
 * batch-state row from the captured state, replacing its status with 5 and its update time with
 * the current clock. It then deletes every translation_queue row whose batch_token matches, and
 * returns the QueryResult of that delete.
 */
@Suppress(names = ["UNCHECKED_CAST"])
internal class CancelBatchLambda(
  private val state: TranslationBatchState,
  private val batchToken: String,
  completion: Continuation<Unit>
) : SuspendLambda(2, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    val lambda: CancelBatchLambda = CancelBatchLambda(state, batchToken, adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as NovelDatabase, p2 as
      Continuation<QueryResult<Long>>) as CancelBatchLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val `db`: NovelDatabase = this.receiver as NovelDatabase
    val `queries` = `db`.translation_queueQueries
    // Every value except status and update time comes from the captured state, so the counters,
    // last successful chapter and createdAt are written back unchanged.
    queries.upsertBatchState(
        state.batchToken,
        state.novelId,
        // status column holds the TranslationBatchStatus ordinal
        5L,
        state.total.toLong(),
        state.enqueued.toLong(),
        state.skipped.toLong(),
        state.completed.toLong(),
        state.failed.toLong(),
        state.lastSuccessfulChapterId,
        state.createdAt,
        System.currentTimeMillis()
    )
    // Binds the constructor's batchToken at index 0; this is separate from state.batchToken, which
    // the upsert above uses.
    val value: QueryResult<Long> = queries.driver.execute(-596442582,
        "DELETE FROM translation_queue\nWHERE batch_token = ?", 1) {
      bindString(0, batchToken)
    }
    // Notifies translation_queue observers after the delete; the delete's row count is the
    // lambda's result.
    queries.notifyQueries(-596442582) { emit ->
      emit("translation_queue")
    }
    return value
  }
}
