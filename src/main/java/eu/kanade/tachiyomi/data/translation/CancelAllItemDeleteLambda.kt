// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tachiyomi.novel.data.NovelDatabase

/**
 * Coroutine body that takes a NovelDatabase as receiver, deletes the translation_queue row for one
 * captured queue item by its chapterId, and completes with Unit.
 */
@Suppress(names = ["UNCHECKED_CAST"])
internal class CancelAllItemDeleteLambda(
  private val item: TranslationQueueItem,
  completion: Continuation<Unit>
) : SuspendLambda(2, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  /**
   * Copies the captured item into a new instance and binds value, the database, as its receiver;
   * invoke casts its first argument to NovelDatabase first, so any other receiver fails with a
   * ClassCastException.
   */
  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    val lambda: CancelAllItemDeleteLambda = CancelAllItemDeleteLambda(item,
        adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as NovelDatabase, p2 as
      Continuation<Unit>) as CancelAllItemDeleteLambda).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val `db`: NovelDatabase = this.receiver as NovelDatabase
    `db`.translation_queueQueries.delete(item.chapterId)
    return Unit
  }
}
