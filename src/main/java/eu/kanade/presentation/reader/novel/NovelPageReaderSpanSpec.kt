/*
 * Describes styling for the text range from start to end; each style defaults to off, and each
 * color or margin to null.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.graphics.Color

internal data class NovelPageReaderSpanSpec(
    val start: Int,
    val end: Int,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strikeThrough: Boolean = false,
    val foregroundColor: Color? = null,
    val backgroundColor: Color? = null,
    val leadingMarginPx: Int? = null,
)
