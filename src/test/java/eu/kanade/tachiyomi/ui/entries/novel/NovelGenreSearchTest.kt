/*
 * These are Robolectric UI tests of the genre chips on a novel's info card. Each test registers
 * the fake catalogue source with Injekt's NovelSourceManager and seeds one novel row with source
 * 9, which is that source's id. It then switches to the Novel section, waits for the seeded title,
 * opens it and works the chips. A search started from the card goes back through getSearchNovels,
 * and its result list is what the assertions read. FreshTabsRule has order 0, so it wraps the rule
 * that launches MainActivity.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * The title screen's info card: a long press picks a genre, a tap then picks another, and Search
 * opens the source's catalogue with both genres set as its filters.
 */
@RunWith(RobolectricTestRunner::class)
class NovelGenreSearchTest {

    /**
     * The lower order makes this the outer rule: it starts before the activity is launched and
     * ends after the activity is closed.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Genre and Genres are private classes, and the search matches filters by these types. A
     * Genres group from any other source therefore never narrows this catalogue.
     */
    private class Genre(name: String) : NovelFilter.CheckBox(name)
    private class Genres : NovelFilter.Group<Genre>("Genres", listOf(Genre("Fantasy"), Genre("Mystery"), Genre("Romance")))

    /** A catalogue whose search keeps the titles that have every checked genre. */
    private val source = object : NovelCatalogueSource {
        // Only "Both Worlds" has Mystery, while both titles have Fantasy. A filter on Mystery
        // therefore tells the titles apart, and Fantasy alone would list both.
        val catalogue = mapOf("Both Worlds" to setOf("Fantasy", "Mystery"), "Only Magic" to setOf("Fantasy"))
        override val id = 9L
        override val name = "Genre shelf"
        override val lang = "en"
        override val supportsLatest = false
        override suspend fun getPopularNovels(page: Int) = NovelsPage(emptyList(), false)
        override suspend fun getLatestUpdates(page: Int) = NovelsPage(emptyList(), false)
        override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage {
            // The checked box names are collected into a set. With Fantasy and Mystery checked the
            // set is {Fantasy, Mystery}, and only Both Worlds contains all of it. With no box
            // checked the set is empty, every title contains it, and both titles are listed.
            val checked = filters.filterIsInstance<Genres>().flatMap { it.state }.filter { it.state }.map { it.name }.toSet()
            val found = catalogue.filter { (_, genres) -> genres.containsAll(checked) }.keys
            // Each hit gets url "/<title>" and the same title, and the page reports no next page.
            return NovelsPage(found.map { title -> SNovel.create().also { it.url = "/$title"; it.title = title } }, false)
        }
        // Each call builds a new Genres group instead of sharing one instance.
        override fun getFilterList() = NovelFilterList(Genres())
        override suspend fun getNovelDetails(novel: SNovel) = novel
        override suspend fun getChapterList(novel: SNovel) = emptyList<SNovelChapter>()
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Test
    fun aTappedGenreOpensTheSourceWithThatFilter() {
        // The lookup gives the fake source only for key 9 and null for every other source id.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 9, url = "/seed", title = "Seed Tale", genre = listOf("Mystery"), favorite = true, initialized = true),
            )
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        // waitUntil polls the semantics tree for up to 30 000 ms and fails the test on timeout.
        // The title can match more than one node, so the next line clicks the first match.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Seed Tale")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText("Seed Tale"))[0].performClick()
        // Waiting for "Mystery" means the info card's genre chips have been drawn.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Mystery")).fetchSemanticsNodes().isNotEmpty() }

        // The genre is the source's Mystery box, not a text search: only the title with that genre is listed.
        composeRule.onNodeWithText("Mystery").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Both Worlds")).fetchSemanticsNodes().isNotEmpty() }
        // This absence check runs only after Both Worlds has appeared, so the result list has
        // already loaded.
        composeRule.onNodeWithText("Only Magic").assertDoesNotExist()
    }

    @Test
    fun showMoreWithManyGenresAlsoOpensTheDescription() {
        // This novel has a description and four genres, so the card is first shown collapsed with
        // a Show more button.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(
                    source = 9, url = "/seed", title = "Seed Tale", description = "A long tale.", favorite = true, initialized = true,
                    genre = listOf("Fantasy", "Mystery", "Romance", "Drama"),
                ),
            )
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Seed Tale")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText("Seed Tale"))[0].performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("··· Show more")).fetchSemanticsNodes().isNotEmpty() }

        // The fourth genre and the whole description show; the button then closes both.
        composeRule.onNodeWithText("··· Show more").performClick()
        // Both checks run right after the click with no wait. The expanded card must therefore be
        // in the tree once the click has settled.
        composeRule.onNodeWithText("Drama").assertExists()
        composeRule.onNodeWithText("Show less").assertExists()
    }

    @Test
    fun pickedGenresSearchTheSource() {
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 9, url = "/seed", title = "Seed Tale", genre = listOf("Fantasy", "Mystery"), favorite = true, initialized = true),
            )
        }
        composeRule.waitForIdle()
        // From the Anime section: a section an earlier test left open does not matter.
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        // The finally block runs even when a wait times out. The next test therefore finds the
        // screens popped and the Anime section chosen.
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Seed Tale")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Seed Tale"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Mystery")).fetchSemanticsNodes().isNotEmpty() }

            // The long press starts picking with Fantasy, and the tap then adds Mystery. With two
            // genres picked, the button's label holds "Search (2)".
            composeRule.onNodeWithText("Fantasy").performTouchInput { longClick() }
            composeRule.onNodeWithText("Mystery").performClick()
            // substring = true lets the button match even if its label has more text around the
            // count.
            composeRule.onNodeWithText("Search (2)", substring = true).performClick()

            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Both Worlds")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Only Magic").assertDoesNotExist()
        } finally {
            // There are two back presses: the first leaves the catalogue that the search opened,
            // and the second leaves the title screen.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
