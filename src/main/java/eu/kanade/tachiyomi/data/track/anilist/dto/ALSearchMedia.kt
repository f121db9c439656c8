/*
 * Wraps a list of ALSearchItem entries, serialized under the field name media.
 */
package eu.kanade.tachiyomi.data.track.anilist.dto

import kotlinx.serialization.Serializable

@Serializable
data class ALSearchMedia(
    val media: List<ALSearchItem>,
)
