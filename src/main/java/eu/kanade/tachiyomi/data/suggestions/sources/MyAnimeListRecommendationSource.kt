/*
 * Fetches MyAnimeList recommendations through Jikan. Each trimmed, distinct seed title is searched
 * in turn, with at most five results. The first result is taken as the base without any type
 * check. That base's recommendations endpoint is then mapped to items. The first title with any
 * search result ends the loop.
 */
package eu.kanade.tachiyomi.data.suggestions.sources

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.dto.JikanSearchResponse
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/** MyAnimeList through the Jikan REST API: the title found by search and its recommendations. */
class MyAnimeListRecommendationSource(mediaType: SuggestionMediaType) : RecommendationPagingSource(mediaType) {

    override val name = "MyAnimeList"

    private val base get() = baseUrl(PROPERTY, "https://api.jikan.moe")

    /**
     * MANGA and NOVEL both map to "manga"; for example, a NOVEL seed searches /v4/manga.
     */
    private val kind get() = if (mediaType == SuggestionMediaType.ANIME) "anime" else "manga"

    override suspend fun fetchSuggestions(seed: SuggestionSeed): List<SuggestionItem> {
        for (title in searchTitles(seed)) {
            val url = "$base/v4/$kind".toHttpUrl().newBuilder()
                .addQueryParameter("q", title)
                .addQueryParameter("limit", "5")
                .build()
            val found = json.decodeFromString<JikanSearchResponse>(getText(Request.Builder().url(url).build()))
            // This local base is the search hit and shadows the URL property, which is why the
            // next request uses this.base.
            val base = found.data.firstOrNull() ?: continue
            // Set before the recommendations request, so a failure there still leaves the base
            // marked as found.
            matchedBase = true
            val recommendations = json.parseToJsonElement(
                getText(Request.Builder().url("${this.base}/v4/$kind/${base.malId}/recommendations").build()),
            )
            // Entries lacking an entry object or a title are dropped; the rest keep the response's
            // order.
            return recommendations.arr("data").orEmpty().mapNotNull { element ->
                val entry = element.obj("entry") ?: return@mapNotNull null
                val name = entry.str("title") ?: return@mapNotNull null
                SuggestionItem(
                    title = name,
                    matchQueries = listOf(name),
                    thumbnailUrl = entry.obj("images").obj("jpg").str("image_url"),
                    providerName = this.name,
                    providerUrl = entry.str("url") ?: "https://myanimelist.net/$kind/${entry.str("mal_id")}",
                    sourceId = "mal:${entry.str("mal_id")}",
                    mediaType = mediaType,
                    reason = SuggestionReason.MAL_RECOMMENDATION,
                )
            }
        }
        return emptyList()
    }

    companion object {
        const val PROPERTY = "aurora.jikan.baseUrl"
    }
}
