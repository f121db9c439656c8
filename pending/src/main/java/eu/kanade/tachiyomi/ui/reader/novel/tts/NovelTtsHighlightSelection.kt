/*
 * Pairs a word index with its word range in one value object.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsHighlightSelection(
    val wordIndex: Int,
    val wordRange: NovelTtsWordRange,
)
