/*
 * Carries cancelBatch's batch token and cancelQueued flag while it is suspended; invokeSuspend
 * keeps the resumed result, flags label with its sign bit and re-enters cancelBatch with null as
 * the token.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
internal class CancelBatchContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var batchToken: String? = null

  public var cancelQueued: Boolean = false

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return manager.cancelBatch(batchToken = null,
        `$completion` = this@CancelBatchContinuation)
  }
}
