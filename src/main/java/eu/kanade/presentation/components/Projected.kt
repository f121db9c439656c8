/*
 * Immutable group of four floats: x, y, z and p.
 */
package eu.kanade.presentation.components

private data class Projected(
    val x: Float,
    val y: Float,
    val z: Float,
    val p: Float,
)
