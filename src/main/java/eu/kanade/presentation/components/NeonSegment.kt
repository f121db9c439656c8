/*
 * Mutable 3D line segment holding two endpoints, a depth z, a color, and alpha and width modifiers
 * that start at zero.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.graphics.Color

private class NeonSegment {
    var x1 = 0f
    var y1 = 0f
    var z1 = 0f
    var x2 = 0f
    var y2 = 0f
    var z2 = 0f
    var z = 0f
    var alphaMod = 0f
    var widthMod = 0f
    var color = Color.Transparent

    /**
     * Both setters take no argument and only ever write 1.
     */
    fun setAlphaMod() {
        alphaMod = 1f
    }

    fun setWidthMod() {
        widthMod = 1f
    }
}
