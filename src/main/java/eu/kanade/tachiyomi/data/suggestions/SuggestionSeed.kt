package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import java.io.Serializable

/** What suggestions are looked for: the entry's titles and details. */
data class SuggestionSeed(
    val mediaType: SuggestionMediaType,
    val primaryTitle: String,
    val candidateTitles: List<String>,
    val description: String?,
    val author: String?,
    val genres: List<String>?,
) : Serializable
