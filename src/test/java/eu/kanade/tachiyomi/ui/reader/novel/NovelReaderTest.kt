/*
 * Robolectric UI tests for the novel reader, driven through MainActivity. Each test seeds the
 * database through openReader and opens chapter one from the home hub's Continue. It then checks
 * reading, navigation, menus, settings, read-aloud and translation against the database,
 * preferences, Android shadows and the screen. The in-test source answers chapter text and records
 * every URL it is asked for in fetched, and sourceInstalled and chapterOneImage change its answers
 * mid-test. Translation tests run inside withTranslationStub, read-aloud tests take the shadow
 * engine from initializedEngine and step it with spokenUntil, and resetPreferences undoes the
 * settings the tests change.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.flow.first
import tachiyomi.domain.achievement.repository.AchievementRepository
import com.tadami.aurora.FreshTabsRule
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isNotDisplayed
import androidx.compose.ui.geometry.Offset
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import com.tadami.aurora.TestNovelSourceManager
import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.domain.source.interactor.NovelReaderIncognitoState
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import tachiyomi.domain.history.novel.model.NovelHistory
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.DictionaryStub
import stubs.TranslationStubServer
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.util.Date

/**
 * Home hub (Novel page) → Continue → the novel reader on the chapter last read, with its text from
 * the novel's source.
 */
@RunWith(RobolectricTestRunner::class)
class NovelReaderTest {

    /**
     * Order 0 makes this the outer rule, applied before the order-1 compose rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Each paragraph contains the word "first", which the source wraps in <b> for the rich
     * renderer test.
     */
    private val paragraphs = (1..30).map { "Paragraph $it of the first chapter." }

    /**
     * Chapter "/c1" gives the optional image, an h1 heading and the thirty paragraphs with "first"
     * in bold. Any other URL gives the one-paragraph second chapter. pluginId is the identity the
     * incognito test puts into the incognito set.
     */
    private val source = object : NovelSource, NovelPluginIdentitySource {
        override val id = 4242L
        override val pluginId = "test.novels"
        override val isKotlinExtension = false
        override val name = "Test novels"
        // The URL is appended to fetched before the content is built, so the prefetch tests see a
        // fetch even when the reader has not shown that chapter yet.
        override suspend fun getChapterText(chapter: SNovelChapter): String = when (chapter.url.also { fetched += it }) {
            "/c1" -> chapterOneImage + "<h1>Chapter 1</h1>" + paragraphs.joinToString("") { "<p>${it.replace("first", "<b>first</b>")}</p>" }
            else -> "<p>The second chapter begins.</p>"
        }
    }

    /**
     * A copy-on-write list, so the test thread can read it inside waitUntil while the reader's
     * loading appends to it.
     */
    private val fetched = java.util.concurrent.CopyOnWriteArrayList<String>()

    /**
     * Empty by default, which makes the heading block 0 of chapter one. Tests set it before
     * openReader to put an image block ahead of the heading.
     */
    private var chapterOneImage = ""

    /**
     * Set by openReader to the id of chapter "/c1".
     */
    private var firstChapterId = 0L

    /**
     * The manager registered in openReader reads this on each lookup, so setting it to false
     * mid-test makes later lookups find no source. Tests use that to show that prefetched or
     * downloaded text is read without the source.
     */
    private var sourceInstalled = true

