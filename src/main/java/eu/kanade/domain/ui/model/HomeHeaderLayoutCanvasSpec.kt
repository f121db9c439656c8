/*
 * Serializable canvas size; missing width or height decode to defaults 360 and 72.
 */
package eu.kanade.domain.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeHeaderLayoutCanvasSpec(
    val width: Float = 360f,
    val height: Float = 72f,
)
