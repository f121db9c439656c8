/*
 * Seeds one favourite anime with a watched episode and one manga with a read chapter before
 * MainActivity starts, then presses each page's hero "Continue" and checks the activity
 * Robolectric records as started. The rule order carries the setup: order 0 runs first, the
 * history rule writes through Injekt-provided repositories and database handlers at order 1, and
 * the compose rule launches the activity last at order 2. The ids written in before() are kept in
 * fields so each test can compare them with the extra on the launched intent.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The hub's hero "Continue": the Anime page plays the last watched episode, the Manga page opens the last read chapter. */
@RunWith(RobolectricTestRunner::class)
class HomeHubContinueTest {

    /**
     * Set by the history rule's before() from the database's generated ids, then compared with the
     * launched intents' extras.
     */
    private var episodeId = 0L
    private var chapterId = 0L

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /** Watched and read before the app starts, so the pages' heroes have them from the first load. */
    @get:Rule(order = 1)
    val history = object : ExternalResource() {
        // runBlocking makes before() wait for every suspend insert, so all rows exist before the
        // order 2 rule launches the activity.
        override fun before() = runBlocking {
            // A null id from insertAnime throws here through !!, so the setup fails at once
            // instead of seeding history for an anime that was never stored.
            val animeId = Injekt.get<AnimeRepository>()
                .insertAnime(Anime.create().copy(source = 1, url = "/frieren", title = "Frieren", favorite = true))!!
            episodeId = Injekt.get<AnimeDatabaseHandler>().await(inTransaction = true) {
                episodesQueries.insert(animeId, "/e1", "E1", null, false, false, 0, 0, 1.0, 0, 0, 0, 1, null, null, false)
                animesQueries.selectLastInsertedRowId().executeAsOne()
            }
            // Stamped with the current time; this history row is what the Anime hero resumes from.
            Injekt.get<AnimeHistoryRepository>().upsertAnimeHistory(episodeId, Date())
            val mangaId = Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                mangasQueries.insert(
                    1, "/berserk", null, null, null, "", null, "Berserk", 0, null, true, false, null, null, true,
                    0, 0, 0, 0, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0,
                )
                val id = mangasQueries.selectLastInsertedRowId().executeAsOne()
                chaptersQueries.insert(id, "/berserk/1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, 0)
                id
            }
            // single() fails the setup unless the manga has exactly one chapter, so the id read
            // back is the chapter just inserted.
            chapterId = Injekt.get<ChapterRepository>().getChapterByMangaId(mangaId).single().id
            Injekt.get<MangaHistoryRepository>().upsertMangaHistory(chapterId, Date(), 0)
        }
    }

    @get:Rule(order = 2)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun continueAndGetIntent(title: String): android.content.Intent {
        // Waits up to 30 seconds for the seeded title, so the hero has loaded from history before
        // "Continue" is pressed.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        // Requiring a click action skips any node that only shows the word "Continue" without
        // being pressable.
        composeRule.onNode(hasText("Continue") and hasClickAction()).performClick()
        // peekNextStartedActivity leaves the recorded intent in place, so the wait does not
        // consume what the next line returns.
        composeRule.waitUntil(30_000) { shadowOf(composeRule.activity).peekNextStartedActivity() != null }
        return shadowOf(composeRule.activity).nextStartedActivity
    }

    @Test
    fun animeContinuePlaysTheLastWatchedEpisode() {
        val intent = continueAndGetIntent("Frieren")
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // The -1 default makes a missing extra fail the comparison instead of matching by chance.
        assertEquals(episodeId, intent.getLongExtra("episodeId", -1))
    }

    @Test
    fun mangaContinueOpensTheLastReadChapter() {
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Manga").performClick()
        try {
            val intent = continueAndGetIntent("Berserk")
            assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
            assertEquals(chapterId, intent.getLongExtra("chapter", -1))
            // The history row names the chapter read (none is marked read).
            composeRule.onNodeWithText("Chapter 1").assertExists()
        } finally {
            // Switches back to Anime even when an assert fails, so later tests find the hub on the
            // Anime page they start from.
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
