/*
 * File-private value type for a pixel rectangle whose fields all default to zero.
 */
package eu.kanade.tachiyomi.ui.home

private data class HomeHeaderPixelRect(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f,
)
