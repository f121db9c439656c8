/*
 * Runs as a coroutine body that reports a log message for one chapter. It looks up the chapter's
 * queue item through the manager and pushes a progress update onto the manager's _progressUpdates
 * flow. The update carries the item's ids, status and progress, with the message as its last
 * value. create copies the captured manager, chapter id and message into a new instance bound to
 * the CoroutineScope receiver, and invoke runs that copy.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat

@Suppress(names = ["UNCHECKED_CAST", "BooleanLiteralArgument", "NOTHING_TO_INLINE"])
internal class EmitLogLambda(
  private val `manager`: TranslationQueueManager,
  private val chapterId: Long,
  private val message: String,
  completion: Continuation<Unit>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
  public var receiver: Any? = null

  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val adjusted_completion: Continuation<Unit> = completion as Continuation<Unit>
    val lambda: EmitLogLambda = EmitLogLambda(manager, chapterId, message, adjusted_completion)
    lambda.receiver = value
    return lambda
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as CoroutineScope, p2 as
      Continuation<Unit>) as EmitLogLambda).invokeSuspend(Unit)

  public override fun invokeSuspend(param0: Any?): Any? {
    val scope: CoroutineScope = this.receiver as CoroutineScope
    try {
      val item: TranslationQueueItem? = manager.getQueueItemByChapterId(chapterId = chapterId)
      // If the chapter has no queued item, nothing is emitted.
      if (item == null) return Unit
      manager._progressUpdates.tryEmit(TranslationProgressUpdate(
          item.chapterId,
          item.novelId,
          item.status,
          item.progress,
          "",
          null,
          message
      ))
    } catch (e: Exception) {
      // Any exception from the lookup or the emit is logged against the scope and swallowed, so
      // the coroutine still completes with Unit.
      scope.logcat(LogPriority.ERROR) { "Failed to emit translation log: " + e.message }
    }
    return Unit
  }
}
