/*
 * Immutable record of one glyph particle's position, depth, scale, opacity and index.
 */
package eu.kanade.tachiyomi.ui.home.components

internal data class ParticleData(
    val glyph: Char,
    val x: Float,
    val y: Float,
    val z: Float,
    val scale: Float,
    val alpha: Float,
    val index: Int,
)
