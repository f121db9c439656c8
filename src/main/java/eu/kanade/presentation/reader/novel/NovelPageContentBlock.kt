/*
 * Models the blocks a novel reader page can hold: an image, plain text or styled text, each
 * carrying pixel spacing placed before it.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.text.AnnotatedString
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichBlockTextAlign

internal sealed interface NovelPageContentBlock {
    /**
     * Declared on every variant, so spacing can be read without checking a block's kind.
     */
    val spacingBeforePx: Int

    data class Image(
        val imageUrl: String,
        val contentDescription: String?,
        override val spacingBeforePx: Int,
    ) : NovelPageContentBlock

    data class Plain(
        val sourceBlockIndex: Int,
        val text: String,
        val sourceTextStart: Int?,
        val sourceTextEndExclusive: Int?,
        override val spacingBeforePx: Int,
        val firstLineIndentEm: Float?,
        val isChapterTitle: Boolean,
    ) : NovelPageContentBlock

    /**
     * Like Plain, but the text carries styling and an optional source alignment.
     */
    data class Rich(
        val sourceBlockIndex: Int,
        val text: AnnotatedString,
        val sourceTextStart: Int?,
        val sourceTextEndExclusive: Int?,
        override val spacingBeforePx: Int,
        val firstLineIndentEm: Float?,
        val sourceTextAlign: NovelRichBlockTextAlign?,
        val isChapterTitle: Boolean,
    ) : NovelPageContentBlock
}
