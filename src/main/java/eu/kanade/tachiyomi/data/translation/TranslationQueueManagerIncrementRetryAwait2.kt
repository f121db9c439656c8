package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

/**
 * Returns a database action that adds to one chapter's retry count and sets updated_at to the
 * current epoch milliseconds.
 */
fun translationIncrementRetryAwait2(chapterId: Long): suspend NovelDatabase.() -> Any {
    return {
        translation_queueQueries.incrementRetry(
            updated_at = System.currentTimeMillis(),
            chapter_id = chapterId,
        )
    }
}
