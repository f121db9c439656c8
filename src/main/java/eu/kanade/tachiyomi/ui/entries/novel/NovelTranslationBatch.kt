package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** Which chapters a translation batch started from the title screen takes. */
enum class TranslationBatchScope {
    /** The selected chapters (the anchor chapter when nothing is selected). */
    SELECTED,

    /** The first N chapters of the list as shown. */
    FIRST_N,

    /** The chapters from position rangeStart to rangeEnd (1-based, inclusive) of the list. */
    RANGE,

    /** The downloaded chapters. */
    DOWNLOADED,
}

/**
 * The chapter ids of a batch, in list order. A positive [limit] caps the count of every scope but
 * [TranslationBatchScope.RANGE], whose bounds are clamped to the list and may be given reversed.
 */
fun resolveTranslationBatchChapterIds(
    scope: TranslationBatchScope,
    limit: Int,
    chapters: List<NovelChapter>,
    selectedChapterIds: Set<Long>,
    downloadedChapterIds: Set<Long>,
    rangeStart: Int,
    rangeEnd: Int,
): List<Long> {
    val capped: (List<NovelChapter>) -> List<NovelChapter> = { if (limit > 0) it.take(limit) else it }
    val picked = when (scope) {
        TranslationBatchScope.SELECTED -> capped(chapters.filter { it.id in selectedChapterIds })
        TranslationBatchScope.FIRST_N -> if (limit > 0) chapters.take(limit) else emptyList()
        TranslationBatchScope.DOWNLOADED -> capped(chapters.filter { it.id in downloadedChapterIds })
        TranslationBatchScope.RANGE -> {
            if (chapters.isEmpty()) return emptyList()
            val from = minOf(rangeStart, rangeEnd).coerceIn(1, chapters.size)
            val to = maxOf(rangeStart, rangeEnd).coerceIn(1, chapters.size)
            chapters.subList(from - 1, to)
        }
    }
    return picked.map { it.id }
}

data class TranslationBatchFilterResult(
    val chapterIdsToEnqueue: List<Long>,
    val skippedAlreadyTranslatedCount: Int,
)

/** Drops the chapters that already have a translation, unless the batch forces a new one. */
fun filterTranslationBatchChapterIds(
    candidateIds: List<Long>,
    alreadyTranslatedIds: Set<Long>,
    forceRetranslate: Boolean,
): TranslationBatchFilterResult {
    if (forceRetranslate) return TranslationBatchFilterResult(candidateIds, 0)
    val kept = candidateIds.filterNot { it in alreadyTranslatedIds }
    return TranslationBatchFilterResult(kept, candidateIds.size - kept.size)
}
