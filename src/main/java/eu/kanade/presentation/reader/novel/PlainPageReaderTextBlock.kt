/*
 * Pairs a piece of text with its source block's index.
 */
package eu.kanade.presentation.reader.novel

internal data class PlainPageReaderTextBlock(
    val sourceBlockIndex: Int,
    val text: String,
)
