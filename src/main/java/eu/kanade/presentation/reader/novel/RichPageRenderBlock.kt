/*
 * Carries the text of one source block for drawing, with its start and exclusive end offsets in
 * that block, spacing before it, indent, alignment and a chapter-title flag.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.text.AnnotatedString
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichBlockTextAlign

data class RichPageRenderBlock(
    val sourceBlockIndex: Int,
    val text: AnnotatedString,
    val sourceTextStart: Int,
    val sourceTextEndExclusive: Int,
    val spacingBeforePx: Int,
    val firstLineIndentEm: Float?,
    val sourceTextAlign: NovelRichBlockTextAlign?,
    val isChapterTitle: Boolean,
)
