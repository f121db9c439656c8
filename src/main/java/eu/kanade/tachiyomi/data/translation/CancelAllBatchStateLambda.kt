// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.db.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tachiyomi.novel.data.NovelDatabase

/**
 * Coroutine body run against a NovelDatabase receiver that deletes every row of
 * translation_batch_state; create binds the database to a new instance, and invoke runs that
 * instance.
 */
@Suppress(names = ["UNCHECKED_CAST"])
internal class CancelAllBatchStateLambda(arity: Int, completion: Continuation<Unit>) :
    SuspendLambda(arity, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    val lambda: CancelAllBatchStateLambda = CancelAllBatchStateLambda(2, adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as NovelDatabase, p2 as
      Continuation<QueryResult<Long>>) as CancelAllBatchStateLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val `db`: NovelDatabase = this.receiver as NovelDatabase
    val `queries` = `db`.translation_queueQueries
    // Runs the DELETE directly on the driver with no bound parameters; the returned QueryResult
    // holds the affected row count and becomes the lambda's result.
    val value: QueryResult<Long> = queries.driver.execute(1796058127,
        "DELETE FROM translation_batch_state", 0)
    // Tells observers of translation_batch_state that the table changed, so queries built on it
    // run again.
    queries.notifyQueries(1796058127) { emit ->
      emit("translation_batch_state")
    }
    return value
  }
}
