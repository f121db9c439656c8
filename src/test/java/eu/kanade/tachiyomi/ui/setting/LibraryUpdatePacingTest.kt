/*
 * Checks library update pacing in two ways. The first test drives the settings screen and reads
 * the results back from the LibraryUpdatePacingPolicy that Injekt hands out. The second builds a
 * policy over an in-memory preference store and times delayAfterUpdate directly. The UI test finds
 * its two text fields by position, so it waits until the source list has loaded before it types
 * anything. The timing test compares wall-clock milliseconds against bounds that leave a wide
 * margin.
 */
package eu.kanade.tachiyomi.ui.setting

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingPolicy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.InMemoryPreferenceStore
import tachiyomi.source.local.entries.novel.LocalNovelSource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → Settings → Library → Library update pacing: the timeout and the paced sources are kept. */
@RunWith(RobolectricTestRunner::class)
class LibraryUpdatePacingTest {

    /**
     * Launches MainActivity for each test; only the UI test drives it, while the timing test works
     * on its own policy object.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun timeoutAndPacedSourceAreStored() {
        composeRule.openSettings()
        composeRule.openCategory("Category library")
        // The row is scrolled into view before the tap, because rows of a lazy list that lie off
        // screen are not in the semantics tree.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Library update pacing"))
        composeRule.onNodeWithText("Library update pacing").performClick()
        // The source rows load asynchronously; once "Local source" appears, both text fields and
        // the row exist for the index-based lookups below.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Local source").fetchSemanticsNodes().isNotEmpty() }

        // The first field is the timeout, the second the search.
        composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement("12")
        // A tap on a source row marks it as paced; the policy stores it under a key built from the
        // source id and the media type "novel".
        composeRule.onNodeWithText("Local source").performClick()
        composeRule.waitForIdle()

        // This is the same policy instance the screen writes to, so the stored values can be
        // checked without going back through the UI.
        val policy = Injekt.get<LibraryUpdatePacingPolicy>()
        assertEquals(12, policy.timeout().get())
        // The assertion compares the whole set, so it also proves that this one tap paced no other
        // source.
        assertEquals(setOf(policy.sourceKey(LocalNovelSource.ID, "novel")), policy.selectedSourceKeys().get())

        // A search that no source name holds leaves the list empty.
        composeRule.onAllNodes(hasSetTextAction())[1].performTextReplacement("zzz")
        composeRule.onNodeWithText("Library update pacing empty search").assertExists()
    }

    @Test
    fun onlyAPacedSourceWithMoreToUpdateWaits() = runBlocking {
        // A fresh in-memory store keeps this test apart from the app's preferences and from the
        // first test.
        val policy = LibraryUpdatePacingPolicy(InMemoryPreferenceStore())
        // With a timeout of 1, a paced call must wait at least 1000 ms below, so the stored value
        // is read as seconds.
        policy.timeout().set(1)
        policy.selectedSourceKeys().set(setOf(policy.sourceKey(7L, "novel")))
        // Runs the block to completion and turns the nanoTime difference into milliseconds; for
        // example, 1_250_000_000 ns gives 1250.
        fun elapsed(block: suspend () -> Unit): Long {
            val start = System.nanoTime()
            runBlocking { block() }
            return (System.nanoTime() - start) / 1_000_000
        }
        // Only the key stored above, novel with id 7, and a true third argument wait the full
        // second; false, or the same id under "anime", returns well under 500 ms.
        assertTrue(elapsed { policy.delayAfterUpdate("novel", 7L, true) } >= 1000)
        assertTrue(elapsed { policy.delayAfterUpdate("novel", 7L, false) } < 500)
        assertTrue(elapsed { policy.delayAfterUpdate("anime", 7L, true) } < 500)
    }
}