    /**
     * Seeds a favorite novel with chapters "/c1" and "/c2" and a history entry for "/c1", so the
     * hub's Continue opens chapter one. beforeOpen gets the new novel id after seeding and before
     * any navigation, so whatever it writes is in place when the reader loads. novelUrl changes
     * only the stored novel URL, which the link test needs to be absolute.
     */
    private fun openReader(sourceRegistered: Boolean = true, novelUrl: String = "/n", beforeOpen: (novelId: Long) -> Unit = {}) {
        sourceInstalled = sourceRegistered
        // addSingleton registers the manager again on each call. The lambda consults
        // sourceInstalled at lookup time instead of capturing its current value.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { sourceInstalled && it.id == id } })
        runBlocking {
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = source.id, url = novelUrl, title = "Reverend Insanity", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(novelId, "/c1", "Chapter 1", null, false, false, 0, 1.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(novelId, "/c2", "Chapter 2", null, false, false, 0, 2.0, 0, 0, 0, null, 1)
            }
            // single with the URL predicate fails the test if "/c1" is missing or appears twice.
            firstChapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single { it.url == "/c1" }.id
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(firstChapterId, Date(), 60)
            beforeOpen(novelId)
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        waitFor(hasText("Continue"))
        composeRule.onNodeWithText("Continue").performClick()
        // Without a source the reader shows an error instead of the text, so the paragraph wait is
        // skipped and the caller checks the error.
        if (sourceRegistered) waitFor(hasText("Paragraph 1 of the first chapter."))
    }

    /**
     * A tap on the content brings up the menu, and the Next chapter button appearing marks it as
     * shown. Callers that may already have the menu up check for one of its buttons before calling
     * this.
     */
    private fun openMenu() {
        composeRule.onNodeWithTag("novel_reader_content").performClick()
        waitFor(hasContentDescription("Next chapter"))
    }

    private fun waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) {
        // Polls for up to 30 seconds. onAllNodes accepts zero or several matches, so no finder
        // throws while the node is still missing.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    }

    @After
    fun resetPreferences() {
        // Preferences outlive one test (the first App's store): the hub goes back to Anime and the
        // reader settings to their defaults.
        Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_hub_last_section", "anime").set("anime")
        // Deleting each preference returns it to its default for the next test, because the store
        // is shared across tests.
        Injekt.get<NovelReaderPreferences>().run {
            fontSize().delete()
            pageReader().delete()
            pageTransitionStyle().delete()
            richNativeRendererExperimental().delete()
            ttsEnabled().delete()
            autoScroll().delete()
            autoScrollInterval().delete()
            autoScrollChapterEndBehavior().delete()
            selectedTextTranslationEnabled().delete()
            novelDictionaryEnabled().delete()
            geminiApiKey().delete()
            geminiEnabled().delete()
            translationProvider().delete()
            openRouterApiKey().delete()
            openRouterModel().delete()
            deepSeekApiKey().delete()
            geminiTargetLang().delete()
            geminiTemperature().delete()
            geminiTopK().delete()
            geminiPromptMode().delete()
            geminiStylePreset().delete()
            // Drops this source's whole override, undoing both updateSourceOverride and what the
            // settings sheet wrote for the source.
            removeSourceOverride(source.id)
            prefetchNextChapter().delete()
            geminiPrefetchNextChapterTranslation().delete()
            showBatteryAndTime().delete()
            verticalSeekbar().delete()
            tapToScroll().delete()
            googleTranslationEnabled().delete()
            googleTranslationAutoStart().delete()
        }
        // The incognito set lives in SourcePreferences rather than the reader preferences, so it
        // is cleared on its own.
        incognitoExtensions().delete()
        // This flag is held outside the preference store, so deleting preferences alone would
        // leave it set.
        NovelReaderIncognitoState._active.value = false
    }

    /**
     * The incognito test puts the source's pluginId into this set before the reader opens.
     */
    private fun incognitoExtensions() =
        Injekt.get<SourcePreferences>().preferenceStore.getStringSet("incognito_novel_extensions", emptySet())

    @Test
    fun aSourceMarkedIncognitoIsReadWithoutSavingProgressOrHistory() {
        Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(source))
        incognitoExtensions().set(setOf(source.pluginId))
        var seeded = emptyList<NovelHistory>()
        var novelId = 0L
        // History is captured inside beforeOpen, right after the seeded entry is written. The
        // final comparison therefore covers only what opening and reading would add.
        openReader { id ->
            novelId = id
            seeded = runBlocking { Injekt.get<NovelHistoryRepository>().getHistoryByNovelId(id) }
        }
        // The reader shows the Incognito mode notice for a source whose plugin id is in the set.
        waitFor(hasText("Incognito mode"))
        // Index 30 is the last paragraph, because the heading is block 0 ahead of the thirty
        // paragraphs.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(paragraphs.size)
        openMenu()
        composeRule.onNodeWithContentDescription("Next chapter").performClick()
        waitFor(hasText("The second chapter begins."))
        // waitForIdle lets pending work from leaving chapter one finish before the database is
        // read.
        composeRule.waitForIdle()
        assertEquals(false, runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read })
        // Equal lists mean that reading and changing chapters neither added nor changed a history
        // row.
        assertEquals(seeded, runBlocking { Injekt.get<NovelHistoryRepository>().getHistoryByNovelId(novelId) })
    }

    @Test
    fun readsChapterSavesProgressAndMovesToNextChapter() {
        openReader()
        // Reaching the last paragraph is what marks the chapter read here.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(paragraphs.size)
        // The read flag is written in the background, so it is polled rather than read once.
        composeRule.waitUntil(30_000) {
            runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read }
        }
        // Reading it through unlocks the first novel chapter achievement.
        val achievements = Injekt.get<AchievementRepository>()
        composeRule.waitUntil(30_000) {
            runBlocking { achievements.getProgress("first_novel_chapter").first()?.isUnlocked == true }
        }
        openMenu()
        composeRule.onNodeWithContentDescription("Next chapter").performClick()
        waitFor(hasText("The second chapter begins."))
    }

    @Test
    fun swipeUpAtTheChapterEndOpensTheNextChapterAndADragRightGoesBack() {
        openReader()
        // The same node is reused for both swipes and for the scroll in between.
        val content = composeRule.onNodeWithTag("novel_reader_content")
        // Mid-text a swipe up only scrolls.
        content.performTouchInput { swipeUp(durationMillis = 500) }
        composeRule.waitForIdle()
        // Checked right after idling, with no wait, because chapter two must not appear at all.
        assertTrue(composeRule.onAllNodes(hasText("The second chapter begins.")).fetchSemanticsNodes().isEmpty())
        content.performScrollToIndex(paragraphs.size)
        content.performTouchInput { swipeUp(durationMillis = 500) }
        waitFor(hasText("The second chapter begins."))
        composeRule.onNodeWithTag("novel_reader_content").performTouchInput { swipeRight() }
        // Going back can land anywhere in chapter one, so the tail shared by every paragraph is
        // matched as a substring.
        waitFor(hasText("of the first chapter.", substring = true))
    }

    @Test
    fun tapToScrollTurnsTheTextByTheSideThirdsAndOpensTheNextChapterAtTheEnd() {
        // Set before openReader, so the reader starts with tap-to-scroll on.
        Injekt.get<NovelReaderPreferences>().tapToScroll().set(true)
        openReader()
        val content = composeRule.onNodeWithTag("novel_reader_content")
        // The right third scrolls a screen on and the left third back, without the menu.
        content.performTouchInput { click(Offset(width * 0.9f, centerY)) }
        // Paragraph 1 leaving the screen shows that the text moved forward.
        composeRule.waitUntil(30_000) { composeRule.onNodeWithText("Paragraph 1 of the first chapter.").isNotDisplayed() }
        content.performTouchInput { click(Offset(width * 0.1f, centerY)) }
        composeRule.waitUntil(30_000) { composeRule.onNodeWithText("Paragraph 1 of the first chapter.").isDisplayed() }
        // No Next chapter button means the side taps turned the text without opening the menu.
        assertTrue(composeRule.onAllNodes(hasContentDescription("Next chapter")).fetchSemanticsNodes().isEmpty())
        content.performScrollToIndex(paragraphs.size)
        // At the chapter end the same right-third tap opens chapter two instead of scrolling.
        content.performTouchInput { click(Offset(width * 0.9f, centerY)) }
        waitFor(hasText("The second chapter begins."))
    }

    @Test
    fun inPageModeTapToScrollOnTheLastPageOpensTheNextChapter() {
        Injekt.get<NovelReaderPreferences>().run {
            pageReader().set(true)
            tapToScroll().set(true)
        }
        openReader()
        // The chapter fits one page, so the right third opens the next chapter.
        composeRule.onNodeWithTag("novel_reader_pager").performTouchInput { click(Offset(width * 0.9f, centerY)) }
        waitFor(hasText("The second chapter begins."))
    }

    @Test
    fun autoScrollReadsToTheChapterEndAndGoesOnWithTheNextChapter() {
        Injekt.get<NovelReaderPreferences>().run {
            // With prefetch off, auto-scroll's continuous reading is the only thing that can fetch
            // "/c2" early.
            prefetchNextChapter().set(false)
            autoScrollInterval().set(1)
            autoScrollChapterEndBehavior().set(NovelAutoScrollChapterEndBehavior.ContinuousReading)
        }
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Auto-scroll").performClick()
        // Hands-free reading goes on into the next chapter, so it is fetched ahead, before this one is read.
        composeRule.waitUntil(30_000) { "/c2" in fetched }
        // When "/c2" has been fetched chapter one is still unread, so the fetch came ahead of its
        // end.
        assertEquals(false, runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read })
        // From here the source is gone, so chapter two can only be shown from the text fetched
        // earlier.
        sourceInstalled = false
        // Scrolled to the end, the chapter is read and the next one opens.
        waitFor(hasText("The second chapter begins."))
        assertTrue(runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read })
    }

    @Test
    fun menuBookmarksTheChapterAndRemovesTheBookmark() {
        openReader()
        openMenu()
        val chapters = Injekt.get<NovelChapterRepository>()
        composeRule.onNodeWithContentDescription("Bookmark").performClick()
        // After this the same button is found by its new description, Remove bookmark.
        composeRule.waitUntil(30_000) { runBlocking { chapters.getChapterById(firstChapterId)!!.bookmark } }
        composeRule.onNodeWithContentDescription("Remove bookmark").performClick()
        composeRule.waitUntil(30_000) { runBlocking { !chapters.getChapterById(firstChapterId)!!.bookmark } }
    }

    @Test
    fun menuMarksTheChapterReadTakesTheNovelOutOfTheLibraryAndHandsOnTheChapterLink() {
        var novelId = 0L
        openReader(novelUrl = "https://novels.test/n") { novelId = it }
        openMenu()
        val chapters = Injekt.get<NovelChapterRepository>()
        // Opens the More overflow and picks one item, afresh for each action.
        fun more(action: String) {
            composeRule.onNodeWithContentDescription("More").performClick()
            composeRule.onNodeWithText(action).performClick()
        }
        more("Mark as read")
        composeRule.waitUntil(30_000) { runBlocking { chapters.getChapterById(firstChapterId)!!.read } }
        more("Mark as unread")
        composeRule.waitUntil(30_000) { runBlocking { !chapters.getChapterById(firstChapterId)!!.read } }
        // Toggles off the favorite flag that openReader seeded.
        more("In library")
        composeRule.waitUntil(30_000) { runBlocking { !Injekt.get<NovelRepository>().getNovelById(novelId).favorite } }
        more("Copy link")
        val clipboard = composeRule.activity.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals("https://novels.test/c1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The shadow application records started activities, and each nextStartedActivity call
        // takes the next one in turn.
        val app = shadowOf(composeRule.activity.application)
        composeRule.onNodeWithContentDescription("Share").performClick()
        // Share starts a chooser whose EXTRA_INTENT carries the send intent, with the link in
        // EXTRA_TEXT.
        val share = app.nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("https://novels.test/c1", share.getStringExtra(android.content.Intent.EXTRA_TEXT))
        composeRule.onNodeWithContentDescription("Open in web view").performClick()
        assertEquals("https://novels.test/c1", app.nextStartedActivity.dataString)
    }

    @Test
    fun halfwayThroughTheChapterTheNextOneIsFetchedAndOpensWithoutTheSource() {
        Injekt.get<NovelReaderPreferences>().prefetchNextChapter().set(true)
        openReader()
        // Index 16 (30 / 2 + 1) is just past the middle of the 31 blocks.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(paragraphs.size / 2 + 1)
        composeRule.waitUntil(30_000) { "/c2" in fetched }
        // Chapter one is still unread, so the fetch came from the halfway prefetch and not from
        // finishing the chapter.
        assertEquals(false, runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read })
        sourceInstalled = false
        openMenu()
        composeRule.onNodeWithContentDescription("Next chapter").performClick()
        waitFor(hasText("The second chapter begins."))
    }

    @Test
    fun settingsSheetWritesTheSourceOverrideAndChangesThePage() {
        // This source has its own font size: the sheet shows and changes it, the global one stays.
        Injekt.get<NovelReaderPreferences>().updateSourceOverride(source.id) { it.copy(fontSize = 20) }
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader settings title").performClick()
        waitFor(hasText("20"))
        // Index 0 takes the first "+" in the unmerged tree, and the step from 20 to 21 shows it is
        // the font size stepper.
        composeRule.onAllNodesWithText("+", useUnmergedTree = true)[0].performClick()
        waitFor(hasText("21"))
        val preferences = Injekt.get<NovelReaderPreferences>()
        assertEquals(21, preferences.getSourceOverride(source.id)?.fontSize)
        // 16 is the global default, left untouched because the source has its own override.
        assertEquals(16, preferences.fontSize().get())
        // The first commit's general tab rows: a reader toggle goes to the source's override, the
        // page mode row to the global preference.
        composeRule.onNodeWithText("Novel reader bionic reading").performScrollTo().performClick()
        composeRule.waitUntil(30_000) { preferences.getSourceOverride(source.id)?.bionicReading == true }
        assertEquals(false, preferences.bionicReading().get())
        composeRule.onNodeWithText("Novel reader page mode").performScrollTo().performClick()
        // The pager tag appearing shows that page mode is on.
        waitFor(hasTestTag("novel_reader_pager"))
    }

    @Test
    fun pageCurlTurnsThePageOntoTheNextChapter() {
        Injekt.get<NovelReaderPreferences>().run {
            pageReader().set(true)
            // With the curl style, page turns go through the node tagged novel_reader_page_turn.
            pageTransitionStyle().set(NovelPageTransitionStyle.CURL)
        }
        openReader()
        // A tap on the right third turns the chapter's only page onto the next chapter's preview,
        // which opens it; the page read marks the chapter read.
        composeRule.onNodeWithTag("novel_reader_page_turn").performTouchInput { click(Offset(width * 0.9f, centerY)) }
        waitFor(hasText("The second chapter begins."))
        // The chapter is marked read by turning its only page, with no scroll involved.
        assertTrue(runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read })
    }

    @Test
    fun richNativeRendererKeepsTheChapterFormatting() {
        Injekt.get<NovelReaderPreferences>().richNativeRendererExperimental().set(true)
        openReader()
        // The unmerged tree gives the Text node itself, whose single AnnotatedString carries the
        // span styles.
        val text = composeRule.onNodeWithText("Paragraph 1 of the first chapter.", useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].single()
        // The source wraps "first" in <b>, so exactly one bold span is expected, and it covers
        // that word.
        val bold = text.spanStyles.single { it.item.fontWeight == FontWeight.Bold }
        assertEquals("first", text.text.substring(bold.start, bold.end))
    }

    @Test
    fun readsADownloadedChapterWithoutItsSource() {
        // Downloaded while the source is there; read after it is gone.
        openReader { novelId ->
            runBlocking {
                val novel = Injekt.get<NovelRepository>().getNovelById(novelId)
                val chapter = Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!
                assertTrue(Injekt.get<NovelDownloadManager>().downloadChapter(novel, chapter))
            }
            // The source is dropped inside beforeOpen after the download. openReader's wait for
            // Paragraph 1 is therefore this test's check that the downloaded copy is read.
            sourceInstalled = false
        }
    }

    @Test
    fun verticalSeekbarMovesToTheChapterEnd() {
        Injekt.get<NovelReaderPreferences>().verticalSeekbar().set(true)
        openReader()
        openMenu()
        // A click at 95% of the bar's height lands near the chapter end, which is enough to mark
        // it read.
        composeRule.onNodeWithTag("novel_reader_vertical_seekbar")
            .performTouchInput { click(Offset(centerX, height * 0.95f)) }
        composeRule.waitUntil(30_000) {
            runBlocking { Injekt.get<NovelChapterRepository>().getChapterById(firstChapterId)!!.read }
        }
    }

    @Test
    fun showsTheBatteryLevelFromTheBatteryBroadcast() {
        Injekt.get<NovelReaderPreferences>().showBatteryAndTime().set(true)
        openReader()
        // A level of 21 on a scale of 50 is 21 / 50 = 42%, which the status line shows before its
        // separator.
        composeRule.activity.sendBroadcast(
            android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .setPackage(composeRule.activity.packageName)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 50),
        )
        // Running the main looper delivers the broadcast before the wait starts.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor(hasTestTag("novel_reader_battery_time") and hasText("42% · ", substring = true))
    }

    @Test
    fun chapterOfAMissingSourceShowsTheError() {
        openReader(sourceRegistered = false)
        // 4242 is source.id, and the error names the id that has no source.
        waitFor(hasText("Source ${source.id} is not installed"))
    }

    @Test
    fun readsTheChapterAloudAndGoesOnWithTheNextChapter() {
        Injekt.get<NovelReaderPreferences>().ttsEnabled().set(true)
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        val first = initializedEngine()
        // Each block is one utterance; the engine reporting it done starts the next.
        spokenUntil(first) { it.size == paragraphs.size + 1 }
        // Thirty-one utterances in order: the heading "Chapter 1" first, then each paragraph.
        assertEquals(listOf("Chapter 1") + paragraphs, first.spokenTextList)
        // At the chapter's end the reader opens the next chapter and reads on with a new session.
        waitFor(hasText("The second chapter begins."))
        // Passing the first shadow makes the wait take only a TextToSpeech created after it, the
        // one for the new session.
        val second = initializedEngine(other = first)
        spokenUntil(second) { "The second chapter begins." in it }
    }

    @Test
    fun readAloudStartsAtTheParagraphTheReaderShowsPastTheChapterImage() {
        Injekt.get<NovelReaderPreferences>().ttsEnabled().set(true)
        // The image comes before the heading and shifts every paragraph one block later.
        chapterOneImage = "<img src=\"http://127.0.0.1:9/cover.png\">"
        // The saved position is the page's block 3: after the image and the heading, "Paragraph 2".
        openReader { novelId ->
            runBlocking {
                val chapters = Injekt.get<NovelChapterRepository>()
                val id = chapters.getChapterByNovelId(novelId).single { it.url == "/c1" }.id
                chapters.updateChapter(tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate(id = id, lastPageRead = 3))
            }
        }
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        val tts = initializedEngine()
        spokenUntil(tts) { it.size >= 2 }
        // With the image at 0, the heading at 1, Paragraph 1 at 2 and Paragraph 2 at 3, reading
        // starts at paragraphs[1] and goes on to paragraphs[2].
        assertEquals(listOf(paragraphs[1], paragraphs[2]), tts.spokenTextList.take(2))
    }

    @Test
    fun readAloudOfATranslatedChapterStartsAtTheParagraphTheReaderShowsPastTheChapterImage() = withTranslationStub {
        Injekt.get<NovelReaderPreferences>().run { ttsEnabled().set(true); googleTranslationEnabled().set(true) }
        chapterOneImage = "<img src=\"http://127.0.0.1:9/cover.png\">"
        openReader { novelId ->
            runBlocking {
                val chapters = Injekt.get<NovelChapterRepository>()
                val id = chapters.getChapterByNovelId(novelId).single { it.url == "/c1" }.id
                chapters.updateChapter(tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate(id = id, lastPageRead = 3))
            }
        }
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader google translate title").performClick()
        composeRule.onNodeWithText("Novel reader google translate confirm").performClick()
        // The translated view shows the saved block 3, Paragraph 2, in the stub's translated form.
        waitFor(hasText("[ru] PARAGRAPH 2 OF THE FIRST CHAPTER."))
        // openMenu runs only when the read-aloud button is missing, since the menu may or may not
        // still be up after translating.
        if (composeRule.onAllNodes(hasContentDescription("Novel reader tts section")).fetchSemanticsNodes().isEmpty()) openMenu()
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        val tts = initializedEngine()
        spokenUntil(tts) { it.isNotEmpty() }
        // Read-aloud is expected to start with the original text of Paragraph 2, not with the
        // translated line on screen.
        assertEquals(paragraphs[1], tts.spokenTextList.first())
    }

    @Test
    fun readAloudNotificationShowsTheChapterAndPausesAndResumesTheReader() {
        Injekt.get<NovelReaderPreferences>().ttsEnabled().set(true)
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        val tts = initializedEngine()
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        // Steps the main looper one task at a time until the first utterance instead of idling it.
        // The counter is shared with the loop below, capping both at 10,000 tasks in total so a
        // stall ends the loop instead of hanging the test.
        while (tts.spokenTextList.isEmpty() && tasks++ < 10_000) looper.runOneTask()
        // The system runs the read-aloud service (built here, not through ServiceController, whose
        // idling would read the whole chapter at once); its notification follows the reading.
        val service = Robolectric.buildService(NovelTtsService::class.java).get()
        service.onCreate()
        // Called as the system would, with no intent and start id 1. Later commands pass ids 2 to
        // 4.
        service.onStartCommand(null, 0, 1)
        while (shadowOf(service).lastForegroundNotification == null && tasks++ < 10_000) looper.runOneTask()
        val playing = shadowOf(service).lastForegroundNotification
        assertEquals("Reverend Insanity", shadowOf(playing).contentTitle)
        assertEquals("Chapter 1", shadowOf(playing).contentText)
        // The four actions in order are previous, Pause, stop and next; indices 1 and 2 are used
        // below.
        assertEquals(
            listOf("Novel reader tts action previous", "Pause", "Novel reader tts action stop", "Novel reader tts action next"),
            playing.actions.map { it.title.toString() },
        )
        // The Pause action's PendingIntent is unwrapped to its saved intent and handed straight to
        // onStartCommand.
        service.onStartCommand(shadowOf(playing.actions[1].actionIntent).savedIntent, 0, 2)
        val spoken = tts.spokenTextList.size
        looper.idle()
        // No new utterance after idling means the reading paused.
        assertEquals(spoken, tts.spokenTextList.size)
        val paused = shadowOf(service).lastForegroundNotification
        assertEquals("Resume", paused.actions[1].title.toString())
        // The reader itself starts the service while reading is under way.
        composeRule.waitForIdle()
        val app = shadowOf(composeRule.activity.application)
        // generateSequence drains every recorded service start until it gets null, and any start
        // naming NovelTtsService passes.
        assertTrue(generateSequence { app.nextStartedService }.any { it.component?.className == NovelTtsService::class.java.name })
        // Resume speaks the paused block again; Stop ends read-aloud, and the service with its notification.
        service.onStartCommand(shadowOf(paused.actions[1].actionIntent).savedIntent, 0, 3)
        // Exactly one more utterance is expected, checked right away before the looper runs
        // further.
        assertEquals(spoken + 1, tts.spokenTextList.size)
        // The stop action is taken from the playing notification captured earlier.
        service.onStartCommand(shadowOf(playing.actions[2].actionIntent).savedIntent, 0, 4)
        looper.idle()
        assertEquals(spoken + 1, tts.spokenTextList.size)
        // isStoppedBySelf shows that the service stopped itself. onDestroy is then called by hand
        // because the service was built directly.
        assertTrue(shadowOf(service).isStoppedBySelf)
        service.onDestroy()
    }

    @Test
    fun readAloudPausesWhenAnotherAppTakesTheAudioFocusAndGivesItBackOnStop() {
        Injekt.get<NovelReaderPreferences>().ttsEnabled().set(true)
        openReader()
        openMenu()
        // The shadow AudioManager records focus requests and abandons, and can be told how to
        // answer the next request.
        val audio = shadowOf(composeRule.activity.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        val tts = initializedEngine()
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (tts.spokenTextList.isEmpty() && tasks++ < 10_000) looper.runOneTask()
        // This is the request made when reading started. Its listener is called below as the
        // system would call it.
        val focus = audio.lastAudioFocusRequest.audioFocusRequest
        // A call takes the focus: reading pauses where it was.
        focus.onAudioFocusChangeListener!!.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        val spoken = tts.spokenTextList.size
        looper.idle()
        assertEquals(spoken, tts.spokenTextList.size)
        // Resume reads nothing while the other app keeps the focus.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        composeRule.onNodeWithContentDescription("Novel reader tts section").performClick()
        assertEquals(spoken, tts.spokenTextList.size)
        // The bar's Stop ends read-aloud and gives the focus back.
        composeRule.onNodeWithContentDescription("Novel reader tts action stop").performClick()
        // An identity check: the very request made at the start must be the one abandoned.
        composeRule.waitUntil(30_000) { audio.lastAbandonedAudioFocusRequest === focus }
    }

    @Test
    fun translatesTheChapterWithGoogleAndShowsTheOriginalAgain() = withTranslationStub {
        Injekt.get<NovelReaderPreferences>().googleTranslationEnabled().set(true)
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader google translate title").performClick()
        // The dialog's auto-start switch: with Google translation on, the next chapter opens translated.
        composeRule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
        composeRule.onNodeWithText("Novel reader google translate confirm").performClick()
        waitFor(hasText("[ru] PARAGRAPH 1 OF THE FIRST CHAPTER."))
        // Index 0, because more than one node may carry the show-original text.
        composeRule.onAllNodesWithText("Novel reader google translate show original")[0].performClick()
        waitFor(hasText("Paragraph 1 of the first chapter."))
        if (composeRule.onAllNodes(hasContentDescription("Next chapter")).fetchSemanticsNodes().isEmpty()) openMenu()
        composeRule.onNodeWithContentDescription("Next chapter").performClick()
        // Chapter two opens already translated because of the auto-start switch turned on in the
        // dialog.
        waitFor(hasText("[ru] THE SECOND CHAPTER BEGINS."))
    }

    @Test
    fun selectedWordIsTranslatedLookedUpAndPronounced() = withTranslationStub {
        // The stub defines "paragraph" in "en" with one noun sense.
        val dictionary = DictionaryStub().define("paragraph", "en", "Noun", "A passage of text").start()
        // The property points dictionary lookups at the stub. The finally block clears it and
        // stops the server even when an assertion fails.
        System.setProperty("aurora.dictionary.baseUrl", dictionary.baseUrl)
        Injekt.get<NovelReaderPreferences>().run {
            selectedTextTranslationEnabled().set(true)
            novelDictionaryEnabled().set(true)
            geminiApiKey().set("test-key")
        }
        try {
            openReader()
            // A long press on the paragraph's first word selects it.
            composeRule.onNodeWithText("Paragraph 1 of the first chapter.", useUnmergedTree = true).performTouchInput { longClick(Offset(4f, centerY)) }
            waitFor(hasTestTag("selected_text_overlay"))
            composeRule.onNodeWithText("Novel reader selected text translation action translate").performClick()
            waitFor(hasText("PARAGRAPH", substring = true))
            composeRule.onNodeWithText("Dictionary").performClick()
            // The definition is shown numbered, with "1." before the stub's text.
            waitFor(hasText("1. A passage of text"))
            composeRule.onNodeWithText("Pronounce").performClick()
            val tts = initializedEngine()
            // Pronounce speaks only the selected word, with its original casing, as a single
            // utterance.
            spokenUntil(tts) { it == listOf("Paragraph") }
        } finally {
            System.clearProperty("aurora.dictionary.baseUrl")
            dictionary.stop()
        }
    }

    @Test
    fun translatesTheChapterWithTheAiProviderThroughTheQueue() = withTranslationStub {
        // With a synchronous executor, WorkManager runs queued translation work inline on the
        // calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        // AI translation is on (More → Settings → Novel reader).
        Injekt.get<NovelReaderPreferences>().geminiEnabled().set(true)
        openReader()
        // Removed after openReader, which sets firstChapterId, so that a translation cached by an
        // earlier test cannot answer in place of the queue.
        NovelReaderTranslationDiskCacheStore.remove(firstChapterId)
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader ai translator title").performClick()
        composeRule.onNodeWithText("OPENROUTER").performClick()
        composeRule.onNodeWithTag("ai_translator_api_key").performTextInput("key")
        // The field is cleared before typing because it may already hold a saved or default value.
        composeRule.onNodeWithTag("ai_translator_model").performTextClearance()
        composeRule.onNodeWithTag("ai_translator_model").performTextInput("stub-model-a")
        composeRule.onNodeWithTag("ai_translator_target_lang").performTextClearance()
        composeRule.onNodeWithTag("ai_translator_target_lang").performTextInput("German")
        composeRule.onNodeWithText("Novel reader gemini action start").performScrollTo().performClick()
        waitFor(hasText("[German] PARAGRAPH 1 OF THE FIRST CHAPTER."))
        // Index 0 is the heading block, stored translated as "[German] CHAPTER 1".
        assertEquals("[German] CHAPTER 1", NovelReaderTranslationDiskCacheStore.get(firstChapterId)?.translatedByIndex?.get(0))
        composeRule.onNodeWithText("Novel reader gemini show original").performScrollTo().performClick()
        waitFor(hasText("Paragraph 1 of the first chapter."))
        // Clearing drops the chapter's cached translation.
        composeRule.onNodeWithText("Novel reader clear chapter cache").performScrollTo().performClick()
        // Polled until the chapter has no cached translation left.
        composeRule.waitUntil(30_000) { NovelReaderTranslationDiskCacheStore.get(firstChapterId) == null }
    }

    @Test
    fun aThirdIntoTheChapterTheNextOnesAiTranslationIsPrefetched() = withTranslationStub {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        Injekt.get<NovelReaderPreferences>().run {
            geminiEnabled().set(true)
            geminiPrefetchNextChapterTranslation().set(true)
            // The provider settings are written to preferences directly here instead of through
            // the dialog.
            translationProvider().set(NovelTranslationProvider.OPENROUTER)
            openRouterApiKey().set("key")
            openRouterModel().set("stub-model-a")
            geminiTargetLang().set("German")
        }
        openReader()
        val chapters = Injekt.get<NovelChapterRepository>()
        val secondChapterId = runBlocking {
            chapters.getChapterByNovelId(chapters.getChapterById(firstChapterId)!!.novelId).single { it.url == "/c2" }.id
        }
        // Chapter two's cache entry is cleared, so only the prefetch can fill it.
        NovelReaderTranslationDiskCacheStore.remove(secondChapterId)
        // Index 10 of the 31 blocks (the heading plus thirty paragraphs) is about a third of the
        // way in.
        composeRule.onNodeWithTag("novel_reader_content").performScrollToIndex(10)
        composeRule.waitUntil(30_000) { NovelReaderTranslationDiskCacheStore.get(secondChapterId) != null }
        openMenu()
        composeRule.onNodeWithContentDescription("Next chapter").performClick()
        // Chapter two opens showing the prefetched translation.
        waitFor(hasText("[German] THE SECOND CHAPTER BEGINS."))
    }

    @Test
    fun aiTranslatorRefreshesTheModelsTestsTheConnectionAndSetsGenerationAndPrompt() = withTranslationStub {
        Injekt.get<NovelReaderPreferences>().geminiEnabled().set(true)
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader ai translator title").performClick()
        composeRule.onNodeWithText("OPENROUTER").performClick()
        // The key and address fields are labelled for the chosen provider.
        composeRule.onNodeWithTag("ai_translator_api_key").assert(hasText("Novel reader openrouter api key"))
        composeRule.onNodeWithTag("ai_translator_base_url").assert(hasText("Novel reader openrouter base url"))
        // Without a key the test fails at once, without a request.
        composeRule.onNodeWithText("Test connection").performScrollTo().performClick()
        waitFor(hasTestTag("ai_translator_test_status") and hasText("Error", substring = true))
        composeRule.onNodeWithTag("ai_translator_api_key").performTextInput("key")
        composeRule.onNodeWithText("Novel reader ai translator refresh models").performScrollTo().performClick()
        // The stub's model list includes stub-model-a, which appears once the models are
        // refreshed.
        waitFor(hasText("stub-model-a"))
        composeRule.onNodeWithText("stub-model-a").performScrollTo().performClick()
        val preferences = Injekt.get<NovelReaderPreferences>()
        composeRule.waitUntil(30_000) { preferences.openRouterModel().get() == "stub-model-a" }
        composeRule.onNodeWithText("Test connection").performScrollTo().performClick()
        waitFor(hasTestTag("ai_translator_test_status") and hasText("Success"))
        // A generation preset sets temperature and top-k and is logged.
        composeRule.onNodeWithText("Novel reader ai translator generation show").performScrollTo().performClick()
        // Of the nodes reading "precise", the one with a click action is picked, and its click is
        // run through semantics.
        composeRule.onNode(hasText("precise") and hasClickAction()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The precise preset sets temperature 0.3 and top-k 20, and the log line below also shows
        // P 0.9.
        composeRule.waitUntil(30_000) { preferences.geminiTemperature().get() == 0.3f && preferences.geminiTopK().get() == 20 }
        waitFor(hasText("Novel reader ai translator generation title: precise (T:0.3 P:0.9 K:20)"))
        // The prompt's mode and style preset are saved and logged.
        composeRule.onNodeWithText("Novel reader gemini prompt mode classic").performScrollTo().performClick()
        composeRule.onNodeWithText("Novel reader gemini style preset literary title").performScrollTo().performClick()
        composeRule.waitUntil(30_000) {
            preferences.geminiPromptMode().get() == GeminiPromptMode.CLASSIC &&
                preferences.geminiStylePreset().get() == NovelTranslationStylePreset.LITERARY
        }
        waitFor(hasText("Novel reader gemini style preset: Novel reader gemini style preset literary title"))
        // The reasoning effort is saved and logged under its label.
        composeRule.onNodeWithText("Novel reader gemini reasoning high").performScrollTo().performClick()
        // The preference stores the key "high", while the log shows the label.
        composeRule.waitUntil(30_000) { preferences.geminiReasoningEffort().get() == "high" }
        waitFor(hasText("Novel reader gemini reasoning effort: Novel reader gemini reasoning high"))
        composeRule.onNodeWithText("Novel reader ai translator more relaxed title").performScrollTo().performClick()
        // The relaxed row turns geminiRelaxedMode on.
        composeRule.waitUntil(30_000) { preferences.geminiRelaxedMode().get() }
    }

    @Test
    fun aiTranslatorKeyGoesToTheSourceOverrideWhenTheSourceHasOne() {
        val preferences = Injekt.get<NovelReaderPreferences>()
        preferences.geminiEnabled().set(true)
        // An override for the source, here only a font size, sends the key field's input into that
        // override.
        preferences.updateSourceOverride(source.id) { it.copy(fontSize = 20) }
        openReader()
        openMenu()
        composeRule.onNodeWithContentDescription("Novel reader ai translator title").performClick()
        composeRule.onNodeWithText("DEEPSEEK").performClick()
        composeRule.onNodeWithTag("ai_translator_api_key").performTextInput("key")
        composeRule.waitUntil(30_000) { preferences.getSourceOverride(source.id)?.deepSeekApiKey == "key" }
        // The global DeepSeek key stays at its empty default.
        assertEquals("", preferences.deepSeekApiKey().get())
    }

    /**
     * Starts the stub, points translation requests at it through a system property, and runs
     * block. It always clears the property and stops the stub afterwards, even when block throws.
     * The tests ignore the stub passed to block.
     */
    private fun withTranslationStub(block: (TranslationStubServer) -> Unit) {
        val stub = TranslationStubServer().start()
        System.setProperty("aurora.translation.baseUrl", stub.baseUrl)
        try {
            block(stub)
        } finally {
            System.clearProperty("aurora.translation.baseUrl")
            stub.stop()
        }
    }

    /**
     * Waits for the newest TextToSpeech whose shadow differs from other; shadowOf gives the same
     * shadow for the same instance, so !== means a new engine. It then calls that engine's init
     * listener with SUCCESS, as a ready engine would, and returns the shadow.
     */
    private fun initializedEngine(other: ShadowTextToSpeech? = null): ShadowTextToSpeech {
        composeRule.waitUntil(30_000) {
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it) !== other } == true
        }
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).also {
            it.onInitListener.onInit(TextToSpeech.SUCCESS)
        }
    }

    /**
     * Each poll first idles the main looper, so queued engine callbacks run between checks. done
     * sees every text spoken so far.
     */
    private fun spokenUntil(tts: ShadowTextToSpeech, done: (List<String>) -> Boolean) {
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            done(tts.spokenTextList)
        }
    }
}
