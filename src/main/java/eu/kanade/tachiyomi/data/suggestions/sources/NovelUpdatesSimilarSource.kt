/*
 * Scrapes NovelUpdates for recommendations. Each trimmed, distinct seed title goes through the
 * site search restricted to seriesplans. The first result link becomes the base series, and its
 * page is parsed for the "Recommendations" section. Any anchors between that header and the next
 * seriesother header become items.
 */
package eu.kanade.tachiyomi.data.suggestions.sources

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.jsoup.Jsoup

/**
 * The NovelUpdates website (HTML): the series found by its search and the titles listed under
 * "Recommendations" on the series page.
 */
class NovelUpdatesSimilarSource(mediaType: SuggestionMediaType) : RecommendationPagingSource(mediaType) {

    override val name = "NovelUpdates"

    private val base get() = baseUrl(PROPERTY, "https://www.novelupdates.com")

    override suspend fun fetchSuggestions(seed: SuggestionSeed): List<SuggestionItem> {
        for (title in searchTitles(seed)) {
            val searchUrl = "$base/".toHttpUrl().newBuilder()
                .addQueryParameter("s", title)
                .addQueryParameter("post_type", "seriesplans")
                .build()
            // The search URL is passed as the document base, so absUrl can resolve relative hrefs.
            val results = Jsoup.parse(getText(Request.Builder().url(searchUrl).build()), searchUrl.toString())
            // A missing or blank first result moves on to the next title.
            val seriesUrl = results.selectFirst(".search_title a")?.absUrl("href")?.takeIf { it.isNotBlank() } ?: continue
            matchedBase = true
            val page = Jsoup.parse(getText(Request.Builder().url(seriesUrl).build()), seriesUrl)
            // A series page without the header returns empty at once; later titles are not tried
            // and matchedBase stays true.
            val header = page.select("h5.seriesother").firstOrNull { it.text().trim().startsWith("Recommendations") }
                ?: return emptyList()
            // The recommendations are the links after the header, up to the next header.
            val links = generateSequence(header.nextElementSibling()) { it.nextElementSibling() }
                .takeWhile { !(it.tagName() == "h5" && it.hasClass("seriesother")) }
                .flatMap { if (it.tagName() == "a") sequenceOf(it) else it.select("a").asSequence() }
                .toList()
            return links.mapNotNull { link ->
                val name = link.attr("title").ifBlank { link.text() }.trim().ifBlank { return@mapNotNull null }
                SuggestionItem(
                    title = name,
                    matchQueries = listOf(name),
                    thumbnailUrl = null,
                    providerName = this.name,
                    providerUrl = link.absUrl("href"),
                    sourceId = "nu:${link.absUrl("href")}",
                    mediaType = mediaType,
                    reason = SuggestionReason.NOVELUPDATES_SIMILAR,
                )
            }
        }
        return emptyList()
    }

    companion object {
        const val PROPERTY = "aurora.novelupdates.baseUrl"
    }
}
