/*
 * Saves cancelAll's iterator and current queue item across a suspension; on resume it stores the
 * result, sets the sign bit of label (for example 2 becomes -2147483646) and calls cancelAll again
 * with itself.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
internal class CancelAllContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var iterator: Iterator<*>? = null

  public var item: TranslationQueueItem? = null

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return manager.cancelAll(this@CancelAllContinuation)
  }
}
