/*
 * Serializable x/y integer pair, visible only within this file.
 */
package eu.kanade.domain.ui.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx plugin generates this class's serializer at compile time.
 */
@Serializable
private data class LegacyHomeHeaderGridPointSpec(
    val x: Int,
    val y: Int,
)
