/*
 * One radial color layer: a center given as X and Y fractions, plus Float-to-Color stops.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.graphics.Color

internal data class ReaderAtmosphereRadialLayer(
    val centerXFraction: Float,
    val centerYFraction: Float,
    val colorStops: List<Pair<Float, Color>>,
)
