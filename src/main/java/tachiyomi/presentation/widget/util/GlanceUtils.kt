package tachiyomi.presentation.widget.util

import androidx.compose.ui.unit.DpSize
import kotlin.ranges.coerceIn

/**
 * Auto calculate the number of rows and columns for the widget.
 */
fun calculateRowAndColumnCount(
    topPadding: Float,
    bottomPadding: Float,
    size: DpSize,
): Pair<Int, Int> {
    // Each row takes 95dp of height and each column 64dp of width
    val rowCount = ((size.height.value - topPadding - bottomPadding) / 95f)
        .toInt()
        .coerceIn(1, 10)
    // No padding is taken from the width. For example, 300dp wide gives 4 columns, and anything
    // under 64dp still gets 1.
    val columnCount = (size.width.value / 64f)
        .toInt()
        .coerceIn(1, 10)
    return Pair(rowCount, columnCount)
}
