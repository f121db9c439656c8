/*
 * Holds the locals of TranslationQueueManager.addToQueue while it is suspended, among them a
 * chapter list, its iterator, a batch token and a boxed counter, and on resume calls addToQueue
 * again with itself.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
internal class AddToQueueContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var chapterId: Long = 0L

  public var novelId: Long = 0L

  public var position: Long = 0L

  public var chapters: List<*>? = null

  public var text: String? = null

  public var batchToken: String? = null

  public var counter: Ref.IntRef? = null

  public var iterator: Iterator<*>? = null

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    // The arguments are passed as 0L and null; the saved chapter id and text are held in the
    // fields above.
    return manager.addToQueue(0L, null, this@AddToQueueContinuation)
  }
}
