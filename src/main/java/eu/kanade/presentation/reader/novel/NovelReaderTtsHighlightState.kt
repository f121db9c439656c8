/*
 * Adds a background highlight to the part of a paragraph's AnnotatedString that is being spoken.
 * The receiver comes back unchanged unless highlighting is on and the TTS state's source block
 * equals blockIndex. Otherwise the range is taken, in this order, from the active block range
 * clipped to this page slice, the whole block range clamped to the text length, or the first
 * occurrence of the utterance text. That range is bounds-checked and the string is rebuilt with
 * one SpanStyle.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode

internal fun AnnotatedString.applyNovelReaderTtsHighlight(
    paragraphText: String,
    blockIndex: Int,
    pageIndex: Int?,
    pageTextStart: Int?,
    pageTextEnd: Int?,
    ttsState: NovelReaderTtsHighlightState?,
    ttsHighlightBackground: Color,
): AnnotatedString {
    val baseText = this
    if (ttsState == null) return baseText
    val paragraph = paragraphText
    val utteranceText = ttsState.utteranceText
    val activeIndex = ttsState.sourceBlockIndex
    val activeStart = ttsState.blockTextStart
    val activeEnd = ttsState.blockTextEndExclusive
    if (
        ttsState.mode == NovelTtsHighlightMode.OFF ||
        activeIndex == null ||
        ((activeStart == null || activeEnd == null) && utteranceText.isNullOrBlank()) ||
        activeIndex != blockIndex
    ) {
        return baseText
    }

    val highlightUtterance = utteranceText?.takeIf { it.isNotBlank() }
    val canMapUsingPageContext = pageIndex != null &&
        pageTextStart != null &&
        pageTextEnd != null
    // When this is the active page, the range comes only from clipping. A null clip therefore
    // returns the receiver without trying the utterance fallback.
    val withinActivePage = canMapUsingPageContext &&
        ttsState.pageIndex != null &&
        ttsState.pageIndex == pageIndex &&
        activeStart != null &&
        activeEnd != null
    // Clip the active block range to the part of the block shown on this page, relative to the page slice
    val mappedPageRange = if (withinActivePage) {
        // Example: block range 100..<180 and page slice 150..<300 clip to 150..<180, which becomes
        // 0..<30 relative to the page.
        val start = maxOf(activeStart!!, pageTextStart!!)
        val end = minOf(activeEnd!!, pageTextEnd!!)
        if (start < end) {
            (start - pageTextStart)..<(end - pageTextStart)
        } else {
            null
        }
    } else {
        null
    }
    val range = if (mappedPageRange != null || withinActivePage) {
        mappedPageRange
    } else {
        (
            activeStart?.coerceIn(0, baseText.text.length)
                ?.takeIf { activeEnd != null && it < activeEnd.coerceIn(0, baseText.text.length) }
                ?.let { it..<activeEnd!!.coerceIn(0, baseText.text.length) }
            )
            ?: highlightUtterance
                ?.let { uttr ->
                    val index = paragraph.indexOf(uttr, startIndex = 0)
                    if (index < 0) {
                        null
                    } else {
                        // Only the first match from index 0 is used, so repeated utterance text
                        // highlights its earliest copy.
                        index..<minOf(index + uttr.length, paragraph.length)
                    }
                }
    }
    if (range == null) return baseText

    if (range.first < 0 || range.first > baseText.text.length) return baseText
    val safeStart = range.first
    // Adding 1 to range.last restores the exclusive end. An empty range such as 5..<5 gives
    // safeEnd 5, equal to safeStart, and returns early.
    val safeEnd = (range.last + 1).coerceAtMost(baseText.text.length)
    if (safeEnd <= safeStart) return baseText

    return buildAnnotatedString {
        append(baseText)
        addStyle(
            SpanStyle(background = ttsHighlightBackground),
            start = safeStart,
            end = safeEnd,
        )
    }
}
