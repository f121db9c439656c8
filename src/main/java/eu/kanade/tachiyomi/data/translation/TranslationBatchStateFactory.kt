/*
 * Builds a TranslationBatchState from the eleven column values of a batch-state row, narrowing the
 * counts to Int and turning the stored status number back into a TranslationBatchStatus constant.
 */
package eu.kanade.tachiyomi.data.translation

import kotlin.jvm.functions.Function11

/**
 * Maps a translation_batch_state row to a [TranslationBatchState].
 */
class TranslationBatchStateFactory : Function11<String,
    Long, Long, Long, Long, Long, Long, Long, Long?, Long, Long,
    TranslationBatchState> {
  /**
   * status indexes TranslationBatchStatus.values(), so 0 gives the first constant, and a value
   * outside its range throws ArrayIndexOutOfBoundsException. Counts above Int.MAX_VALUE wrap when
   * toInt is applied.
   */
  override fun invoke(
    batch_token: String,
    novel_id: Long,
    status: Long,
    total: Long,
    enqueued: Long,
    skipped: Long,
    completed: Long,
    failed: Long,
    last_successful_chapter_id: Long?,
    created_at: Long,
    updated_at: Long,
  ) = TranslationBatchState(
      batchToken = batch_token,
      novelId = novel_id,
      status = TranslationBatchStatus.values()[
          status.toInt()],
      total = total.toInt(),
      enqueued = enqueued.toInt(),
      skipped = skipped.toInt(),
      completed = completed.toInt(),
      failed = failed.toInt(),
      lastSuccessfulChapterId = last_successful_chapter_id,
      createdAt = created_at,
      updatedAt = updated_at,
  )
}
