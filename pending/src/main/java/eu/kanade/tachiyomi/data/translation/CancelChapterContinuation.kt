/*
 * Keeps cancelChapter's chapter id and the queue item it found across a suspension; invokeSuspend
 * records the result, sets label's sign bit and calls cancelChapter again with chapter id 0L,
 * while the saved id stays in the chapterId field.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
internal class CancelChapterContinuation(
  private val `manager`: TranslationQueueManager,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {
  public var chapterId: Long = 0L

  public var item: TranslationQueueItem? = null

  public var label: Int = 0

  public var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return manager.cancelChapter(chapterId = 0L, `$completion` =
        this@CancelChapterContinuation)
  }
}
