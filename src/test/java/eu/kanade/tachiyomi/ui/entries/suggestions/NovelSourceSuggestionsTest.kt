/*
 * Checks that when the stubbed recommendation services know nothing, the novel's similar titles
 * come from searching the novel's own source. A local catalogue serves three books, two of them by
 * the same author. The test registers a source manager that returns this catalogue for its id,
 * then inserts a novel from it. It opens that novel through the Novel section and expects the
 * author's other book but not the book by a different author.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.source.service.SourcePreferences
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SuggestionServicesStub
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * When the recommendation services know nothing of the title: the similar titles come from a
 * search of the novel's own source (its author's other books).
 */
@RunWith(RobolectricTestRunner::class)
class NovelSourceSuggestionsTest {

    /**
     * No answers are added, so the services have nothing for any title.
     */
    private val services = SuggestionServicesStub().start().install()

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = services.stop()

    /** A catalogue whose search matches a title's name or its author. */
    private val source = object : NovelCatalogueSource {
        // Each url maps to a (title, author) pair; "/dune" and "/tide" share an author, while
        // "/far" does not.
        val books = mapOf("/dune" to ("Quiet Dunes" to "Ana Sol"), "/tide" to ("Tide Keeper" to "Ana Sol"), "/far" to ("Far Orbit" to "Bo Lee"))
        // Equal to the inserted novel's source of 10, which is how the manager in the test hands
        // back this catalogue.
        override val id = 10L
        override val name = "Shelf"
        override val lang = "en"
        override val supportsLatest = false
        override suspend fun getPopularNovels(page: Int) = NovelsPage(emptyList(), false)
        override suspend fun getLatestUpdates(page: Int) = NovelsPage(emptyList(), false)
        // Matching is case-insensitive equality on the title or the author, not a substring match:
        // the query "Ana Sol" returns Quiet Dunes and Tide Keeper, while "Dune" returns nothing.
        // The single page reports no more pages.
        override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList) = NovelsPage(
            books.filter { (_, book) -> book.first.equals(query, true) || book.second.equals(query, true) }
                .map { (url, book) -> SNovel.create().also { it.url = url; it.title = book.first; it.author = book.second } },
            false,
        )
        override fun getFilterList() = NovelFilterList()
        override suspend fun getChapterList(novel: SNovel) = emptyList<SNovelChapter>()
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    private fun waitForText(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theSourceSuggestsTheAuthorsOtherBooks() {
        // The manager returns the catalogue only for key 10 and null for any other key.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { key -> source.takeIf { it.id == key } })
        // TestApp turns entry suggestions off.
        Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
        runBlocking {
            // The author is set because only a search by author can reach Tide Keeper.
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 10, url = "/dune", title = "Quiet Dunes", author = "Ana Sol", favorite = true, initialized = true),
            )
        }
        composeRule.waitForIdle()
        // From the Anime section: a section an earlier test left open does not matter.
        composeRule.onNodeWithText("Anime").performClick()
        composeRule.onNodeWithText("Novel").performClick()
        waitForText("Quiet Dunes")
        // The first node is taken because the title can match more than one node.
        composeRule.onAllNodes(hasText("Quiet Dunes"))[0].performClick()
        waitForText("Suggestions similar titles")
        // The row is scrolled into view before the click, since it can lie below the screen.
        composeRule.onNodeWithText("Suggestions similar titles").performScrollTo().performClick()

        // Far Orbit is by another author, so neither the title nor the author query can return it.
        waitForText("Tide Keeper")
        composeRule.onNodeWithText("Far Orbit").assertDoesNotExist()
    }
}
