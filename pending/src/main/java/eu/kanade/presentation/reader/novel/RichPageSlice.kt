/*
 * Models the pieces of a rich page: a text range taken from one block, or an image, each with its
 * own spacing before it.
 */
package eu.kanade.presentation.reader.novel

internal sealed interface RichPageSlice {
    data class Text(
        val blockIndex: Int,
        val range: TextPageRange,
        val spacingBeforePx: Int,
    ) : RichPageSlice

    data class Image(
        val sourceBlockIndex: Int,
        val imageUrl: String,
        val contentDescription: String?,
        val spacingBeforePx: Int,
    ) : RichPageSlice
}
