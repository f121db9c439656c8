/*
 * Pairs a characters-per-line count with an integer pixel line height.
 */
package eu.kanade.presentation.reader.novel

internal data class ApproximateTextMetrics(
    val charsPerLine: Int,
    val lineHeightPx: Int,
)
