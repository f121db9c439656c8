/*
 * Drives the app under Robolectric and Compose to check that tapping a genre on a novel's info
 * card searches again in the catalogue the novel was opened from. An inline source holds two
 * titles with their genre lists, and every search call records its query text. The test reads that
 * record to tell a search made through a filter, which has empty text, from a search made with
 * text.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton

/**
 * Browse → a novel source's catalogue → a title → a genre tapped on its info card: back in the
 * same catalogue, the source's filter of that name narrows it; a genre it has no filter for is
 * searched as text.
 */
@RunWith(RobolectricTestRunner::class)
class NovelCatalogueGenreTest {

    /**
     * Order 0 makes this the outer rule, so it wraps the activity rule of order 1 and is set up
     * before the activity launches.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The group holds only the Fantasy and Mystery boxes, so a tap on Isekai finds no box of that
     * name.
     */
    private class Genre(name: String) : NovelFilter.CheckBox(name)
    private class Genres : NovelFilter.Group<Genre>("Genres", listOf(Genre("Fantasy"), Genre("Mystery")))

    /**
     * Only getSearchNovels appends here; the popular listing never does, so the list stays empty
     * until a genre is tapped.
     */
    private val queries = mutableListOf<String>()

    /** Popular lists every title; a search keeps those with every checked genre and the text among their genres. */
    private val source = object : NovelCatalogueSource {
        // Maps each title to its genres; listings, search and details all read from this one map.
        val catalogue = mapOf("Both Worlds" to listOf("Fantasy", "Mystery", "Isekai"), "Only Magic" to listOf("Fantasy"))
        override val id = 7301L
        override val name = "Genre catalogue"
        override val lang = "en"
        override val supportsLatest = false
        override suspend fun getPopularNovels(page: Int) = page(catalogue.keys)
        override suspend fun getLatestUpdates(page: Int) = page(emptySet())
        override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage {
            queries += query
            // Keeps the names of the checked boxes in Genres groups only, e.g. ["Mystery"] after
            // the Mystery tap, or an empty list when no box is checked.
            val checked = filters.filterIsInstance<Genres>().flatMap { it.state }.filter { it.state }.map { it.name }
            // With ["Mystery"] and empty text, only Both Worlds passes; with no box checked and
            // the text "Isekai", containsAll of an empty list is true, so the text alone picks
            // Both Worlds.
            return page(catalogue.filter { (_, genres) -> genres.containsAll(checked) && (query.isEmpty() || query in genres) }.keys)
        }
        override fun getFilterList() = NovelFilterList(Genres())
        override suspend fun getNovelDetails(novel: SNovel) = novel.also {
            // The title always comes from a page built from this map's keys, so the lookup finds
            // it; the card gets "Fantasy, Mystery, Isekai".
            it.genre = catalogue[novel.title]!!.joinToString()
            it.initialized = true
        }
        override suspend fun getChapterList(novel: SNovel) = emptyList<SNovelChapter>()
        override suspend fun getChapterText(chapter: SNovelChapter) = ""

        // Each novel's url is "/" plus its title, and hasNextPage is false, so every listing is a
        // single page.
        fun page(titles: Set<String>) = NovelsPage(titles.map { title -> SNovel.create().also { it.url = "/$title"; it.title = title } }, false)
    }

    /**
     * Polls for up to 30 s until some node carries exactly this text.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openBothWorldsAndTap(genre: String) {
        composeRule.onNodeWithText("Both Worlds").performClick()
        waitForText(genre)
        composeRule.onNodeWithText(genre).performClick()
    }

    @Test
    fun aGenreTappedOnATitleNarrowsTheOpenCatalogue() {
        // The source is registered through the test extension manager before Browse is opened.
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(source))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Genre catalogue")
        composeRule.onNodeWithText("Genre catalogue").performClick()
        waitForText("Only Magic")

        // Mystery is one of the source's genre boxes: the catalogue searches with it checked, no text.
        openBothWorldsAndTap("Mystery")
        // Both conditions are needed: the search has run, and the title without Mystery has left
        // the list.
        composeRule.waitUntil(30_000) { queries.isNotEmpty() && composeRule.onAllNodes(hasText("Only Magic")).fetchSemanticsNodes().isEmpty() }
        waitForText("Both Worlds")
        // Exactly one search was made, and its text was empty, so the genre went through the
        // filter box.
        assertEquals(listOf(""), queries)

        // Isekai is no filter of the source: it is searched as text.
        openBothWorldsAndTap("Isekai")
        // The second tap adds a second search, made with the genre as its text.
        composeRule.waitUntil(30_000) { queries.size == 2 }
        assertEquals("Isekai", queries[1])
        waitForText("Both Worlds")
    }
}
