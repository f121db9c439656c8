/*
 * Marks a text range inside one block, with pixel spacing before it.
 */
package eu.kanade.presentation.reader.novel

internal data class PlainPageSlice(
    val blockIndex: Int,
    val range: TextPageRange,
    val spacingBeforePx: Int,
)
