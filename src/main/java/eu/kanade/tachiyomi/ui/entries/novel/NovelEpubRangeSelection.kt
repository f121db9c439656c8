/*
 * Pairs a validity flag with optional start and end chapter values.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal data class NovelEpubRangeSelection(
    val isValid: Boolean,
    val startChapter: Int?,
    val endChapter: Int?,
)
