/*
 * Holds a decoded Jikan search reply; if the data field is absent, it decodes as an empty item
 * list.
 */
package eu.kanade.tachiyomi.data.suggestions.sources.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class JikanSearchResponse(
    val data: List<JikanSearchItem> = emptyList(),
)
