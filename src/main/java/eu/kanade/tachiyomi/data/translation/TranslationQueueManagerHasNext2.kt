package eu.kanade.tachiyomi.data.translation

import tachiyomi.novel.data.NovelDatabase

/**
 * Builds the same query as translationNextPendingQuery, discarding every column.
 */
val translationHasNextQuery: suspend NovelDatabase.() -> Any = {
    // Only the existence of a pending row matters, so rows are not mapped
    translation_queueQueries.getNextPending { _, _, _, _, _, _, _, _, _, _, _, _ -> }
}
