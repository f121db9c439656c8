/*
 * Pairs a source block's styled text with its optional first-line indent and alignment.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.text.AnnotatedString
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichBlockTextAlign

data class RichPageBlockText(
    val sourceBlockIndex: Int,
    val text: AnnotatedString,
    val firstLineIndentEm: Float?,
    val sourceTextAlign: NovelRichBlockTextAlign?,
)
