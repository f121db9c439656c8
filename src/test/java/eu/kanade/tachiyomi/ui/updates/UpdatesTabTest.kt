package eu.kanade.tachiyomi.ui.updates

import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.addSingleton
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Home shell → Updates: chapters fetched for a library novel after it was added, read from the feed. */
@RunWith(RobolectricTestRunner::class)
class UpdatesTabTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun newChapterOfALibraryNovelShowsAndOpensTheReader() {
        Injekt.addSingleton<NovelSourceManager>(
            TestNovelSourceManager { id ->
                object : NovelSource {
                    override val id = id
                    override val name = "Stand-in novels"
                    override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Text of ${chapter.url}</p>"
                }
            },
        )
        val now = System.currentTimeMillis()
        runBlocking {
            val novelId = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 1, url = "/shadow", title = "Shadow Slave", favorite = true, dateAdded = now - 86_400_000),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // Known when the novel was added: not an update.
                novel_chaptersQueries.insert(novelId, "/shadow/1", "Chapter 1", null, true, false, 0, 1.0, 1, now - 86_400_000, 0, null, 1)
                novel_chaptersQueries.insert(novelId, "/shadow/2", "Chapter 2", null, false, false, 0, 2.0, 0, now, 0, null, 1)
            }
            Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single { it.url == "/shadow/2" }.id
        }

        composeRule.onNode(hasText("Recent updates") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Chapter 2")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Shadow Slave").assertExists()
        composeRule.onNodeWithText("Chapter 1").assertDoesNotExist()

        composeRule.onNodeWithText("Chapter 2").performClick()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Text of /shadow/2")).fetchSemanticsNodes().isNotEmpty() }
    }
}
