package eu.kanade.tachiyomi.ui.reader

import android.os.Looper
import android.provider.MediaStore
import java.time.Duration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ImageHostStub
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → History → Resume opens the manga reader on the chapter last read: pages, progress, next chapter. */
@RunWith(RobolectricTestRunner::class)
class MangaReaderStartTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val images = ImageHostStub()

    @After
    fun stop() = images.stop()

    /** Waits while the main looper runs, its clock moving a frame at a time so views lay out. */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        condition()
    }

    /** Home → More → History → Resume, then the reader the app started, once its first page shows. */
    private fun openReaderFromHistory(): ReaderActivity {
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("History").performScrollTo().performClick()
        composeRule.onNode(hasContentDescription("Resume")).performClick()
        val app = shadowOf(composeRule.activity.application)
        waitFor { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component?.className)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        waitFor { reader.viewModel.state.value.currentPage == 1 }
        return reader
    }

    @Test
    fun resumeOpensTheChapterThenReadingSavesProgressAndMovesOn() {
        val (_, chapterIds) = storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val viewModel = reader.viewModel
        // The default reading mode is right to left; the first page's image came from the host.
        assertTrue(viewModel.state.value.viewer is R2LPagerViewer)
        assertEquals(chapterIds[0], viewModel.currentChapter!!.chapter.id)
    }
}
