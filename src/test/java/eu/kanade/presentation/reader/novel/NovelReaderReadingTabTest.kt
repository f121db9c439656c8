/*
 * Drives the novel reader through MainActivity under Robolectric, from the home hub's Novel page
 * into the reader and its settings sheet. Every test calls openReader, which stores a favourite
 * novel with one chapter and a history entry for the fake source, so that Continue leads to the
 * reader. The tests then check that actions in the sheet or in the app's settings reach
 * NovelReaderPreferences, either the global keys or the source's override, and the text drawn on
 * the page. Preferences outlive the activity, so resetPreferences deletes each key the tests
 * write. Loads and writes finish asynchronously, so each check polls for up to 30 seconds.
 */
package eu.kanade.presentation.reader.novel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import eu.kanade.tachiyomi.ui.setting.settingsList
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.io.File
import java.util.Date

/** Home hub (Novel page) → Continue → the novel reader → its menu → the settings sheet's reading tab. */
@RunWith(RobolectricTestRunner::class)
class NovelReaderReadingTabTest {

    /**
     * Order 0 makes this the outer rule, so its setup runs before composeRule launches
     * MainActivity and its teardown runs after the activity is closed.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    /**
     * Launches MainActivity; the tests reach the reader only by clicking through its UI, never by
     * opening the reader directly.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The only source the tests register, looked up by id through the TestNovelSourceManager in
     * openReader.
     */
    private val source = object : NovelSource {
        // Ties together the novel row, the source manager lookup and the per-source override that
        // several tests create and resetPreferences removes.
        override val id = 4343L
        override val name = "Test novels"
        // Returns ten paragraphs, "<p>Paragraph 1.</p>…<p>Paragraph 10.</p>", which the tests find
        // as separate text nodes, so the gap between the first two can be measured.
        override suspend fun getChapterText(chapter: SNovelChapter): String =
            (1..10).joinToString("") { "<p>Paragraph $it.</p>" }
    }

    /**
     * A getter rather than a stored value, so it resolves from Injekt at each use and not when the
     * test instance is built.
     */
    private val preferences get() = Injekt.get<NovelReaderPreferences>()

