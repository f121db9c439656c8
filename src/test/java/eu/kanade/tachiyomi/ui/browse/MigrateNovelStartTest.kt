package eu.kanade.tachiyomi.ui.browse

import com.tadami.aurora.TestNovelExtensionManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → Migration: the sources with favourites and their counts, one source's titles, the search for a target. */
@RunWith(RobolectricTestRunner::class)
class MigrateNovelStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val site = NovelSiteStub().apply {
        entries += NovelSiteStub.Entry("sea", "Quiet Sea", "C. Writer", "Waves.", 1)
    }.start()

    @After
    fun tearDown() = site.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsSourcesWithFavouritesAndSearchesForATarget() {
        Injekt.addSingleton<NovelExtensionManager>(
            TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl), StubSiteNovelSource(site.baseUrl, 7002L, "Second Shelf")),
        )
        val repository = Injekt.get<NovelRepository>()
        runBlocking {
            listOf(7001L to "quiet sea", 7001L to "Old Road", 7002L to "Moon Garden", 7002L to "Not kept").forEach { (source, title) ->
                repository.insertNovel(
                    Novel.create().copy(source = source, url = title, title = title, favorite = title != "Not kept"),
                )
            }
        }

        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Migration").performClick()
        waitForText("Stub Novels (2)")
        composeRule.onNodeWithText("Second Shelf (1)").assertExists()

        composeRule.onNodeWithText("Stub Novels (2)").performClick()
        waitForText("Old Road")
        // Sorted by title, case aside.
        fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("Old Road") < top("quiet sea"))

        composeRule.onNodeWithText("quiet sea").performClick()
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Quiet Sea")).fetchSemanticsNodes().size == 2 }
    }
}
