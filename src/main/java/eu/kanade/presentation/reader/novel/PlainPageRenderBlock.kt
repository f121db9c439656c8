/*
 * A drawable slice of a source block's text (end exclusive), with spacing, optional indent and
 * title flag.
 */
package eu.kanade.presentation.reader.novel

internal data class PlainPageRenderBlock(
    val sourceBlockIndex: Int,
    val text: String,
    val sourceTextStart: Int,
    val sourceTextEndExclusive: Int,
    val spacingBeforePx: Int,
    val firstLineIndentEm: Float?,
    val isChapterTitle: Boolean,
)
