/*
 * Drives tracker sign-in and binding through the app's screens against a local TrackerStub, whose
 * Kitsu address comes from a system property. The stub holds one account and one title, "Lord of
 * Mysteries", with id 77 and a total of 1430. The Kitsu login dialog is filled in directly.
 * NovelUpdates signs in through its web view activity, built with Robolectric, plus a cookie. The
 * binding tests share bindLordOfMysteries, which stores a novel with two chapters read, binds it
 * from its title screen and returns the stored track. The stub's recorded entries then show the
 * progress that was sent.
 */
package eu.kanade.tachiyomi.data.track

import android.net.Uri
import android.webkit.CookieManager
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.data.track.kitsu.KitsuApi
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import java.util.Date
import kotlinx.coroutines.runBlocking
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import eu.kanade.tachiyomi.ui.webview.TrackerWebViewLoginActivity
import stubs.TrackerStub
import stubs.TrackerStub.Entry
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import tachiyomi.domain.track.novel.model.NovelTrack
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Tracking signs in to Kitsu (a wrong password leaves it signed out) and out again, to
 * NovelUpdates through its site in the web view; a
 * novel's title screen binds the novel to a Kitsu or AniList title with the chapters read so far.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    /**
     * Runs in a field initializer, so the stub is up and the property set before the compose rule
     * launches MainActivity.
     */
    private val stub = TrackerStub().apply {
        start()
        System.setProperty(KitsuApi.BASE_URL_PROPERTY, baseUrl)
        accounts["reader@mail.test"] = "secret"
        // The search row shows the total as "(1430)" and the tracking row as "/ 1430".
        manga += TrackerStub.Title(77, "Lord of Mysteries", 1430)
    }

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use looks the tracker up again.
     */
    private val kitsu get() = Injekt.get<TrackerManager>().kitsu

    @After
    fun tearDown() {
        kitsu.logout()
        stub.stop()
        System.clearProperty(KitsuApi.BASE_URL_PROPERTY)
    }

    /**
     * Matches only nodes inside a dialog, so the same text elsewhere on screen is not picked.
     */
    private fun inDialog(text: String) = hasText(text) and hasAnyAncestor(isDialog())

    /**
     * Polls for up to 30 seconds for any node with exactly this text; the test fails if none
     * appears.
     */
    private fun waitFor(text: String) =
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun kitsuSignsInAndOutFromTrackingSettings() {
        composeRule.openSettings()
        composeRule.openCategory("Category tracking")
        composeRule.onNodeWithText("Kitsu").performClick()
        // The first field takes the account, the second the password.
        val fields = composeRule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[0].performTextInput("reader@mail.test")
        fields[1].performTextInput("wrong")
        composeRule.onNode(inDialog("Login") and hasClickAction()).performClick()
        // The fields show the error once the sign-in is refused.
        composeRule.waitUntil(30_000) {
            // Any node carrying the Error semantics property marks the refused sign-in.
            composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.waitForIdle()
        assertFalse(kitsu.isLoggedIn)

        // Replacement clears "wrong" instead of adding to it.
        fields[1].performTextReplacement("secret")
        composeRule.onNode(inDialog("Login") and hasClickAction()).performClick()
        // Waits until the dialog has closed as well as for the sign-in.
        composeRule.waitUntil(30_000) { kitsu.isLoggedIn && composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

        // Signed in, the row asks before signing out.
        composeRule.onNodeWithText("Kitsu").performClick()
        composeRule.onNode(inDialog("Logout") and hasClickAction()).performClick()
        composeRule.waitUntil(30_000) { !kitsu.isLoggedIn }
    }

    @Test
    fun novelUpdatesSignsInWithTheCookieItsSiteSetsInTheWebView() {
        val novelUpdates = Injekt.get<TrackerManager>().novelUpdates
        composeRule.openSettings()
        composeRule.openCategory("Category tracking")
        // The row may lie below the visible part of the list, so the list is scrolled to it first.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("NovelUpdates"))
        composeRule.onNodeWithText("NovelUpdates").performClick()
        val login = shadowOf(composeRule.activity).nextStartedActivity
        // The row must start the web view login activity and not some other screen.
        assertEquals(TrackerWebViewLoginActivity::class.java.name, login.component!!.className)
        // The site's sign-in sets its session cookie; leaving the web view keeps it as the sign-in.
        CookieManager.getInstance().setCookie("https://www.novelupdates.com/", "wordpress_logged_in=reader")
        // setup() creates, starts and resumes the activity. finish, pause, stop and destroy then
        // take it out the way a user leaving it would.
        Robolectric.buildActivity(TrackerWebViewLoginActivity::class.java, login).setup().apply { get().finish() }.pause().stop().destroy()
        assertTrue(novelUpdates.isLoggedIn)
        composeRule.onNodeWithText("NovelUpdates").performClick()
        composeRule.onNode(inDialog("Logout") and hasClickAction()).performClick()
        composeRule.waitUntil(30_000) { !novelUpdates.isLoggedIn }
        // Clears the cookie so the sign-in does not carry into later tests.
        CookieManager.getInstance().removeAllCookies(null)
    }

    @Test
    fun novelTitleBindsToKitsuWithItsProgress() {
        // Signs in through the tracker itself; the dialog is covered by the first test.
        runBlocking { kitsu.login("reader@mail.test", "secret") }
        val track = bindLordOfMysteries()
        assertEquals(77L, track.remoteId)
        // Two of the three chapters are read, so the progress sent is 2.
        assertEquals(2, stub.entries.single().progress)
        assertTrue(track.libraryId == stub.entries.single().id)
    }

    @Test
    fun novelTitleBindsToAniListWithItsProgress() {
        val aniList = Injekt.get<TrackerManager>().aniList
        // Set before login and cleared in finally, so a failed assertion still restores it.
        System.setProperty("aurora.anilist.baseUrl", "${stub.baseUrl}/graphql")
        try {
            runBlocking { aniList.login(Uri.parse("aurora://anilist-auth#access_token=oauth-reader@mail.test")) }
            val track = bindLordOfMysteries()
            assertEquals(aniList.id, track.trackerId)
            assertEquals(77L, track.remoteId)
            // The stub must hold exactly one entry, under the library id the track stored, for
            // title 77, with progress 2, as in the Kitsu test.
            assertEquals(Entry(track.libraryId!!, 77, 2, "CURRENT"), stub.entries.single())
        } finally {
            aniList.logout()
            System.clearProperty("aurora.anilist.baseUrl")
        }
    }

    /** Binds a library novel with two of three chapters read, from its title screen, to the tracker's "Lord of Mysteries". */
    private fun bindLordOfMysteries(): NovelTrack {
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lotm", title = "Lord of Mysteries", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // The fifth argument is the read flag: "Crimson" and "Situation" are read and
                // "Melissa" is not.
                novel_chaptersQueries.insert(id, "/c1", "Crimson", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/c2", "Situation", null, true, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/c3", "Melissa", null, false, false, 0, 3.0, 2, 0, 0, null, 1)
            }
            val read = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).first { it.name == "Situation" }
            // Adds a history entry for the second chapter, "Situation".
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(read.id, Date(), 60)
            id
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            waitFor("Lord of Mysteries")
            // The first node is clicked in case the title appears more than once.
            composeRule.onAllNodes(hasText("Lord of Mysteries"))[0].performClick()
            composeRule.waitUntil(30_000) {
                // Retried until the chapter list exists and can scroll to the last chapter, which
                // shows the title screen has loaded.
                runCatching { composeRule.onNodeWithTag("novel_chapter_list").performScrollToNode(hasText("Melissa")) }.isSuccess
            }
            // Matched by substring and scrolled into view before the click.
            composeRule.onNode(hasText("Manga tracking tab", substring = true)).performScrollTo().performClick()
            waitFor("Add tracking")
            composeRule.onNodeWithText("Add tracking").performClick()
            composeRule.onNodeWithText("Search").performClick()
            waitFor("Lord of Mysteries (1430)")
            composeRule.onNodeWithText("Lord of Mysteries (1430)").performClick()
            // The tracking row shows the two read chapters out of the total, so the progress was
            // bound.
            waitFor("Lord of Mysteries · 2 / 1430")
        } finally {
            // Cleanup keeps a failure above as the test's error.
            runCatching {
                // Backs out of the title screen and switches to the Anime tab.
                composeRule.activity.onBackPressedDispatcher.onBackPressed()
                composeRule.waitForIdle()
                composeRule.onNodeWithText("Anime").performClick()
                composeRule.waitForIdle()
            }
        }
        // single() fails unless exactly one track was bound to the novel.
        return runBlocking { Injekt.get<GetNovelTracks>().await(novelId) }.single()
    }
}
