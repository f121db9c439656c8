/*
 * Decodes a JSON object's id field into a Long using kotlinx.serialization.
 */
package eu.kanade.tachiyomi.data.track.shikimori.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails when id is absent, because the field has no default.
 */
@Serializable
data class SMAddEntryResponse(
    val id: Long,
)
