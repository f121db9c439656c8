/*
 * Serializable x/y coordinate pair; both fields lack defaults, so decoding requires each.
 */
package eu.kanade.domain.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeHeaderLayoutPointSpec(
    val x: Float,
    val y: Float,
)
