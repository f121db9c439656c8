package eu.kanade.tachiyomi.data.suggestions.sources.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One title of a Jikan search. */
@Serializable
internal data class JikanSearchItem(
    @SerialName("mal_id") val malId: Long,
    val title: String? = null,
    val url: String? = null,
)
