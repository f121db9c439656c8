/*
 * Holds an integer pixel step alongside a fractional float remainder.
 */
package eu.kanade.presentation.reader.novel

internal data class AutoScrollStepResult(
    val stepPx: Int,
    val remainderPx: Float,
)
