/*
 * Exercises the novel title screen through the home hub's Novel section against the real
 * repositories. Each test stores a novel, opens it and acts through the UI. It then polls the
 * database, or the activities Robolectric recorded, until the change shows. The tests cover the
 * chapter read and bookmark buttons, the library toggle, metadata editing, sharing and browser
 * hand-off, the cover dialog, categories, notes, tracking and migration. Every test closes the
 * screen and reselects Anime in a finally block, so the next test starts from the same hub even
 * after a failure.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.FreshTabsRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isDialog
import android.net.Uri
import android.app.Activity
import eu.kanade.tachiyomi.data.cache.NovelCoverCache
import java.io.File
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.content.Intent
import org.junit.Assert.assertEquals
import org.robolectric.Shadows
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Home hub → Novel page → the stored novel opens its title screen with details and chapters from
 * the database; read, bookmark and the library toggle are written back.
 */
@RunWith(RobolectricTestRunner::class)
class NovelEntryScreenTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the stored chapters with a blocking call, so wait conditions can poll the read and
     * bookmark flags as written to the database.
     */
    private fun chapters(novelId: Long) = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }

    /**
     * Every chapter row carries the same buttons, so the description is matched only under the row
     * tagged with that chapter's id.
     */
    private fun inRow(chapterId: Long, description: String) =
        hasContentDescription(description) and hasAnyAncestor(hasTestTag("novel_chapter_$chapterId"))

    @Test
    fun homeHubNovelOpensTitleScreenAndEditsChapters() {
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/shadow", title = "Shadow Slave", author = "Guiltythree", favorite = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                // The fifth argument is the read flag. The first chapter is stored read and the
                // second unread, and the lookups below depend on that.
                novel_chaptersQueries.insert(id, "/c1", "Nightmare Begins", null, true, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/c2", "Forgotten Shore", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
            }
            // Records a history entry for the chapter stored as read.
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapters(id).first { it.read }.id, Date(), 60)
            id
        }
        // The unread chapter, whose row buttons are pressed below.
        val second = chapters(novelId).first { !it.read }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shadow Slave")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Shadow Slave"))[0].performClick()
            // The second chapter's name appearing shows the chapter list has loaded from the
            // database.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Forgotten Shore")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Guiltythree").assertExists()
            composeRule.onNodeWithText("Nightmare Begins").assertExists()

            // Row icons are looked up in the unmerged tree, where each keeps its own node and
            // description.
            composeRule.onNode(inRow(second.id, "Mark as read"), useUnmergedTree = true).performClick()
            // Passes only once the read flag is written back to the database, not merely shown.
            composeRule.waitUntil(30_000) { chapters(novelId).first { it.id == second.id }.read }

            composeRule.onNode(inRow(second.id, "Bookmark"), useUnmergedTree = true).performClick()
            composeRule.waitUntil(30_000) { chapters(novelId).first { it.id == second.id }.bookmark }

            // On a library title, pressing In library removes it. The database flag clears and the
            // label turns into Add to library.
            composeRule.onNodeWithText("In library").performClick()
            composeRule.waitUntil(30_000) { runBlocking { !Injekt.get<NovelRepository>().getNovelById(novelId).favorite } }
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Add to library")).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            // The tab object saves the last section in the first App's preferences; leave it on Anime.
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** An edited title shows and says it was saved; Reset drops the edit. */
    @Test
    fun editedMetadataShowsAndResetDropsIt() {
        val novelId = runBlocking {
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/lotm", title = "Lord of Mysteries", favorite = true),
            )!!
        }
        // True while any node shows the text. Used in polls, so a missing text waits rather than
        // fails.
        fun shown(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        // Reads the stored custom title; null means no edit is kept.
        fun customTitle() = runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId).customTitle }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { shown("Lord of Mysteries") }
            composeRule.onAllNodes(hasText("Lord of Mysteries"))[0].performClick()
            // The header title is the node with that text that also has a click action.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Lord of Mysteries") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            // A long press on the header opens the metadata editor, whose first text field is the
            // title.
            composeRule.onNode(hasText("Lord of Mysteries") and hasClickAction()).performTouchInput { longClick() }
            composeRule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Klein's Journal")
            composeRule.onNodeWithText("Save").performClick()
            // Waits for both the saved message and the stored custom title, so the screen and the
            // database agree.
            composeRule.waitUntil(30_000) { shown("Metadata saved successfully") && customTitle() == "Klein's Journal" }

            composeRule.onNode(hasText("Klein's Journal") and hasClickAction()).performTouchInput { longClick() }
            composeRule.onNodeWithText("Reset").performClick()
            // Reset sets the stored custom title back to null, and the original title shows again.
            composeRule.waitUntil(30_000) { customTitle() == null && shown("Lord of Mysteries") }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** Share hands the title's web address to the share sheet; Open in browser to a browser. */
    @Test
    fun shareAndOpenInBrowserHandOnTheTitlesWebAddress() {
        runBlocking {
            // The url is a full web address and the thumbnail a file Uri; the intents below are
            // expected to carry both unchanged.
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "https://books.example/sha", title = "Shadow Slave", favorite = true, thumbnailUrl = "file:///covers/sha.jpg"),
            )
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Shadow Slave")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Shadow Slave"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Share")).fetchSemanticsNodes().isNotEmpty() }
            // The button lies below the visible area, so it is scrolled to before the click.
            composeRule.onNodeWithText("Share").performScrollTo().performClick()
            composeRule.waitForIdle()
            // Share starts a chooser; the send intent it wraps is read from its extra intent.
            val chooser = Shadows.shadowOf(composeRule.activity).nextStartedActivity
            val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("https://books.example/sha", shared.getStringExtra(Intent.EXTRA_TEXT))

            // Open in browser hands the address to an app outside this one (no package set).
            composeRule.onNodeWithText("Open in browser").performScrollTo().performClick()
            composeRule.waitUntil(30_000) { Shadows.shadowOf(composeRule.activity).peekNextStartedActivity() != null }
            val view = Shadows.shadowOf(composeRule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals("https://books.example/sha", view.dataString)
            // A null package leaves the view intent for the system to resolve to another app.
            assertEquals(null, view.`package`)

            // The cover dialog (a tap on the title) hands the cover to the share sheet.
            composeRule.onNode(hasText("Shadow Slave") and hasClickAction()).performScrollTo().performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Share") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNode(hasText("Share") and hasAnyAncestor(isDialog())).performClick()
            composeRule.waitUntil(30_000) { Shadows.shadowOf(composeRule.activity).peekNextStartedActivity() != null }
            val cover = Shadows.shadowOf(composeRule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // Without a custom cover, the thumbnail Uri itself is shared.
            assertEquals(Uri.parse("file:///covers/sha.jpg"), cover.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

            // Edit cover sets the image picked in the system picker as the custom cover; Save copies
            // it into Pictures, Delete drops it.
            val novelId = runBlocking { Injekt.get<NovelRepository>().getNovelByUrlAndSourceId(0, "https://books.example/sha")!!.id }
            // Where the novel's custom cover is written; it does not exist yet.
            val customCover = Injekt.get<NovelCoverCache>().getCustomCoverFile(novelId)
            composeRule.onNode(hasText("Edit cover") and hasAnyAncestor(isDialog())).performClick()
            composeRule.waitForIdle()
            // The picked image is three known bytes, so the copy can be compared byte for byte.
            val picked = File(composeRule.activity.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
            val activity = Shadows.shadowOf(composeRule.activity)
            // Edit cover started a content picker for a result. Answering that request with the
            // file's Uri acts as the user's pick.
            val request = activity.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            composeRule.waitUntil(30_000) { customCover.exists() && customCover.readBytes().contentEquals(byteArrayOf(7, 8, 9)) }
            // Delete shows in the dialog once a custom cover exists.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Delete") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
            // Share now hands on the custom cover as a content Uri the receiving app may read.
            composeRule.onNode(hasText("Share") and hasAnyAncestor(isDialog())).performClick()
            composeRule.waitUntil(30_000) { Shadows.shadowOf(composeRule.activity).peekNextStartedActivity() != null }
            val custom = Shadows.shadowOf(composeRule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val stream = custom.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("content", stream.scheme)
            // The shared intent grants read access. Opening the content Uri through the app's
            // resolver returns the picked bytes.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, custom.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
            assertEquals(listOf<Byte>(7, 8, 9), composeRule.activity.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.toList())
            composeRule.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
            // Save copies the cover into Pictures under the app's external files folder, named
            // after the novel id.
            val saved = File(composeRule.activity.getExternalFilesDir(null), "Pictures/novel_$novelId.jpg")
            composeRule.waitUntil(30_000) { saved.exists() }
            composeRule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
            composeRule.waitUntil(30_000) { !customCover.exists() }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** Categories (a library title) chooses the novel's categories; Edit categories opens the novel ones. */
    @Test
    fun categoriesButtonSetsTheNovelsCategories() {
        val novelId = runBlocking {
            // Two categories, inserted in this order; the dialog's toggles follow it.
            Injekt.get<NovelCategoryRepository>().insertCategory("Fantasy")
            Injekt.get<NovelCategoryRepository>().insertCategory("Drama")
            Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 0, url = "/cats", title = "Cat Tales", favorite = true),
            )!!
        }
        fun categories() = runBlocking { Injekt.get<NovelCategoryRepository>().getCategoriesByNovelId(novelId).map { it.name } }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Cat Tales")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Cat Tales"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Categories")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Categories").performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Drama")).fetchSemanticsNodes().isNotEmpty() }
            // The dialog lists Fantasy, then Drama.
            composeRule.onAllNodes(isToggleable())[1].performClick()
            composeRule.onNodeWithText("Ok").performClick()
            // The novel ends up in Drama alone, as only the second toggle was ticked.
            composeRule.waitUntil(30_000) { categories() == listOf("Drama") }
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Cat Tales")).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** Adding a title back to the library while categories exist (and no default one) asks for its categories. */
    @Test
    fun addingToTheLibraryAsksForCategories() {
        val novelId = runBlocking {
            // One category and none marked default, so adding to the library must ask which to
            // use.
            Injekt.get<NovelCategoryRepository>().insertCategory("Drama")
            Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 0, url = "/ask", title = "Asking Tale", favorite = true))!!
        }
        fun categories() = runBlocking { Injekt.get<NovelCategoryRepository>().getCategoriesByNovelId(novelId).map { it.name } }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Asking Tale")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Asking Tale"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("In library")).fetchSemanticsNodes().isNotEmpty() }
            // The novel starts in the library; this press takes it out so it can be added again.
            composeRule.onNodeWithText("In library").performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Add to library")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Add to library").performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
            // The dialog's only toggle is Drama.
            composeRule.onAllNodes(isToggleable())[0].performClick()
            composeRule.onNodeWithText("Ok").performClick()
            composeRule.waitUntil(30_000) { categories() == listOf("Drama") }
            // Confirming the dialog sets the category and also puts the novel back in the library.
            assertEquals(true, runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId).favorite })
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }

    /** Notes on the title keeps the note written for the novel; Tracking and Migrate hand on. */
    @Test
    fun notesAreSavedForTheNovel() {
        val novelId = runBlocking {
            Injekt.get<NovelRepository>().insertNovel(Novel.create().copy(source = 0, url = "/notes", title = "Noted Tale", favorite = true))!!
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        try {
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Noted Tale")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onAllNodes(hasText("Noted Tale"))[0].performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Notes")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Notes").performScrollTo().performClick()
            // The notes dialog has a single text field.
            composeRule.onNode(hasSetTextAction()).performTextReplacement("Reread volume two")
            composeRule.onNodeWithText("Save").performClick()
            composeRule.waitUntil(30_000) { runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId).notes } == "Reread volume two" }

            // With no tracker signed in, Tracking opens the trackers' settings.
            composeRule.onNodeWithText("Manga tracking tab").performScrollTo().performClick()
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Kitsu")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            // Migrate (a library title) opens the migration search for the title.
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Migrate")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Migrate").performScrollTo().performClick()
            composeRule.waitUntil(30_000) {
                // The migration search opens with the novel's title already in its query field.
                composeRule.onAllNodes(hasSetTextAction() and hasText("Noted Tale")).fetchSemanticsNodes().isNotEmpty()
            }
            // Closes the migration search; the back press in the finally block then leaves the
            // title screen.
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
        } finally {
            composeRule.activity.onBackPressedDispatcher.onBackPressed()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Anime").performClick()
            composeRule.waitForIdle()
        }
    }
}
