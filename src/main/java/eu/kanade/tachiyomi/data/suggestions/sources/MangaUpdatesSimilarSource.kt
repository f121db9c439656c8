/*
 * Looks up MangaUpdates recommendations for a seed. Each trimmed, distinct seed title is posted to
 * the series search in turn, and the first record whose type fits the media type becomes the base.
 * That base's series record then supplies both recommendation lists. The loop stops at the first
 * title that yields a fitting record, so later titles are never searched once a base is found.
 */
package eu.kanade.tachiyomi.data.suggestions.sources

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.dto.MuImageUrls
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The MangaUpdates API: the series found by title (a novel seed keeps to series of the Novel
 * type) and its readers' and its categories' recommendations.
 */
class MangaUpdatesSimilarSource(mediaType: SuggestionMediaType) : RecommendationPagingSource(mediaType) {

    override val name = "MangaUpdates"

    /**
     * A getter, so the system property is read on every access and a value set after construction
     * still takes effect.
     */
    private val base get() = baseUrl(PROPERTY, "https://api.mangaupdates.com")

    override suspend fun fetchSuggestions(seed: SuggestionSeed): List<SuggestionItem> {
        for (title in searchTitles(seed)) {
            val body = buildJsonObject {
                put("search", title)
                put("perpage", 5)
            }
            val search = json.parseToJsonElement(
                getText(
                    Request.Builder().url("$base/v1/series/search")
                        .post(body.toString().toRequestBody("application/json".toMediaType())).build(),
                ),
            )
            // A record of type "Novel" is accepted only for a NOVEL seed, and any other type (or a
            // missing one) only for ANIME or MANGA. With perpage 5, at most five records are
            // checked per title.
            val record = search.arr("results").orEmpty()
                .mapNotNull { it.obj("record") }
                .firstOrNull { (it.str("type") == "Novel") == (mediaType == SuggestionMediaType.NOVEL) }
                ?: continue
            // Set before the series request, so it stays true even when that request throws or the
            // record has no recommendations.
            matchedBase = true
            val series = json.parseToJsonElement(getText(Request.Builder().url("$base/v1/series/${record.str("series_id")}").build()))
            // Readers' recommendations come first, then category ones; a series in both lists
            // yields two items here.
            val recommendations = series.arr("recommendations").orEmpty() + series.arr("category_recommendations").orEmpty()
            return recommendations.mapNotNull { rec ->
                val name = rec.str("series_name") ?: return@mapNotNull null
                // The nested series_image.url object decodes to image URLs; the original is
                // preferred over the thumbnail below.
                val image = rec.obj("series_image").obj("url")?.let { json.decodeFromJsonElement(MuImageUrls.serializer(), it) }
                SuggestionItem(
                    title = name,
                    matchQueries = listOf(name),
                    thumbnailUrl = image?.original ?: image?.thumb,
                    providerName = this.name,
                    providerUrl = rec.str("series_url") ?: "https://www.mangaupdates.com/series/${rec.str("series_id")}",
                    sourceId = "mu:${rec.str("series_id")}",
                    mediaType = mediaType,
                    reason = SuggestionReason.MANGAUPDATES_SIMILAR,
                )
            }
        }
        // Reached only when no title found a fitting record, leaving matchedBase unchanged.
        return emptyList()
    }

    companion object {
        const val PROPERTY = "aurora.mangaupdates.baseUrl"
    }
}
