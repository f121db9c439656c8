/*
 * Pairs a float array named angleNoise with a mutable list of ShatterRay values.
 */
package eu.kanade.presentation.components

import java.util.ArrayList

private class ShatterHoleData(
    val angleNoise: FloatArray,
    val rays: ArrayList<ShatterRay>,
)
