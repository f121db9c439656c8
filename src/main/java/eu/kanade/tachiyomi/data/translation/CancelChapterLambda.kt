// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.db.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tachiyomi.novel.data.NovelDatabase

/**
 * Coroutine body that removes the translation_queue row for the captured chapterId from the
 * NovelDatabase passed as receiver, and returns the QueryResult of the delete.
 */
@Suppress(names = ["UNCHECKED_CAST"])
internal class CancelChapterLambda(private val chapterId: Long, completion: Continuation<Unit>) :
    SuspendLambda(2, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  /**
   * Each call builds a new instance with the same chapterId and binds the given database as its
   * receiver, so one lambda object can be started more than once without sharing a receiver.
   */
  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    val lambda: CancelChapterLambda = CancelChapterLambda(chapterId, adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as NovelDatabase, p2 as
      Continuation<QueryResult<Long>>) as CancelChapterLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val `db`: NovelDatabase = this.receiver as NovelDatabase
    val `queries` = `db`.translation_queueQueries
    // Unlike the lambdas that go straight to the driver, this one calls delete on the queries
    // object, so that object handles any change notification.
    return queries.delete(chapterId)
  }
}
