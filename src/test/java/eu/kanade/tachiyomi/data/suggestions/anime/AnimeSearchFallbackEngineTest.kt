/*
 * Runs AnimeSearchFallbackEngine over in-memory catalogue sources served by a one-off
 * AnimeSourceManager. Each Catalogue answers a search with those of its titles that contain the
 * query, ignoring case. Which titles come back therefore depends on the queries the engine builds
 * from the seed's title and genres. The first test checks which hits are kept and with what
 * reason, that a failing source does not stop the others, and what the progress callback reports.
 * The second shows that a window of one source searches only the anime's own source.
 */
package eu.kanade.tachiyomi.data.suggestions.anime

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.model.AnimeFilterList
import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.data.suggestions.SuggestionReason
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.source.anime.service.AnimeSourceManager

/** The anime title's search fallback: which listed titles become similar titles, and from which sources. */
class AnimeSearchFallbackEngineTest {

    /** A source listing [titles] for any query that a title contains (a failing one throws). */
    private class Catalogue(override val id: Long, private val titles: List<String>, private val fails: Boolean = false) : AnimeCatalogueSource {
        override val name = "Source $id"
        override val lang = "en"
        override val supportsLatest = false
        override fun getFilterList() = AnimeFilterList(emptyList())
        override suspend fun getSearchAnime(page: Int, query: String, filters: AnimeFilterList): AnimesPage {
            check(!fails) { "down" }
            // Each hit gets the url "/<id>/<title>", so urls never clash across sources.
            return AnimesPage(titles.filter { it.contains(query, true) }.map { t -> SAnime.create().apply { url = "/$id/$t"; title = t } }, false)
        }
    }

    /**
     * The manager knows only the sources passed in; get returns null for any other id.
     */
    private fun engine(vararg others: AnimeCatalogueSource) = AnimeSearchFallbackEngine {
        object : AnimeSourceManager {
            override fun get(sourceKey: Long) = others.firstOrNull { it.id == sourceKey }
            override fun getCatalogueSources() = others.toList()
        }
    }

    @Test
    fun titlesAuthorsAndGenresFindOtherTitlesButNotTheAnimeOrItsSequels() = runBlocking {
        val own = Catalogue(1, listOf("Frieren", "Frieren Season 2", "Magic Frieren Tales", "Fantasy Road", "Unrelated"))
        val other = Catalogue(2, listOf("Fantasy Isle"))
        // Its url equals the url of source 1's "Frieren" hit.
        val anime = Anime.create().copy(id = 7, source = 1, url = "/1/Frieren", title = "Frieren")
        val seed = SuggestionSeed(SuggestionMediaType.ANIME, "Frieren", emptyList(), null, null, listOf("Fantasy"))
        val progress = mutableListOf<Int>()

        // Source 3 throws on every search, and 40 lets all three sources into the window. The
        // callback records the size of each list it receives.
        val outcome = engine(own, other, Catalogue(3, emptyList(), fails = true))
            .fetchSearchFallback(anime, own, seed, 40) { progress += it.size } as AnimeFallbackOutcome.Success

        // Itself and its sequel are left out; a title hit shares words, a genre hit counts as such; every source is asked.
        assertEquals(
            mapOf("Magic Frieren Tales" to SuggestionReason.SEARCH_TITLE, "Fantasy Road" to SuggestionReason.SEARCH_GENRE, "Fantasy Isle" to SuggestionReason.SEARCH_GENRE),
            outcome.items.associate { it.title to it.reason },
        )
        assertEquals(2L, outcome.items.single { it.title == "Fantasy Isle" }.nativeSourceTarget!!.sourceId)
        // By the end the callback's list holds three entries, the failing source included.
        assertEquals(3, progress.max())
    }

    @Test
    fun aWindowOfOneSourceSearchesOnlyTheAnimesOwn() = runBlocking {
        val own = Catalogue(1, listOf("Frieren"))
        val seed = SuggestionSeed(SuggestionMediaType.ANIME, "Frieren", emptyList(), null, null, listOf("Fantasy"))
        // Source 1's only title is the seed's own, and the window of 1 never reaches "Fantasy
        // Isle" on source 2, so the result is Empty.
        val outcome = engine(own, Catalogue(2, listOf("Fantasy Isle"))).fetchSearchFallback(null, own, seed, 1) {}
        assertEquals(AnimeFallbackOutcome.Empty, outcome)
    }
}
