// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.db.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tachiyomi.novel.data.NovelDatabase

/**
 * Coroutine body that takes a NovelDatabase receiver, removes every translation_queue row whose
 * status is 2, and returns the driver's QueryResult with the affected row count.
 */
@Suppress(names = ["UNCHECKED_CAST"])
internal class ClearCompletedLambda(arity: Int, completion: Continuation<Unit>) :
    SuspendLambda(arity, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    // create ignores the constructor's arity and always passes 2, which matches the database and
    // continuation that invoke receives.
    val lambda: ClearCompletedLambda = ClearCompletedLambda(2, adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as NovelDatabase, p2 as
      Continuation<QueryResult<Long>>) as ClearCompletedLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val `db`: NovelDatabase = this.receiver as NovelDatabase
    val `queries` = `db`.translation_queueQueries
    // No parameters are bound because the status value is written into the SQL text.
    val value: QueryResult<Long> = queries.driver.execute(-1322464457,
        "DELETE FROM translation_queue\nWHERE status = 2", 0)
    // Notifies translation_queue observers after the delete, so queue views read the table again.
    queries.notifyQueries(-1322464457) { emit ->
      emit("translation_queue")
    }
    return value
  }
}
