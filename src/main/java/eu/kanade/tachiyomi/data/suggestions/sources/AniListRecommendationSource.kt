/*
 * fetchSuggestions tries the titles from searchTitles in order and sends each to AniList as a
 * GraphQL Media query. It uses the first title that returns a media object, turns that media's
 * recommendation nodes into SuggestionItems, and sets matchedBase. The request type is ANIME for
 * anime and MANGA otherwise, with a NOVEL format added for novels. If no title finds media, the
 * result is empty and matchedBase is not set here.
 */
package eu.kanade.tachiyomi.data.suggestions.sources

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import eu.kanade.tachiyomi.network.await
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** AniList's GraphQL API: the media found by title and its users' recommendations. */
class AniListRecommendationSource(mediaType: SuggestionMediaType) : RecommendationPagingSource(mediaType) {

    override val name = "AniList"

    /**
     * A getter, so the endpoint is recomputed on every access from baseUrl, with PROPERTY as the
     * key and the public endpoint as the default.
     */
    private val endpoint get() = baseUrl(PROPERTY, "https://graphql.anilist.co")

    override suspend fun fetchSuggestions(seed: SuggestionSeed): List<SuggestionItem> {
        for (title in searchTitles(seed)) {
            // A title with no media moves on to the next one. An IOException thrown by query is
            // not caught here, so it ends the whole fetch.
            val media = query(title) ?: continue
            matchedBase = true
            // Only the first matched media is used. Nodes without a mediaRecommendation, or
            // without both an english and a romaji title, are skipped.
            return media.obj("recommendations").arr("nodes").orEmpty().mapNotNull { node ->
                val rec = node.obj("mediaRecommendation") ?: return@mapNotNull null
                val titles = rec.obj("title")
                // The English title is preferred, with romaji as the fallback; matchQueries keeps
                // all available forms without duplicates.
                val name = titles.str("english") ?: titles.str("romaji") ?: return@mapNotNull null
                // When siteUrl is absent, the page url is built from the lowercased type and the
                // recommendation's id.
                SuggestionItem(
                    title = name,
                    matchQueries = listOfNotNull(titles.str("romaji"), titles.str("english"), titles.str("native")).distinct(),
                    thumbnailUrl = rec.obj("coverImage").str("large"),
                    providerName = name(),
                    providerUrl = rec.str("siteUrl") ?: "https://anilist.co/${type().lowercase()}/${rec.str("id")}",
                    sourceId = "anilist:${rec.str("id")}",
                    mediaType = mediaType,
                    reason = SuggestionReason.ANILIST_RECOMMENDATION,
                )
            }
        }
        return emptyList()
    }

    private fun name() = name

    /**
     * Novels are queried as MANGA; only the format variable tells them apart.
     */
    private fun type() = if (mediaType == SuggestionMediaType.ANIME) "ANIME" else "MANGA"

    /** The first media AniList finds for [title], or null. */
    private suspend fun query(title: String): JsonElement? {
        val body = buildJsonObject {
            put("query", QUERY)
            putJsonObject("variables") {
                put("search", title)
                put("type", type())
                // Light novels are AniList manga of the NOVEL format.
                if (mediaType == SuggestionMediaType.NOVEL) put("format", "NOVEL")
            }
        }
        val request = Request.Builder().url(endpoint)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .header("Accept", "application/json")
            .build()
        // AniList answers 404 when no media has the title.
        val text = client.newCall(request).await().use { response ->
            if (response.code == 404) return null
            // Any failure other than 404 raises an IOException carrying the status code.
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body.string()
        }
        // Returns null when data or Media is missing or when Media is not an object, such as a
        // JSON null.
        return json.parseToJsonElement(text).obj("data")?.get("Media")?.takeIf { it is kotlinx.serialization.json.JsonObject }
    }

    companion object {
        const val PROPERTY = "aurora.anilist.baseUrl"

        /**
         * Recommendations come sorted by rating, at most 25 of them, so the suggestion order
         * follows AniList's ranking.
         */
        private val QUERY = """
            query (${'$'}search: String, ${'$'}type: MediaType, ${'$'}format: MediaFormat) {
              Media(search: ${'$'}search, type: ${'$'}type, format: ${'$'}format) {
                id
                title { romaji english native }
                recommendations(sort: RATING_DESC, perPage: 25) {
                  nodes { mediaRecommendation { id siteUrl title { romaji english native } coverImage { large } } }
                }
              }
            }
        """.trimIndent()
    }
}
