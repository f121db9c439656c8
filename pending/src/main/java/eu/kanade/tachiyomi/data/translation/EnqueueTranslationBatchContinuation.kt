/*
 * Preserves the state of enqueueTranslationBatch while it suspends: the request, its chapter list
 * and iterator, the batch token, the novel title, totals, a timestamp, the last chapter id and the
 * boxed enqueued and skipped counters.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
internal class EnqueueTranslationBatchContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var total: Int = 0

  public var skipped: Int = 0

  public var createdAt: Long = 0L

  public var lastChapterId: Long = 0L

  public var request: TranslationBatchRequest? = null

  public var chapters: List<*>? = null

  public var batchToken: String? = null

  public var novelTitle: String? = null

  public var enqueuedCount: Ref.IntRef? = null

  public var skippedCount: Ref.IntRef? = null

  public var iterator: Iterator<*>? = null

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    // The request is passed as null here; the saved request is held in the request field.
    return manager.enqueueTranslationBatch(request = null,
        `$completion` = this@EnqueueTranslationBatchContinuation)
  }
}