    /**
     * Polls the merged semantics tree until at least one node matches; after 30 seconds waitUntil
     * throws and the test fails.
     */
    private fun waitFor(matcher: SemanticsMatcher) {
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Runs after every test, whether it passed or failed, so that no preference written by one
     * test changes how the next one starts.
     */
    @After
    fun resetPreferences() {
        // Puts the home hub's remembered section back to "anime", the default the key is read
        // with, since openReader's click on Novel can change it.
        Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_hub_last_section", "anime").set("anime")
        preferences.typographyPreset().delete()
        preferences.paragraphSpacing().delete()
        listOf(preferences.appearanceMode(), preferences.backgroundSource(), preferences.backgroundTexture()).forEach { it.delete() }
        listOf(preferences.customBackgroundId(), preferences.customBackgroundPath(), preferences.fontFamily()).forEach { it.delete() }
        listOf(preferences.forceItalicText(), preferences.textShadow(), preferences.backgroundPresetId()).forEach { it.delete() }
        listOf(preferences.backgroundColor(), preferences.textColor()).forEach { it.delete() }
        // Drops the override for source 4343, which two of the tests create before opening the
        // reader.
        preferences.removeSourceOverride(source.id)
    }

    /**
     * Must run after any preference a test wants the reader to start with has been set, because
     * the reader picks up its settings when it opens.
     */
    private fun openReader() {
        // Only id 4343 resolves to the fake source and every other id gets null; this must be
        // bound before the reader looks the source up.
        Injekt.addSingleton<NovelSourceManager>(TestNovelSourceManager { id -> source.takeIf { it.id == id } })
        // Blocks until the novel, chapter and history rows exist, so the home hub already has
        // something to continue when it is clicked.
        runBlocking {
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = source.id, url = "/n", title = "Lord of Mysteries", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                // Raw query insert of a single chapter with url "/c1"; the positional arguments
                // follow the table's column order.
                novel_chaptersQueries.insert(novelId, "/c1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            }
            // single() throws unless exactly one chapter came back, which catches a failed or
            // duplicated insert.
            val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).single().id
            // A history entry for this chapter, dated now, is what gives the home hub a recent
            // read to offer under Continue.
            Injekt.get<NovelHistoryRepository>().upsertNovelHistory(chapterId, Date(), 60)
        }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Novel").performClick()
        waitFor(hasText("Continue"))
        composeRule.onNodeWithText("Continue").performClick()
        // The reader counts as open once the first paragraph's text is in the tree.
        waitFor(hasText("Paragraph 1."))
    }

    @Test
    fun presetSpacesTheParagraphsAndSpacingByHandMakesItCustom() {
        openReader()
        // Uses the unmerged tree so each paragraph keeps its own bounds; the result is the gap in
        // dp between the bottom of paragraph 1 and the top of paragraph 2.
        fun gap(): Float {
            val first = composeRule.onNodeWithText("Paragraph 1.", useUnmergedTree = true).getUnclippedBoundsInRoot()
            val second = composeRule.onNodeWithText("Paragraph 2.", useUnmergedTree = true).getUnclippedBoundsInRoot()
            return (second.top - first.bottom).value
        }
        // Measured under the default preset, as the baseline the golden preset's wider gap is
        // compared against.
        val before = gap()

        // A tap on the page opens the reader's menu, from which the settings title opens the
        // sheet.
        composeRule.onNodeWithTag("novel_reader_content").performClick()
        composeRule.onNodeWithContentDescription("Novel reader settings title").performClick()
        // The preset chips scroll in a row of their own: the sheet scrolls to the row below them.
        composeRule.onNodeWithText("Novel reader paragraph spacing").performScrollTo()
        composeRule.onNodeWithText("Novel reader typography scale preset golden").performClick()
        composeRule.waitUntil(30_000) { preferences.typographyPreset().get() == NovelReaderTypographyPreset.GOLDEN }
        // The golden preset spaces the paragraphs by the font size (16 × 1.27 = 20 dp instead of 8).
        composeRule.waitUntil(30_000) { gap() >= before + 10f }

        // The spacing slider is found as the node that accepts SetProgress next to the "paragraph
        // spacing" label; setting it to 4 must store spacing 4.
        composeRule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress) and hasAnySibling(hasText("Novel reader paragraph spacing")))
            .performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        composeRule.waitUntil(30_000) { preferences.paragraphSpacing().get() == 4 }
        // Any spacing set by hand no longer matches a preset, so the preset switches to CUSTOM.
        assertEquals(NovelReaderTypographyPreset.CUSTOM, preferences.typographyPreset().get())
    }

    @Test
    fun customThemesGoIntoTheSourcesOverrideLastPickedFirst() {
        // The source has its own settings: the sheet writes its custom themes there.
        preferences.updateSourceOverride(source.id) { it.copy(fontSize = 16) }
        openReader()
        composeRule.onNodeWithTag("novel_reader_content").performClick()
        composeRule.onNodeWithContentDescription("Novel reader settings title").performClick()
        // The preset tiles come first among the "Aa" nodes, so index n picks preset theme n, and
        // the save button then stores it as a custom theme.
        fun save(preset: Int) {
            composeRule.onNodeWithText("Novel reader save custom theme").performScrollTo()
            composeRule.onAllNodesWithText("Aa")[preset].performClick()
            composeRule.onNodeWithText("Novel reader save custom theme").performClick()
        }
        // Reads only the source's override, which exists because of the fontSize set above, and
        // gives an empty list when there is no override.
        fun customThemes() = preferences.getSourceOverride(source.id)?.customThemes.orEmpty()
        save(1)
        save(3)
        // Saving preset 1 and then preset 3 gives [3, 1], with the newest theme first.
        composeRule.waitUntil(30_000) { customThemes() == listOf(novelReaderPresetThemes[3], novelReaderPresetThemes[1]) }
        // A custom theme picked again moves to the front; the one shown is deleted.
        composeRule.onNodeWithText("Novel reader delete custom theme").performScrollTo()
        // The custom tiles start at index novelReaderPresetThemes.size, so size + 1 is the second
        // custom tile, the copy of preset 1; picking it turns [3, 1] into [1, 3].
        composeRule.onAllNodesWithText("Aa")[novelReaderPresetThemes.size + 1].performClick()
        composeRule.waitUntil(30_000) { customThemes() == listOf(novelReaderPresetThemes[1], novelReaderPresetThemes[3]) }
        composeRule.onNodeWithText("Novel reader delete custom theme").performClick()
        composeRule.waitUntil(30_000) { customThemes() == listOf(novelReaderPresetThemes[3]) }
        // Because the source has an override, the global custom theme list stays empty.
        assertEquals(emptyList<Any>(), preferences.customThemes().get())
    }

    /** A file picked in the system picker that the tab started. */
    private fun pick(name: String, action: String) {
        // Only the three bytes 1, 2, 3 are written, so the stored copy can be compared with them
        // later.
        val file = File(composeRule.activity.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val activity = shadowOf(composeRule.activity)
        // Takes the picker request that the previous click started; if nothing was started this is
        // null and the test fails at the next line.
        val request = activity.nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // Answers the request as the picker would, returning RESULT_OK with a file URI for the
        // cached file.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun importedBackgroundAndFontAreChosenAndADeletedBackgroundFallsBackToThePreset() {
        openReader()
        composeRule.onNodeWithTag("novel_reader_content").performClick()
        composeRule.onNodeWithContentDescription("Novel reader settings title").performClick()

        // The rows scroll sideways: their buttons are clicked through their click action.
        composeRule.onNodeWithText("Add").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The font import asks for ACTION_OPEN_DOCUMENT.
        pick("font.ttf", Intent.ACTION_OPEN_DOCUMENT)
        // The stored path ends in a novel_reader_fonts folder, not the cache path the picker
        // returned, so the font was copied there under its own name.
        composeRule.waitUntil(30_000) { preferences.fontFamily().get().endsWith("/novel_reader_fonts/font.ttf") }

        // The texture chips are labelled with the enum names.
        composeRule.onNodeWithText("PAPER_GRAIN").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(30_000) { preferences.backgroundTexture().get() == NovelReaderBackgroundTexture.PAPER_GRAIN }

        // An imported image becomes the page's background.
        composeRule.onNodeWithText("Novel reader background import custom").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The background import asks for ACTION_GET_CONTENT, unlike the font.
        pick("page.png", Intent.ACTION_GET_CONTENT)
        composeRule.waitUntil(30_000) { preferences.backgroundSource().get() == NovelReaderBackgroundSource.CUSTOM }
        // Importing a background also switches the appearance mode to BACKGROUND.
        assertEquals(NovelReaderAppearanceMode.BACKGROUND, preferences.appearanceMode().get())
        val image = File(preferences.customBackgroundPath().get())
        // The stored copy holds the same bytes that were picked.
        assertEquals(listOf<Byte>(1, 2, 3), image.readBytes().toList())

        // Deleting it (the only one) goes back to the preset.
        // The imported font's card has a Delete of its own; the background's is a button.
        composeRule.onNode(hasText("Delete") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(30_000) { preferences.backgroundSource().get() == NovelReaderBackgroundSource.PRESET }
        // Deleting removes the stored file and clears the custom background id.
        assertEquals(false, image.exists())
        assertEquals("", preferences.customBackgroundId().get())
    }

    @Test
    fun thePagesTextTakesTheChosenFontItalicAndShadow() {
        // Set before openReader, so the reader starts with these values.
        preferences.fontFamily().set("serif")
        preferences.forceItalicText().set(true)
        preferences.textShadow().set(true)
        openReader()
        // GetTextLayoutResult adds the paragraph's layout to the list; single() requires exactly
        // one.
        val layouts = mutableListOf<TextLayoutResult>()
        composeRule.onNodeWithText("Paragraph 1.", useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val style = layouts.single().layoutInput.style
        assertEquals(FontStyle.Italic, style.fontStyle)
        // Only checks that a font family and a shadow are applied, not which ones.
        assertEquals(true, style.fontFamily != null && style.shadow != null)
    }

    @Test
    fun aPresetBackgroundChosenInTheTabGoesIntoTheSourcesOverride() {
        // With an override present, a preset background picked in the sheet is written there.
        preferences.updateSourceOverride(source.id) { it.copy(fontSize = 16) }
        openReader()
        composeRule.onNodeWithTag("novel_reader_content").performClick()
        composeRule.onNodeWithContentDescription("Novel reader settings title").performClick()
        composeRule.onNodeWithText("Novel reader background preset aged page title").performScrollTo()
            .performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(30_000) { preferences.getSourceOverride(source.id)?.backgroundPresetId == "aged_page" }
        val override = preferences.getSourceOverride(source.id)!!
        assertEquals(NovelReaderAppearanceMode.BACKGROUND, override.appearanceMode)
        assertEquals(NovelReaderBackgroundSource.PRESET, override.backgroundSource)
        // The global preset id is left untouched.
        assertEquals("", preferences.backgroundPresetId().get())
    }

    /**
     * Picks its values in the app's settings screen, not in the reader's sheet, and no source
     * override exists, so they go into the global keys.
     */
    @Test
    fun aThemePresetAndAFontPickedInSettingsReachThePage() {
        composeRule.openSettings()
        composeRule.openCategory("Category novel reader")
        composeRule.settingsList().performScrollToNode(hasText("Serif"))
        composeRule.onNodeWithText("Serif").performClick()
        // The theme tiles are the nodes whose only text is "Aa" (a font card also shows its name).
        val tile = SemanticsMatcher.expectValue(SemanticsProperties.Text, listOf(AnnotatedString("Aa")))
        composeRule.settingsList().performScrollToNode(hasText("Novel reader native texture strength summary"))
        // Tile 3 is preset theme 3, so its text color is what the preference must hold once the
        // click has been saved.
        composeRule.onAllNodes(tile)[3].performScrollTo().performClick()
        composeRule.waitUntil(30_000) { preferences.textColor().get() == novelReaderPresetThemes[3].textColor }
        assertEquals("serif", preferences.fontFamily().get())

        // Two back presses leave the settings category and then the settings screen.
        repeat(2) { composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() } }
        // Clicks the first clickable node in the home navigation before the reader is opened again
        // through the hub.
        composeRule.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)))[0].performClick()
        openReader()
        val layouts = mutableListOf<TextLayoutResult>()
        composeRule.onNodeWithText("Paragraph 1.", useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val style = layouts.single().layoutInput.style
        // The color drawn on the page must be this fixed value.
        assertEquals(Color(0xFFE0E0E0), style.color)
        // Resolves the style's font family to a typeface and compares it with what
        // resolveNovelReaderTypeface gives for "serif".
        val typeface = createFontFamilyResolver(composeRule.activity).resolve(style.fontFamily).value
        assertEquals(resolveNovelReaderTypeface("serif"), typeface)
    }
}
