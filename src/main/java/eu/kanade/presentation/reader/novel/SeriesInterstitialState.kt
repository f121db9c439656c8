package eu.kanade.presentation.reader.novel

import tachiyomi.domain.entries.novel.model.Novel

/**
 * Shown when the last chapter of a novel in a series is read: the series' next novel and the
 * chapter to open in it, when there is one.
 */
data class SeriesInterstitialState(
    val currentNovel: Novel,
    val nextNovel: Novel?,
    val nextChapterId: Long?,
)
