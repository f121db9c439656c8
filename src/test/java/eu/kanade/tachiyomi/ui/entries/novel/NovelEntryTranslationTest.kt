/*
 * Tests AI translation from the novel title screen against a local translation server. WorkManager
 * runs synchronously, so a queued job translates at once. Setup points the translation client at
 * the server through a system property, registers a source that answers only id 9, and selects an
 * OpenRouter model with German as target. Each test calls openNovel to store a three-chapter
 * novel, clear those chapters from the shared disk translation store, seed any state and open the
 * title screen. Assertions then read the store or the files an export writes.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheEntry
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.data.translation.NovelChapterTranslationProcessor
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import android.os.LocaleList
import eu.kanade.presentation.entries.translation.resolveGoogleTranslationTargetLanguage
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** The title screen queues chapters for AI translation; the WorkManager job translates them into the cache. */
@RunWith(RobolectricTestRunner::class)
class NovelEntryTranslationTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    private lateinit var stub: TranslationStubServer

    /**
     * Its id matches the novels openNovel stores; lang ja is the source language the title and
     * description test translates from.
     */
    private val source = object : NovelSource {
        override val id = 9L
        override val name = "Stand-in novels"
        override val lang = "ja"
        // The text echoes the chapter's url, so a translation or a reader page shows which chapter
        // was fetched. For /s2 the first test expects [German] NIGHT FELL ON /S2.
        override suspend fun getChapterText(chapter: SNovelChapter) = "<p>Night fell on ${chapter.url}.</p>"
    }

    @Before
    fun setUp() {
        stub = TranslationStubServer().start()
        // Points the translation client at the local server; tearDown clears it again.
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
        // Uses the launched activity as context, which the rules have started by now. The
        // synchronous executor runs enqueued work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        Injekt.get<NovelReaderPreferences>().run {
            geminiEnabled().set(true)
            translationProvider().set(NovelTranslationProvider.OPENROUTER)
            openRouterApiKey().set("key")
            openRouterModel().set("stub-model-a")
            geminiTargetLang().set("German")
        }
        // The processor's segment cache is held in a shared object that outlives one test, so it
        // is emptied here.
        NovelChapterTranslationProcessor.segmentTranslationCache.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    /**
     * Stores three unread chapters and returns the novel id with the chapter ids in source order,
     * Floor One to Floor Three. stored runs after the store is cleared and before the screen
     * opens, so whatever it seeds is what the screen loads.
     */
    private fun openNovel(description: String? = null, stored: (List<Long>) -> Unit = {}): Pair<Long, List<Long>> {
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>().insertNovel(
                Novel.create().copy(source = 9, url = "/sky", title = "Sky Tower", description = description, favorite = true, initialized = true),
            )!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/s1", "Floor One", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/s2", "Floor Two", null, false, false, 0, 2.0, 1, 0, 0, null, 1)
                novel_chaptersQueries.insert(id, "/s3", "Floor Three", null, false, false, 0, 3.0, 2, 0, 0, null, 1)
            }
            id
        }
        val chapterIds = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }
            .sortedBy { it.sourceOrder }.map { it.id }
        // The translation store outlives one test's app: start these chapters untranslated.
        chapterIds.forEach(NovelReaderTranslationDiskCacheStore::remove)
        stored(chapterIds)
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Sky Tower")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText("Sky Tower"))[0].performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Floor One")).fetchSemanticsNodes().isNotEmpty() }
        return novelId to chapterIds
    }

    /**
     * Matches a button only under the row tagged with that chapter's id, in the unmerged tree
     * where the row icons keep their own nodes.
     */
    private fun rowButton(chapterId: Long, description: String) = composeRule.onNode(
        hasContentDescription(description) and hasAnyAncestor(hasTestTag("novel_chapter_$chapterId")),
        useUnmergedTree = true,
    )

    private fun awaitTranslated(chapterId: Long) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(
            hasContentDescription("Reader translation ready") and hasAnyAncestor(hasTestTag("novel_chapter_$chapterId")),
            useUnmergedTree = true,
        ).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun translateButtonQueuesTheChapterAndTheJobTranslatesIt() {
        val (novelId, chapters) = openNovel()
        rowButton(chapters[1], "Reader action start translation").performClick()
        awaitTranslated(chapters[1])
        // The chapter text is one paragraph, so only index 0 is stored; the chapters on either
        // side were never queued.
        assertEquals(mapOf(0 to "[German] NIGHT FELL ON /S2."), NovelReaderTranslationDiskCacheStore.get(chapters[1])?.translatedByIndex)
        assertEquals(null, NovelReaderTranslationDiskCacheStore.get(chapters[0]))
        assertEquals(null, NovelReaderTranslationDiskCacheStore.get(chapters[2]))

        // The translated export: the translated chapter is saved as text (once the queued
        // snackbar, which covers the lower rows, is gone).
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Snackbar translation queued")).fetchSemanticsNodes().isEmpty() }
        // The ready icon opens the translated-download choice; the next two presses pick the
        // format and confirm.
        rowButton(chapters[1], "Reader translation ready").performClick()
        composeRule.onNodeWithText("Ext install").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        val novel = runBlocking { Injekt.get<NovelRepository>().getNovelById(novelId) }
        val chapter = runBlocking { Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId) }.first { it.id == chapters[1] }
        val file = NovelTranslatedDownloadManager(Injekt.get()).getTranslatedChapterFile(novel, chapter, NovelTranslatedDownloadFormat.TXT)
        composeRule.waitUntil(30_000) { file.exists() }
        // The text file holds the chapter name, a blank line, then the translated paragraph.
        assertEquals("Floor Two\n\n[German] NIGHT FELL ON /S2.", file.readText())

        // Selecting the chapter offers to remove its translation.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("Novel translated download title", substring = true)).fetchSemanticsNodes().isEmpty()
        }
        // A long press just inside the row's left edge selects the chapter and brings up the
        // selection actions.
        composeRule.onNode(hasTestTag("novel_chapter_${chapters[1]}")).performTouchInput { longClick(centerLeft + Offset(8f, 0f)) }
        composeRule.onNode(hasContentDescription("Remove: Reader translation ready"), useUnmergedTree = true).performClick()
        // Removal deletes the stored entry, and the row offers to start a translation again.
        composeRule.waitUntil(30_000) { NovelReaderTranslationDiskCacheStore.get(chapters[1]) == null }
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(
                hasContentDescription("Reader action start translation") and hasAnyAncestor(hasTestTag("novel_chapter_${chapters[1]}")),
                useUnmergedTree = true,
            ).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun batchOfTheFirstChaptersSkipsThoseAlreadyTranslated() {
        val (_, chapters) = openNovel()
        rowButton(chapters[0], "Reader action start translation").performClick()
        awaitTranslated(chapters[0])
        // Kept so the batch run can be shown not to have redone this chapter.
        val firstTranslatedAt = NovelReaderTranslationDiskCacheStore.get(chapters[0])!!.createdAt

        // Excludes matches inside the chapter list, leaving the batch button outside it.
        composeRule.onNode(
            hasContentDescription("Novel batch title") and !hasAnyAncestor(hasTestTag("novel_chapter_list")),
            useUnmergedTree = true,
        ).performClick()
        composeRule.onNodeWithText("Novel batch first n").performClick()
        composeRule.onNodeWithText("Novel batch start").performClick()
        awaitTranslated(chapters[1])
        composeRule.waitUntil(30_000) { NovelReaderTranslationDiskCacheStore.get(chapters[2]) != null }
        // An unchanged creation time means the batch skipped the first chapter rather than
        // rewriting it.
        assertEquals(firstTranslatedAt, NovelReaderTranslationDiskCacheStore.get(chapters[0])!!.createdAt)
    }

    /** Start (nothing read yet) opens the reader on the first chapter in reading order: the highest source order, Floor Three here. */
    @Test
    fun startOpensTheReader() {
        openNovel()
        composeRule.onNodeWithText("Start").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Night fell on /s3.")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Resume opens the history's chapter while it is unread, not the first unread one (Floor Two). */
    @Test
    fun resumeOpensTheHistorysChapter() {
        openNovel { ids ->
            runBlocking {
                // Floor Three is marked read and the history points at Floor One, so the history's
                // chapter and the first unread chapter differ.
                Injekt.get<NovelChapterRepository>().updateAllChapters(listOf(NovelChapterUpdate(id = ids[2], read = true)))
                Injekt.get<NovelHistoryRepository>().upsertNovelHistory(ids[0], java.util.Date(), 60)
            }
        }
        composeRule.onNodeWithText("Resume").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Night fell on /s1.")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Choosing chapters for a translated download lists the translated ones not saved in that format yet. */
    @Test
    fun translatedDownloadPickerLeavesOutChaptersSavedInTheFormat() {
        // Floors One and Two get stored translations; Floor Three has none.
        val (novelId, chapters) = openNovel { ids ->
            ids.take(2).forEach { id ->
                NovelReaderTranslationDiskCacheStore.put(
                    NovelReaderTranslationDiskCacheEntry(id, mapOf(0 to "Nacht."), "openrouter", "stub-model-a", "ja", "German", "", "", 1L),
                )
            }
        }
        // Floor One is saved as text already.
        runBlocking {
            val novel = Injekt.get<NovelRepository>().getNovelById(novelId)
            val first = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).first { it.id == chapters[0] }
            NovelTranslatedDownloadManager(Injekt.get()).downloadTranslatedChapter(novel, first, NovelTranslatedDownloadFormat.TXT)
        }
        composeRule.onNode(hasContentDescription("Novel translated download title"), useUnmergedTree = true).performClick()
        // The dialog runs past the foot of the test's small screen: its button is pressed through its click action.
        composeRule.onNodeWithText("Novel translated download choose chapters").performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Novel translated download select title")).fetchSemanticsNodes().isNotEmpty() }
        fun inPicker(name: String) = composeRule.onAllNodes(hasText(name) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()
        // Only Floor Two is offered, because Floor One is already saved as text and Floor Three
        // was never translated.
        assertEquals(listOf(false, true, false), listOf("Floor One", "Floor Two", "Floor Three").map(::inPicker))
    }

    @Test
    fun anEditedTranslationKeepsItsParagraphCount() {
        val (_, chapters) = openNovel { ids ->
            NovelReaderTranslationDiskCacheStore.put(
                NovelReaderTranslationDiskCacheEntry(ids[0], mapOf(0 to "Nacht.", 1 to "Turm."), "openrouter", "stub-model-a", "ja", "German", "", "", 1L),
            )
        }
        rowButton(chapters[0], "Edit translation").performClick()
        val field = composeRule.onNode(hasTestTag("novel_translation_edit_text"))
        // One paragraph cannot replace two. Save is refused with a message, and the stored
        // paragraphs stay as they were.
        field.performTextReplacement("Nur ein Absatz.")
        composeRule.onNodeWithText("Save").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Keep 2 paragraphs", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(mapOf(0 to "Nacht.", 1 to "Turm."), NovelReaderTranslationDiskCacheStore.get(chapters[0])?.translatedByIndex)

        // A blank line splits the text into two paragraphs, which are saved by index.
        field.performTextReplacement("Die Nacht.\n\nDer Turm.")
        composeRule.onNodeWithText("Save").performClick()
        composeRule.waitUntil(30_000) { NovelReaderTranslationDiskCacheStore.get(chapters[0])?.translatedByIndex?.get(1) == "Der Turm." }
        assertEquals("Die Nacht.", NovelReaderTranslationDiskCacheStore.get(chapters[0])?.translatedByIndex?.get(0))
    }

    /** With the Google switch on, a Japanese source's title and description show in the app's language. */
    @Test
    fun titleAndDescriptionAreTranslatedFromTheSourceLanguage() {
        Injekt.get<NovelReaderPreferences>().googleTranslationEnabled().set(true)
        openNovel(description = "A tower of a hundred floors.")
        // Works out the expected target from the default locale, with no language chosen in
        // settings, so the test matches whatever the device locale is.
        val target = GoogleTranslationService.normalizeGoogleLanguage(
            resolveGoogleTranslationTargetLanguage(null, LocaleList.getDefault()[0]),
            allowAuto = false,
        )
        composeRule.waitUntil(30_000) {
            // The expected replies carry the language code in brackets and upper-case the text,
            // for the description and then the title.
            composeRule.onAllNodes(hasText("[$target] A TOWER OF A HUNDRED FLOORS.")).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("[$target] SKY TOWER").assertExists()
    }
}
