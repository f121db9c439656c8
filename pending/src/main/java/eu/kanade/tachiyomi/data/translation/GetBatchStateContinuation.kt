/*
 * Stores getBatchState's batch token across a suspension; on resume it keeps the result, marks
 * label by setting its sign bit and calls getBatchState again with itself and a null token.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
internal class GetBatchStateContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var batchToken: String? = null

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return manager.getBatchState(batchToken = null,
        `$completion` = this@GetBatchStateContinuation)
  }
}
