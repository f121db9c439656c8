/*
 * Drives the app end to end under Robolectric. Each test stores a manga with read history through
 * storeMangaRead, walks Home → More → History → Resume in the Compose UI, and builds the
 * ReaderActivity from the intent the app started. It then checks the reader's view model, its
 * viewer's RecyclerView, the stored chapters, history and achievements, and the toasts, clipboard,
 * preferences and MediaStore inserts. Every wait goes through waitFor, which moves the main
 * looper's clock a frame per poll so that posted work and layout get to run. The readers a test
 * builds are kept in readers so that stop tears them down, and then the image host, after each
 * test.
 */
package eu.kanade.tachiyomi.ui.reader

import kotlinx.coroutines.flow.first
import tachiyomi.domain.achievement.repository.AchievementRepository
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import java.io.File
import android.provider.MediaStore
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import eu.kanade.tachiyomi.data.cache.MangaCoverCache
import tachiyomi.domain.entries.manga.repository.MangaRepository
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.reader.appbars.NAVIGATOR_TAG
import eu.kanade.presentation.reader.appbars.MENU_TAG
import eu.kanade.presentation.entries.components.EntryScreenTags
import androidx.test.core.app.ActivityScenario
import eu.kanade.presentation.reader.appbars.AUTO_SCROLL_PANEL_TAG
import eu.kanade.presentation.reader.appbars.AUTO_SCROLL_SPEED_TAG
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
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

    /**
     * Launches MainActivity before each test and provides the Compose finders. Its activity's
     * application is also where the reader intent started by Resume is read back.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance for each test method, so each test gets its own started host.
     * Its baseUrl feeds StubImageMangaSource, and its requests count tells whether images were
     * fetched.
     */
    private val images = ImageHostStub().start()

    /** The readers a test starts, destroyed after it (a live one outlives its test's app). */
    private val readers = mutableListOf<ActivityController<ReaderActivity>>()

    @After
    fun stop() {
        // Each reader goes through pause, stop and destroy in lifecycle order. A test that
        // destroys a reader itself first removes it from this list, so it is not torn down twice.
        readers.forEach { it.pause().stop().destroy() }
        images.stop()
    }

    /** Waits while the main looper runs, its clock moving a frame at a time so views lay out. */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(30_000) {
        // Each poll runs 16 ms of main-looper time before checking the condition. waitUntil fails
        // the test if the condition stays false for 30 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        condition()
    }

    /** Home → More → History → Resume, then the reader the app started, once its first page shows. */
    /** The pager's second page, once the pager has laid it out. */
    private fun secondPage(pager: RecyclerView): View {
        // Position 0 is the transition item before the first page, so position 1 is the first
        // page. Its holder exists only once the RecyclerView has laid it out.
        waitFor { pager.findViewHolderForAdapterPosition(1) != null }
        // The holder's item view is a ViewGroup, and its first child is the page view that the
        // tests click.
        return (pager.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0)
    }

    /**
     * Robolectric does not launch an activity from startActivity. So the intent the Resume button
     * started is taken from the shadow application, and the reader is built from it by hand.
     */
    private fun openReaderFromHistory(): ReaderActivity {
        // Matches the More tab only inside the home navigation bar's tag, searching the unmerged
        // tree, so that another "More" text cannot be picked.
        composeRule.onNode(hasText("More") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        composeRule.onNodeWithText("History").performScrollTo().performClick()
        // The Resume button is waited for because it appears only after history has loaded.
        waitFor { composeRule.onAllNodes(hasContentDescription("Resume")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasContentDescription("Resume")).performClick()
        val app = shadowOf(composeRule.activity.application)
        waitFor { app.peekNextStartedActivity() != null }
        // Takes and consumes the same intent that was peeked at while waiting.
        val intent = app.nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component?.className)
        // setup drives the reader through create, start and resume. Its controller joins readers
        // for teardown.
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().also(readers::add).get()
        // currentPage counts from 1 (moveToPageIndex(i) later yields i + 1), so 1 means the
        // resumed chapter's first page is shown.
        waitFor { reader.viewModel.state.value.currentPage == 1 }
        return reader
    }

    @Test
    fun resumeOpensTheChapterThenReadingSavesProgressAndMovesOn() {
        // chapterIds are sorted by chapter number, and chapterIds[0] is the chapter storeMangaRead
        // put into history.
        val (_, chapterIds) = storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val viewModel = reader.viewModel
        // The default reading mode is right to left; the first page's image came from the host.
        assertTrue(viewModel.state.value.viewer is R2LPagerViewer)
        assertEquals(chapterIds[0], viewModel.currentChapter!!.chapter.id)
        // Waits until the image host has served at least one request.
        waitFor { images.requests >= 1 }

        // The last page marks the chapter read and keeps the page.
        reader.moveToPageIndex(2)
        val chapters = Injekt.get<ChapterRepository>()
        // The chapter is read back from the repository on each poll until its read flag is set.
        waitFor { runBlocking { chapters.getChapterById(chapterIds[0])!!.read } }
        // lastPageRead holds the zero-based index, so the third and last of the source's three
        // pages is stored as 2.
        assertEquals(2L, runBlocking { chapters.getChapterById(chapterIds[0])!!.lastPageRead })
        // Reading it through unlocks the first chapter achievement.
        val achievements = Injekt.get<AchievementRepository>()
        waitFor { runBlocking { achievements.getProgress("first_chapter").first()?.isUnlocked == true } }

        // Next chapter: the reader moves on and the time on the first goes into its history.
        reader.loadNextChapter()
        waitFor { viewModel.currentChapter?.chapter?.id == chapterIds[1] }
        // With the two chapters storeMangaRead stores by default, the second chapter has no next
        // chapter.
        assertEquals(null, viewModel.state.value.viewerChapters!!.nextChapter)
        val history = runBlocking { Injekt.get<MangaHistoryRepository>().getHistoryByMangaId(viewModel.manga!!.id) }
        // Passes only if a history row exists for the first chapter.
        assertTrue(history.any { it.chapterId == chapterIds[0] })
    }

    @Test
    fun nearTheChaptersEndTheNextChapterPreloadsAndItsFirstPagesFollowInTheViewer() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        // The next chapter is already known when the reader opens, before its pages load.
        val next = reader.viewModel.state.value.viewerChapters!!.nextChapter!!
        // The default right-to-left viewer's view is the RecyclerView that holds the transition
        // and page items.
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        // The transition to no previous chapter, the 3 pages and the transition to the next chapter.
        assertEquals(5, pager.adapter!!.itemCount)
        // The pager is scrolled to the last page: the next chapter preloads and its first 2 pages follow.
        pager.scrollToPosition(3)
        waitFor { next.state is ReaderChapter.State.Loaded }
        waitFor { pager.adapter!!.itemCount == 7 }
    }

    @Test
    fun longPressOnAPageSavesItIntoPictures() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        // Waits until the first page's ReaderPageImageView has its pageView set; a long press
        // before that has nothing to act on.
        waitFor { (pager.findViewHolderForAdapterPosition(1)?.itemView as? ViewGroup)?.let { (it.getChildAt(0) as ReaderPageImageView).pageView } != null }

        // The first page (after the transition to no previous chapter) is pressed long: its actions open.
        ((pager.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0)).performLongClick()
        // The dialog state is checked right after the long press, with no wait in between.
        assertTrue(reader.viewModel.state.value.dialog is ReaderViewModel.Dialog.PageActions)

        // Save is matched only inside a dialog, so no other Save text on screen can match.
        composeRule.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Picture saved" }
        // The shadow content resolver records MediaStore inserts, and single() requires exactly
        // one insert.
        val saved = shadowOf(reader.contentResolver).insertStatements.single().contentValues
        assertEquals("Stand-in Manga - Chapter 1 - 1.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("Pictures/Aurora/Stand-in Manga", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // Saving also closes the page actions dialog.
        assertEquals(null, reader.viewModel.state.value.dialog)
    }

    @Test
    fun aLongPressedPageBecomesTheMangasCover() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        waitFor { (pager.findViewHolderForAdapterPosition(1)?.itemView as? ViewGroup)?.let { (it.getChildAt(0) as ReaderPageImageView).pageView } != null }
        ((pager.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0)).performLongClick()

        composeRule.onNode(hasText("Set as cover") and hasAnyAncestor(isDialog())).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Cover updated" }
        val manga = reader.viewModel.manga!!
        // Both must change: a non-empty custom cover file for the manga's id, and a stored
        // coverLastModified above zero.
        assertTrue(Injekt.get<MangaCoverCache>().getCustomCoverFile(manga.id).length() > 0)
        assertTrue(runBlocking { Injekt.get<MangaRepository>().getMangaById(manga.id) }.coverLastModified > 0)
    }

    @Test
    fun aLongPressedPageIsCopiedToTheClipboard() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        waitFor { (pager.findViewHolderForAdapterPosition(1)?.itemView as? ViewGroup)?.let { (it.getChildAt(0) as ReaderPageImageView).pageView } != null }
        ((pager.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(0)).performLongClick()

        composeRule.onNode(hasText("Copy to clipboard") and hasAnyAncestor(isDialog())).performClick()
        val clipboard = reader.getSystemService(android.content.ClipboardManager::class.java)!!
        // Polls until the clipboard's first item has non-empty text.
        waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.isNotEmpty() == true }
    }

    @Test
    fun closingTheReaderRecyclesThePageLoadersOfEveryChapterItRead() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        // The first chapter is kept before moving on, so its page loader can be checked after the
        // reader closes.
        val first = reader.viewModel.currentChapter!!
        reader.loadNextChapter()
        // The identity check (!==) needs a chapter object other than the first to be current, with
        // its page loader already set.
        waitFor { reader.viewModel.currentChapter?.pageLoader != null && reader.viewModel.currentChapter !== first }
        // The reader is taken out of readers before being destroyed here, so stop does not destroy
        // it again.
        readers.removeAt(readers.lastIndex).pause().stop().destroy()
        assertTrue(first.pageLoader!!.isRecycled)
    }

    @Test
    fun aDownloadedChapterReadsFromItsFolder() {
        // The source's host is down: the pages can only come from the download.
        storeMangaRead(StubImageMangaSource("http://127.0.0.1:9"))
        // The chapter folder is keyed by "Chapter 1", the stored manga's title and the source's id
        // 77, the same values storeMangaRead and StubImageMangaSource use.
        val dir = Injekt.get<MangaDownloadManager>().getChapterDir("Chapter 1", null, "Stand-in Manga", 77L)
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        // Two 8×6 PNGs named 001.png and 002.png become the chapter's pages.
        for (n in 1..2) File(dir, "00$n.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val reader = openReaderFromHistory()
        // totalPages is 2, from the two files, not 3 from the source's page list.
        assertEquals(2, reader.viewModel.state.value.totalPages)
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        waitFor { (pager.findViewHolderForAdapterPosition(1)?.itemView as? ViewGroup)?.let { (it.getChildAt(0) as ReaderPageImageView).pageView } != null }
    }

    @Test
    fun theWebtoonModeOfAMangaSwitchesToTheWebtoonList() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        // Stores the webtoon mode on this manga and swaps the viewer.
        reader.viewModel.setMangaReadingMode(ReadingMode.WEBTOON)
        waitFor { reader.viewModel.state.value.viewer is WebtoonViewer }
        // The pages of the chapter stand one under the other, their images from the host.
        val list = (reader.viewModel.state.value.viewer as WebtoonViewer).recycler
        // In the webtoon list, position 1 is again the first page after the leading transition.
        // Its frame has a pageView once the page is shown.
        waitFor { (list.findViewHolderForAdapterPosition(1) as? WebtoonPageHolder)?.frame?.pageView != null }
        // The reading mode is kept in viewerFlags under ReadingMode.MASK, so only those bits are
        // compared.
        assertEquals(ReadingMode.WEBTOON.flagValue.toLong(), reader.viewModel.manga!!.viewerFlags and ReadingMode.MASK.toLong())
    }

    @Test
    fun theWebtoonsCropBordersCutTheSideBordersOffItsPages() {
        storeMangaRead(StubImageMangaSource("http://127.0.0.1:9"))
        // The webtoon crop setting is switched on before the reader opens.
        Injekt.get<ReaderPreferences>().preferenceStore.getBoolean("crop_borders_webtoon", false).set(true)
        // The downloaded pages: a black strip from x 30 to 69 between white borders.
        val dir = Injekt.get<MangaDownloadManager>().getChapterDir("Chapter 1", null, "Stand-in Manga", 77L)
        dir.mkdirs()
        val bordered = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            // Columns 30 to 69 are black, leaving 30 white columns on each side of the 100-pixel
            // width.
            for (x in 30 until 70) for (y in 0 until 40) setPixel(x, y, Color.BLACK)
        }
        for (n in 1..2) File(dir, "00$n.png").outputStream().use { bordered.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val reader = openReaderFromHistory()
        reader.viewModel.setMangaReadingMode(ReadingMode.WEBTOON)
        waitFor { reader.viewModel.state.value.viewer is WebtoonViewer }
        val list = (reader.viewModel.state.value.viewer as WebtoonViewer).recycler
        waitFor { (list.findViewHolderForAdapterPosition(1) as? WebtoonPageHolder)?.frame?.pageView != null }
        val image = (list.findViewHolderForAdapterPosition(1) as WebtoonPageHolder).frame.pageView as ImageView
        // The shown bitmap's width must be 39, which is far below the 100 of the file, so the
        // white sides were cut.
        assertEquals(39, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aTapOnAPageShowsTheMenuWhoseSliderAndNextChapterMoveTheReader() {
        val (_, chapterIds) = storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        // A click on the first page shows the menu.
        secondPage(pager).performClick()
        waitFor { reader.viewModel.state.value.menuVisible }

        composeRule.onNodeWithText("Chapter 1").assertExists()
        composeRule.onNodeWithText("Bookmark").performClick()
        // The bookmark is saved to the chapter in storage, and the button's label then becomes
        // Remove bookmark.
        waitFor { runBlocking { Injekt.get<ChapterRepository>().getChapterById(chapterIds[0]) }!!.bookmark }
        composeRule.onNodeWithText("Remove bookmark").assertExists()
        // SetProgress with 3 on the navigator slider moves the reader to page 3.
        composeRule.onNode(hasTestTag(NAVIGATOR_TAG)).performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        waitFor { reader.viewModel.state.value.currentPage == 3 }
        composeRule.onNodeWithText("Next chapter").performClick()
        waitFor { reader.viewModel.currentChapter?.chapter?.id == chapterIds[1] }

        // The manga's title opens its title screen in the main screen; the reader closes.
        composeRule.onNode(hasText("Stand-in Manga") and hasAnyAncestor(hasTestTag(MENU_TAG))).performClick()
        // The title click finishes the reader at once.
        assertTrue(reader.isFinishing)
        // Launches the intent the reader started as a MainActivity, so the entry screen's list can
        // be waited for. use closes the scenario afterwards.
        ActivityScenario.launch<MainActivity>(shadowOf(reader.application).nextStartedActivity).use {
            waitFor { composeRule.onAllNodes(hasTestTag(EntryScreenTags.LIST)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun turningPagesWhileTheMeltdownIsArmedEndsInTheVoidBroadcast() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        // The meltdown stage is set to 1 before the reader opens.
        Injekt.get<UiPreferences>().meltdownStage().set(1)
        val reader = openReaderFromHistory()
        // Alternates between pages 2 and 3. Each move waits for currentPage to equal index + 1, so
        // all five count as separate turns.
        for (index in listOf(1, 2, 1, 2, 1)) {
            reader.moveToPageIndex(index)
            waitFor { reader.viewModel.state.value.currentPage == index + 1 }
        }
        // Five page turns give a swipe count of 5.
        assertEquals(5, reader.meltdownSwipeCount)

        // The escalation gives way to the ritual; its terminal asks, the breach shows the rewards.
        waitFor { reader.meltdownSwipeCount == 0 }
        // A wait with the same frame step as waitFor.
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            composeRule.onAllNodes(hasText("Meltdown terminal confirm")).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("Meltdown terminal confirm").performClick()
        val achievements = Injekt.get<AchievementRepository>()
        waitFor { runBlocking { achievements.getProgress("void_broadcast_unlocked").first()?.isUnlocked == true } }
        // The confirm cracks for a moment before the breach opens.
        waitFor { composeRule.onAllNodes(hasText("Meltdown directive enter void"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // The reveal's lines type out one after another, then the directive's, to its last step.
        composeRule.waitUntil(30_000) {
            // Steps of 200 ms let the typed-out lines reach their last step in fewer polls within
            // the 30 000 ms limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            composeRule.onAllNodes(hasText("Meltdown directive step 4"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("Meltdown directive enter void", useUnmergedTree = true).performScrollTo().performClick()
        // Clicking the void directive starts an activity with the OPEN_TREASURY action and stores
        // the VOID_RED app theme.
        val treasury = shadowOf(reader.application).nextStartedActivity
        assertEquals("eu.kanade.tachiyomi.OPEN_TREASURY", treasury.action)
        assertEquals(eu.kanade.domain.ui.model.AppTheme.VOID_RED, Injekt.get<UiPreferences>().appTheme().get())
    }

    @Test
    fun theMenusChapterListReadingModeAndSettingsDialogsChangeTheReader() {
        // Three chapters are stored here, so the chapter list has a third chapter to jump to.
        val (_, chapterIds) = storeMangaRead(StubImageMangaSource(images.baseUrl), chapters = 3)
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        secondPage(pager).performClick()
        waitFor { reader.viewModel.state.value.menuVisible }

        // The chapter list: a tap on another chapter reads it and closes the sheet.
        composeRule.onNodeWithText("Chapters").performClick()
        composeRule.onNodeWithText("Chapter 3").performClick()
        // The jump counts only once the third chapter is current and the sheet has closed, that
        // is, once dialog is null.
        waitFor { reader.viewModel.currentChapter?.chapter?.id == chapterIds[2] && reader.viewModel.state.value.dialog == null }

        // The reading mode button (the first "Default", before the orientation's) opens its dialog;
        // webtoon becomes this manga's mode.
        composeRule.onAllNodesWithText("Default")[0].performClick()
        composeRule.onNodeWithText("Webtoon viewer").performClick()
        waitFor { reader.viewModel.state.value.viewer is WebtoonViewer }
        // Choosing a mode also closes its dialog.
        assertEquals(null, reader.viewModel.state.value.dialog)

        // The settings dialog's crop borders follow the webtoon mode: its own setting is switched on.
        composeRule.onNodeWithText("Settings").performClick()
        composeRule.onNodeWithText("Crop borders").performScrollTo().performClick()
        val store = reader.readerPreferences.preferenceStore
        waitFor { store.getBoolean("crop_borders_webtoon", false).get() }
        // Only the webtoon crop setting is switched on; the paged crop_borders setting stays off.
        assertEquals(false, store.getBoolean("crop_borders", false).get())
    }

    @Test
    fun autoScrollTurnsPagesATouchHoldsItTwoSecondsAndTheLastPageEndsIt() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        // secondPage waits for the first page's view to be laid out before it is returned.
        val page = secondPage(pager)
        // The menu's Auto-scroll; it waits while the menu shows, then turns a page every ten seconds.
        page.performClick()
        waitFor { reader.viewModel.state.value.menuVisible }
        composeRule.onNodeWithText("Auto-scroll").performClick()
        // This second click hides the menu, and auto-scroll waits while the menu shows.
        page.performClick()
        waitFor { reader.viewModel.state.value.currentPage == 2 }

        // A touch holds the next turn until two seconds after it, then the interval runs again.
        val touched = SystemClock.elapsedRealtime()
        // An ACTION_DOWN at the current clock time is sent to the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(touched, touched, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // cooldownUntilMs is the touch time plus 2000.
        assertEquals(touched + 2000, (reader.viewModel.state.value.viewer as R2LPagerViewer).autoScrollManager.state.value.cooldownUntilMs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11_000))
        // After 11 000 ms the page is still 2. The cooldown ends at touched + 2000 and a full 10
        // 000 ms interval follows, so the turn to page 3 cannot come before touched + 12 000.
        assertEquals(2, reader.viewModel.state.value.currentPage)
        waitFor { reader.viewModel.state.value.currentPage == 3 }
        // The check shows the turn came at touched + 12 000 or later.
        assertTrue(SystemClock.elapsedRealtime() >= touched + 12_000)
        // The chapter's last page ends it and the menu's switch goes off.
        waitFor { !reader.viewModel.state.value.autoScrollEnabled }
    }

    @Test
    fun theAutoScrollPanelSetsTheSpeedAndTheFloatingButtonWhoseLongPressOpensIt() {
        storeMangaRead(StubImageMangaSource(images.baseUrl))
        val reader = openReaderFromHistory()
        val pager = reader.viewModel.state.value.viewer!!.view as RecyclerView
        val page = secondPage(pager)
        page.performClick()
        waitFor { reader.viewModel.state.value.menuVisible }
        // The panel beside Auto-scroll: speed 5 turns a page every two seconds; the floating button is switched on.
        composeRule.onNodeWithText("▾").performScrollTo().performClick()
        waitFor { composeRule.onAllNodes(hasTestTag(AUTO_SCROLL_PANEL_TAG)).fetchSemanticsNodes().isNotEmpty() }
        // SetProgress with 5 sets the panel's speed slider to 5.
        composeRule.onNode(hasTestTag(AUTO_SCROLL_SPEED_TAG)).performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        composeRule.onNode(isToggleable() and hasAnyAncestor(hasTestTag(AUTO_SCROLL_PANEL_TAG))).performClick()
        // The floating button's switch is stored in the preference as soon as it is clicked.
        assertTrue(reader.readerPreferences.preferenceStore.getBoolean("pref_show_auto_scroll_floating_button", false).get())
        // ▴ closes the panel before auto-scroll is switched on and the page click hides the menu.
        composeRule.onNodeWithText("▴").performScrollTo().performClick()
        composeRule.onNodeWithText("Auto-scroll").performScrollTo().performClick()
        page.performClick()
        val started = SystemClock.elapsedRealtime()
        waitFor { reader.viewModel.state.value.currentPage == 2 }
        // At speed 5 the first turn must come in under 10 000 ms, the interval the other
        // auto-scroll test waits at the default speed.
        assertTrue(SystemClock.elapsedRealtime() - started < 10_000)
        // The floating button's long press opens the menu with the panel.
        composeRule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)).performTouchInput { longClick() }
        waitFor { reader.viewModel.state.value.menuVisible }
        composeRule.onNode(hasTestTag(AUTO_SCROLL_PANEL_TAG)).assertExists()
    }

    @Test
    fun tallPagesSuggestTheWebtoonModeWhichAcceptingKeepsForTheManga() {
        // The source's host is the one that serves nothing, so the pages come only from the
        // download.
        storeMangaRead(StubImageMangaSource("http://127.0.0.1:9"))
        // Auto webtoon detection is switched on before the reader opens.
        Injekt.get<ReaderPreferences>().preferenceStore.getBoolean("pref_auto_webtoon_mode", false).set(true)
        // The chapter's downloaded pages are strips five times as high as wide.
        val dir = Injekt.get<MangaDownloadManager>().getChapterDir("Chapter 1", null, "Stand-in Manga", 77L)
        dir.mkdirs()
        val strip = Bitmap.createBitmap(8, 40, Bitmap.Config.ARGB_8888)
        // Three 8×40 PNGs, each five times as high as wide, become the chapter's three pages.
        for (n in 1..3) File(dir, "00$n.png").outputStream().use { strip.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val reader = openReaderFromHistory()
        // No suggestion is shown when the reader first opens.
        assertEquals(null, reader.viewModel.state.value.dialog)
        // Moving to index 1, the second page, brings up the suggestion.
        reader.moveToPageIndex(1)
        waitFor { reader.viewModel.state.value.dialog == ReaderViewModel.Dialog.AutoWebtoonModeSuggestion }
        // Accepting switches the viewer to the webtoon list and stores the mode on the manga.
        composeRule.onNodeWithText("Reader auto webtoon detected confirm").performClick()
        waitFor { reader.viewModel.state.value.viewer is WebtoonViewer }
        assertEquals(ReadingMode.WEBTOON.flagValue.toLong(), reader.viewModel.manga!!.viewerFlags and ReadingMode.MASK.toLong())
    }
}
