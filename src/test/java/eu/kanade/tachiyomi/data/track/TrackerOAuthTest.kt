/*
 * Signs trackers in by feeding their callback uris to a TrackLoginActivity built with Robolectric.
 * One local TrackerStub serves every tracker's endpoints, reached through base-url system
 * properties. The stub starts and the properties are set in a field initializer, so both are in
 * place before the compose rule launches MainActivity. The stub's codes map decides which code
 * exchanges for which account. tearDown logs every tracker out, stops the stub and clears each
 * property, so no sign-in or address carries into another test.
 */
package eu.kanade.tachiyomi.data.track

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import eu.kanade.tachiyomi.ui.setting.track.TrackLoginActivity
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
import stubs.TrackerStub
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Tracking → MyAnimeList opens its sign-in page; the code the page sends back to
 * aurora://myanimelist-auth is exchanged for the token. The other browser sign-ins (AniList's
 * token in the fragment, Bangumi, Simkl, Trakt, TMDB's approved request token) come back the same
 * way; a refused code leaves the tracker signed out.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerOAuthTest {

    /**
     * These five trackers share one property pattern. AniList is set apart because its base gets
     * "/graphql" appended.
     */
    private val properties = listOf("myanimelist", "bangumi", "simkl", "trakt", "tmdb").map { "aurora.$it.baseUrl" }

    private val stub = TrackerStub().apply {
        start()
        properties.forEach { System.setProperty(it, baseUrl) }
        System.setProperty("aurora.anilist.baseUrl", "$baseUrl/graphql")
        accounts["reader"] = ""
    }

    /**
     * Order 0 makes this the outer rule, so it applies before the compose rule starts
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use looks the manager up again.
     */
    private val manager get() = Injekt.get<TrackerManager>()

    @After
    fun tearDown() {
        manager.trackers.forEach { it.logout() }
        stub.stop()
        (properties + "aurora.anilist.baseUrl").forEach(System::clearProperty)
    }

    /**
     * Builds a fresh activity for each uri with an ACTION_VIEW intent and runs only create(). The
     * activity is returned so a test can check later whether it is finishing.
     */
    private fun comeBack(uri: String): TrackLoginActivity =
        Robolectric.buildActivity(TrackLoginActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get()

    @Test
    fun myAnimeListSignsInWithTheCodeItsPageSendsBack() {
        composeRule.openSettings()
        composeRule.openCategory("Category tracking")
        composeRule.onNodeWithText("MyAnimeList").performClick()
        val page = shadowOf(composeRule.activity).nextStartedActivity.data.toString()
        // The page must point at the stub's authorize endpoint and carry a code challenge. The url
        // is the failure message, so a failing run shows it.
        assertTrue(page, page.startsWith("${stub.baseUrl}/v1/oauth2/authorize?") && "code_challenge=" in page)

        // Registered only after the page has opened; the exchange starts in comeBack.
        stub.codes["mal-code"] = "reader"
        comeBack("aurora://myanimelist-auth?code=mal-code")
        composeRule.waitUntil(30_000) { manager.myAnimeList.isLoggedIn }
        assertEquals("reader", manager.myAnimeList.getUsername())
        // The settings row also switches to Logout once it sees the sign-in.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(androidx.compose.ui.test.hasText("Logout")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theOtherBrowserSignInsExchangeWhatTheirPagesSendBack() {
        // Maps "b", "s", "t" and "tm" to the account. AniList returns its token in the fragment
        // and needs no code.
        stub.codes += listOf("b", "s", "t", "tm").associateWith { "reader" }
        comeBack("aurora://anilist-auth#access_token=oauth-reader&token_type=Bearer")
        comeBack("aurora://bangumi-auth?code=b")
        comeBack("aurora://simkl-auth?code=s")
        comeBack("aurora://trakt-auth?code=t")
        comeBack("aurora://tmdb-auth?request_token=tm&approved=true")
        val trackers = with(manager) { listOf(aniList, bangumi, simkl, trakt, tmdb) }
        // The exchanges finish on their own time, so all five are polled together.
        composeRule.waitUntil(30_000) { trackers.all { it.isLoggedIn } }
        // The tracker's name is the message, so a failure shows which tracker did not sign in.
        trackers.forEach { assertEquals(it.name, "reader", it.getUsername()) }
    }

    @Test
    fun aRefusedCodeLeavesTheTrackerSignedOut() {
        // An unknown code, then a used one: neither signs in.
        stub.codes["once"] = "reader"
        // The first use of "once" signs in; the same code sent again later must be refused.
        comeBack("aurora://trakt-auth?code=once")
        composeRule.waitUntil(30_000) { manager.trakt.isLoggedIn }
        // Logging out here means a second sign-in with the same code would show up.
        manager.trakt.logout()
        val refused = listOf(
            comeBack("aurora://trakt-auth?code=once"),
            comeBack("aurora://simkl-auth?code=unknown"),
            comeBack("aurora://tmdb-auth?request_token=tm&approved=false"),
        )
        // Each one closes once its exchange is refused.
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Idling the main looper lets the finish calls posted there run before the activities
            // are checked.
            refused.all { it.isFinishing }
        }
        assertFalse(manager.trakt.isLoggedIn || manager.simkl.isLoggedIn || manager.tmdb.isLoggedIn)
    }
}
