/*
 * Seeds a favorite novel with one chapter through the injected repository and handler, then drives
 * MainActivity through Compose clicks and checks the results on Robolectric shadows of the
 * WebView, activity, cookie manager and toast. All checks use the one WebView found in the view
 * hierarchy, so its reload and back counters are totals for the whole test.
 */
package eu.kanade.tachiyomi.ui.webview

import com.tadami.aurora.FreshTabsRule
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Library → a novel's title screen → WebView: the page loads in the app's WebView under its title and URL; the
 * overflow menu reloads it, shares it, opens it in the browser and clears its host's cookies; back goes back a page.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {

    /**
     * The lower order makes this the outer rule, so its setup runs before the compose rule
     * launches the activity and its teardown runs after the activity closes.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Serves as the novel's URL, the page the WebView must load and the text the top bar shows;
     * overflow leaves out clickable nodes that show it.
     */
    private val url = "https://example.org/novel/sea"

    /**
     * Polls the merged semantics tree for up to 30 seconds until some node shows the text, and
     * throws a timeout error instead of returning if none does.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Depth-first over Android views: a WebView is returned as is, a ViewGroup yields the first
     * match among its children in index order, and any other view gives null.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun titleScreenOpensItsPageInTheWebView() {
        runBlocking {
            val id = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 1, url = url, title = "Quiet Sea", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "$url/1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
        }
        // Scoped to the navigation bar and read from the unmerged tree, since onNode fails when
        // more than one node matches the text.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("Novel").performClick()
        waitForText("Quiet Sea")
        composeRule.onNodeWithText("Quiet Sea").performClick()
        waitForText("WebView")
        composeRule.onNodeWithText("WebView").performClick()

        waitForText(url)
        composeRule.onNodeWithText("Quiet Sea").assertExists()
        // The WebView is a platform view rather than a semantics node, so it is searched for from
        // the window's decor view; the !! fails the test if none is attached.
        val webView = findWebView(composeRule.activity.window.decorView)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        // The shadow counts reloads since the WebView was created, so 1 means only this action
        // reloaded it.
        overflow("Webview refresh")
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // Each nextStartedActivity call consumes one started intent, so the chooser from Share is
        // taken before Open in browser starts another.
        val activity = shadowOf(composeRule.activity)
        overflow("Share")
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The URL is carried by the intent wrapped inside the chooser, as its EXTRA_TEXT.
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        overflow("Open in browser")
        assertEquals(Intent.ACTION_VIEW to url, activity.nextStartedActivity.let { it.action to it.dataString })
        // A cookie is set so the clear action has something to remove; getCookie may return null
        // once none are left, which orEmpty absorbs.
        CookieManager.getInstance().setCookie(url, "session=member")
        overflow("Clear cookies")
        assertFalse(CookieManager.getInstance().getCookie(url).orEmpty().contains("session=member"))
        assertEquals("Cookies cleared", ShadowToast.getTextOfLatestToast())

        // A second page in the history: back goes back in the web view, not off the screen.
        composeRule.runOnUiThread {
            // The shadow keeps no real history, so canGoBack is forced true and the screen's own
            // client is told of a visit to a second page, on the UI thread as WebView calls need.
            shadowOf(webView).setCanGoBack(true)
            webView.webViewClient.doUpdateVisitedHistory(webView, "$url/1", false)
        }
        composeRule.waitForIdle()
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    /** The top bar's menu button (the last button without a label; back and forward have theirs) opens its menu. */
    private fun overflow(action: String) {
        // True only when the node lacks the content-description property altogether; a node whose
        // description is empty still counts as labelled.
        val unlabelled = SemanticsMatcher("has no content description") { SemanticsProperties.ContentDescription !in it.config }
        // Of the clickable, unlabelled nodes not showing the URL, the last one in tree order is
        // taken as the menu button.
        composeRule.onAllNodes(hasClickAction() and unlabelled and !hasText(url)).onLast().performClick()
        waitForText(action)
        composeRule.onNodeWithText(action).performClick()
        composeRule.waitForIdle()
    }
}
