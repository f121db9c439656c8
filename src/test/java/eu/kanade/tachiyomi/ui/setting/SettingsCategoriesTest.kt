/*
 * Drives MainActivity under Robolectric through the settings root, its search and each category.
 * After each tap it checks the result either in the Compose tree or in the preferences,
 * repositories and files the app uses. Every test starts with openSettings, then goes on through
 * openCategory or the search, and steps back with back(). Some tests first change shared state,
 * such as preferences, achievement rewards or cache files, before they open the screen. Others
 * restart the activity to check what a choice does at the next start.
 */
package eu.kanade.tachiyomi.ui.setting

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.WindowCompat
import androidx.test.core.app.ActivityScenario
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.TabletUiMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.domain.achievement.repository.AchievementRepository
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.home.HomeHubTab
import eu.kanade.tachiyomi.ui.home.components.NICKNAME_EFFECT_TAG
import androidx.compose.ui.test.assertIsNotEnabled
import eu.kanade.presentation.more.settings.screen.SettingsTreasuryScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderChapterDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** More → Settings: the settings root, its search, and every category it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsCategoriesTest {

    /**
     * Order 0 makes this the outer rule, wrapping the activity that the compose rule launches.
     */
    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Pops one screen through the activity's back dispatcher; this must run on the UI thread, and
     * waitForIdle lets the navigation settle before the next lookup.
     */
    private fun back() {
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()
    }

    @Test
    fun settingsRootListsTheCategoriesAndItsSearchOpensAHit() {
        composeRule.openSettings()
        // Opening the settings counted the feature use behind "Explorer": its progress is stored unlocked.
        val explorer = Injekt.get<AchievementRepository>().getProgress("settings_explorer")
        // The progress flow is polled until it reports unlocked, because the unlock may be written
        // after the screen opens; a null progress counts as not unlocked.
        composeRule.waitUntil(10_000) { runBlocking { explorer.first()?.isUnlocked == true } }
        val list = composeRule.settingsList()
        // performScrollToNode fails when no node matches, so scrolling to each title in turn
        // asserts that every category is listed.
        listOf(
            "Category appearance", "Category library", "Category reader", "Category novel reader", "Player",
            "Achievements", "Category downloads", "Category tracking", "Browse", "Data storage",
            "Category security", "Category advanced", "Category about",
        ).forEach { list.performScrollToNode(hasText(it)) }
        // Nothing is unlocked yet, so the treasury stays out of the list.
        composeRule.onAllNodesWithText("Treasury").assertCountEquals(0)

        composeRule.onNodeWithContentDescription("Search").performClick()
        composeRule.waitForIdle()
        // Each search hit is labelled with its path, category and then section; tapping one opens
        // that section's screen.
        composeRule.onNode(hasSetTextAction()).performTextInput("speed limit")
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Category downloads > Category general").performClick()
        composeRule.waitForIdle()
        // The row exists only on the downloads screen, so this proves the hit led to the right
        // place.
        composeRule.onNodeWithText("Download speed limit").assertExists()

        // The novel reader's items are searched too.
        back()
        // back() returns from the hit to the search screen, and replacing the text swaps the query
        // instead of appending to it.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Novel reader fullscreen")
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Category novel reader > Novel reader accessibility").performClick()
        composeRule.waitForIdle()
        // The scroll succeeds only if the screen opened by the hit holds the searched row.
        composeRule.settingsList().performScrollToNode(hasText("Novel reader fullscreen"))
    }

    @Test
    fun searchLeavesOutDisabledRowsAndInfoNotes() {
        composeRule.openSettings()
        composeRule.onNodeWithContentDescription("Search").performClick()
        composeRule.waitForIdle()
        val field = composeRule.onNode(hasSetTextAction())
        // Signed out of Google Drive, Sync now is disabled; its enabled neighbour is found.
        field.performTextInput("Sync now")
        composeRule.waitForIdle()
        composeRule.onAllNodesWithText("Data storage > Cloud sync options").assertCountEquals(0)
        field.performTextReplacement("Cloud sync options")
        composeRule.waitForIdle()
        // Searching the neighbouring row's own title gives exactly one hit in that section, so the
        // zero above comes from leaving out the disabled row, not from a missing section.
        composeRule.onAllNodesWithText("Data storage > Cloud sync options").assertCountEquals(1)
        // The tracking screen's note is an info row, not a hit.
        field.performTextReplacement("Tracking info")
        composeRule.waitForIdle()
        composeRule.onAllNodesWithText("Category tracking > Category tracking").assertCountEquals(0)
    }

    @Test
    fun eachCategoryOpensFromTheRootWithItsPreferences() {
        composeRule.openSettings()
        // Each category is paired with a preference shown on its own screen; scrolling to that
        // preference proves the right screen opened, and back() returns to the root for the next
        // pair.
        mapOf(
            "Category appearance" to "Dark theme pure black",
            "Category library" to "Display download badge",
            "Category reader" to "Fullscreen",
            "Category novel reader" to "Novel reader fullscreen",
            "Player" to "Always use external player",
            "Category downloads" to "Download speed limit",
            "Category tracking" to "Tracking info",
            "Browse" to "Ext installer pref",
            "Data storage" to "Restore backup",
            "Category security" to "Lock with biometrics",
            "Category advanced" to "Incognito policy",
            "Category about" to "Check for updates",
        ).forEach { (category, preference) ->
            composeRule.openCategory(category)
            composeRule.settingsList().performScrollToNode(hasText(preference))
            back()
        }
    }

    @Test
    fun theLastVisibleHomeSectionCannotBeHidden() {
        val ui = Injekt.get<UiPreferences>()
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        // Anime and Manga are hidden by their taps; the tap on Novel, the last one still shown, is
        // expected to have no effect, so that section stays true.
        listOf("Anime", "Manga", "Novel").forEach {
            composeRule.settingsList().performScrollToNode(hasText(it))
            composeRule.onNodeWithText(it).performClick()
            composeRule.waitForIdle()
        }
        assertFalse(ui.showAnimeSection().get())
        assertFalse(ui.showMangaSection().get())
        assertTrue(ui.showNovelSection().get())
    }

    @Test
    fun restartTourShowsItAtTheNextStartAndResetTipsForgetsEveryTip() {
        val tutorial = Injekt.get<TutorialPreferences>()
        // Seeds one tip that belongs to the tour and one that does not, so the restart can show
        // that it clears only the tour's own tips.
        tutorial.shownTips().set(setOf("tour_library", "tip_add_repo"))
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        composeRule.settingsList().performScrollToNode(hasText("Tutorial restart tour"))
        composeRule.onNodeWithText("Tutorial restart tour").performClick()
        composeRule.waitForIdle()
        // Only the tour's own tips are forgotten.
        assertFalse(tutorial.tourCompleted().get())
        assertEquals(setOf("tip_add_repo"), tutorial.shownTips().get())
        composeRule.settingsList().performScrollToNode(hasText("Tutorial reset tips"))
        composeRule.onNodeWithText("Tutorial reset tips").performClick()
        composeRule.waitForIdle()
        assertEquals(emptySet<String>(), tutorial.shownTips().get())
        // Recreating the activity plays the part of the next start; the tour's first tip appearing
        // shows that the restart took effect.
        composeRule.activityRule.scenario.recreate()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Tip library title").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun navStyleMovesTheChosenTabFromTheBarIntoMore() {
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        // The row opens a picker; choosing Browse there is expected to take that tab out of the
        // navigation bar.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Show navigation mode"))
        composeRule.onNodeWithText("Show navigation mode").performClick()
        composeRule.onNodeWithText("Browse").performClick()
        composeRule.waitForIdle()
        // Two back presses leave the appearance screen and then the settings, so the navigation
        // bar is checked after the change.
        back()
        back()
        // Matches the tab's text only under the navigation tag, in the unmerged tree, so labels
        // elsewhere on screen are not counted.
        fun inBar(tab: String) = composeRule.onAllNodes(hasText(tab) and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
        inBar("Browse").assertCountEquals(0)
        inBar("History").assertCountEquals(1)
    }

    @Test
    fun treasuryNicknameEffectUnlockedIsWornOnTheHomeHeader() {
        // The Home tab keeps the preferences of the first app of this JVM: it is pointed at this app's, which the Treasury writes.
        val prefs = Injekt.get<UserProfilePreferences>()
        // Reflection replaces the cached _value of HomeHubTab's lazy userProfilePreferences
        // delegate with this app's instance, so the header reads what the Treasury writes.
        val delegate = HomeHubTab::class.java.getDeclaredField("userProfilePreferences\$delegate").apply { isAccessible = true }.get(HomeHubTab)
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, prefs)
        runBlocking {
            // getAll is collected until void_broadcast_unlocked is present, then single picks it;
            // the copy carries another unlockableId, so UnlockableManager unlocks the reward with
            // that id.
            val broadcast = Injekt.get<AchievementRepository>().getAll().first { all -> all.any { it.id == "void_broadcast_unlocked" } }
                .single { it.id == "void_broadcast_unlocked" }
            Injekt.get<UnlockableManager>().unlockAchievementRewards(broadcast.copy(unlockableId = "profile_nickname_effect_cipher"))
        }
        try {
            composeRule.openSettings()
            composeRule.openCategory("Treasury")
            // Requires a click action, so the clickable card is matched and not a plain label with
            // the same title.
            val shard = { title: String -> hasText(title) and hasClickAction() }
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(shard("Cipher"))
            // An effect whose achievement is still locked can't be applied.
            composeRule.onNode(shard("Glitch rune")).assertIsNotEnabled()
            composeRule.onNode(shard("Cipher")).performClick()
            composeRule.waitForIdle()
            back()
            back()
            composeRule.onNode(hasText("Aurora home") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
            composeRule.waitForIdle()
            // The tag is the shared prefix followed by the effect's id, so this finds the header
            // drawn with the cipher effect.
            composeRule.onNodeWithTag(NICKNAME_EFFECT_TAG + "cipher", useUnmergedTree = true).assertExists()
        } finally {
            // Runs even if an assertion fails; because the preferences object is shared within the
            // JVM, leaving the effect set would leak into later tests.
            prefs.nicknameEffect().delete()
        }
    }

    @Test
    fun cutoutChoiceOnlyChangesInFullscreen() {
        val reader = Injekt.get<ReaderPreferences>()
        composeRule.openSettings()
        composeRule.openCategory("Category reader")
        composeRule.onNodeWithText("Cutout short").performClick()
        composeRule.waitForIdle()
        // While not in fullscreen, the tap on Cutout short leaves the stored value false.
        assertFalse(reader.cutoutShort().get())
        composeRule.onNodeWithText("Fullscreen").performClick()
        composeRule.onNodeWithText("Cutout short").performClick()
        composeRule.waitForIdle()
        // After Fullscreen is tapped, both it and the cutout choice are stored as false.
        assertFalse(reader.fullscreen().get())
        assertFalse(reader.cutoutShort().get())
    }

    @Test
    fun darkThemeModeDarkensTheApp() {
        val window = composeRule.activity.window
        // True means the status bar is styled for a light surface, with dark icons; it is read
        // from the activity's own window.
        fun lightStatusBarIcons() = WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        assertTrue(lightStatusBarIcons())
        // The click action selects the theme row, which opens the choice of modes.
        composeRule.onNode(hasText("Category theme") and hasClickAction()).performClick()
        composeRule.onNodeWithText("Theme dark").performClick()
        composeRule.waitForIdle()
        // The surface at the top is now dark, so the status bar icons turn light.
        assertFalse(lightStatusBarIcons())
    }

    @Test
    fun switchingUnlimitedChapterCacheOffPrunesItToItsLimit() {
        Injekt.get<NovelReaderPreferences>().cacheReadChaptersUnlimited().set(true)
        val dir = File(composeRule.activity.cacheDir, "novel_reader_chapters").apply { mkdirs() }
        // Writes two more files than the limit, each with a modification time 1000 ms later than
        // the one before; for example, file 0 gets 1_000_000 and file 1 gets 1_001_000, so the
        // lower the name, the older the file.
        val count = NovelReaderChapterDiskCacheStore.MAX_CHAPTERS + 2
        repeat(count) { File(dir, "$it").apply { writeText("chapter") }.setLastModified(1_000_000L + it * 1000L) }
        composeRule.openSettings()
        composeRule.openCategory("Category novel reader")
        val unlimited = "Novel reader cache read chapters unlimited"
        composeRule.settingsList().performScrollToNode(hasText(unlimited))
        composeRule.onNodeWithText(unlimited).performClick()
        // Switching the unlimited option off is expected to prune the directory down to
        // MAX_CHAPTERS files, so the wait ends when the count drops to that value.
        composeRule.waitUntil(10_000) { dir.list()!!.size == NovelReaderChapterDiskCacheStore.MAX_CHAPTERS }
        // The oldest chapters went first.
        assertFalse(File(dir, "0").exists() || File(dir, "1").exists())
        assertTrue(File(dir, "${count - 1}").exists())
        // Besides pruning, the tap stores the option as off.
        assertFalse(Injekt.get<NovelReaderPreferences>().cacheReadChaptersUnlimited().get())
    }

    @Test
    fun treasuryOffersOnlyUnlockedAuras() {
        val unlocked = setOf("shadow_realm", "aura_void", "theme_ember")
        // availableAuras filters the unlocked ids down to those it offers as auras; of these three
        // ids, only aura_void is kept.
        assertEquals(listOf("aura_void"), SettingsTreasuryScreen.availableAuras(unlocked))
    }

    @Test
    fun startScreenAndTabletUiChosenInAppearanceApplyAtTheNextStart() {
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        composeRule.settingsList().performScrollToNode(hasText("Start screen"))
        composeRule.onNodeWithText("Start screen").performClick()
        composeRule.onNodeWithText("Browse").performClick()
        composeRule.settingsList().performScrollToNode(hasText("Tablet ui mode"))
        composeRule.onNodeWithText("Tablet ui mode").performClick()
        composeRule.onNodeWithText("Always").performClick()
        // Waits on the stored value, because the choice may be written after the tap returns.
        composeRule.waitUntil(10_000) { Injekt.get<UiPreferences>().tabletUiMode().get() == TabletUiMode.ALWAYS }
        // The next start: a new activity.
        composeRule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            val browse = hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG))
            composeRule.waitUntil(30_000) { composeRule.onAllNodes(browse).fetchSemanticsNodes().isNotEmpty() }
            // The selected Browse tab shows that the stored start screen was applied on launch.
            composeRule.onNode(browse).assertIsSelected()
            // The rail stands at the side, narrower than the phone's screen.
            val nav = composeRule.onNodeWithTag(HomeScreen.NAV_TAG).fetchSemanticsNode().boundsInRoot
            assertTrue(nav.width < nav.height)
        }
    }

    @Test
    fun greetingSlidersClampWhatTheyStore() {
        val profile = Injekt.get<UserProfilePreferences>()
        composeRule.openSettings()
        composeRule.openCategory("Category appearance")
        composeRule.settingsList().performScrollToNode(hasText("Greeting opacity"))
        // Each slider is matched by its range, which tells the opacity slider (0..100) apart from
        // the font size slider (4..30).
        fun slider(range: ClosedFloatingPointRange<Float>) =
            composeRule.onNode(SemanticsMatcher("slider $range") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == range })
        // Setting 3 on the opacity slider stores 10, so the stored opacity is raised to 10 at the
        // least.
        slider(0f..100f).performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        composeRule.waitUntil(10_000) { profile.greetingAlphaPercent().get() == 10 }
        // Setting 30, the slider's maximum, stores 26, so the stored font size is capped below the
        // slider's own end.
        slider(4f..30f).performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        composeRule.waitUntil(10_000) { profile.greetingFontSizeSp().get() == 26 }
    }

    @Test
    fun treasuryExclusiveThemeStaysLockedUntilItsAchievementThenApplies() {
        // Uses the same trick as the nickname test: a copy of void_broadcast_unlocked with another
        // unlockableId makes UnlockableManager unlock the reward with that id.
        fun unlock(id: String) = runBlocking {
            val broadcast = Injekt.get<AchievementRepository>().getAll().first { all -> all.any { it.id == "void_broadcast_unlocked" } }
                .single { it.id == "void_broadcast_unlocked" }
            Injekt.get<UnlockableManager>().unlockAchievementRewards(broadcast.copy(unlockableId = id))
        }
        val theme = Injekt.get<UiPreferences>().appTheme()
        val window = composeRule.activity.window
        val poster = hasText("Unlockable theme void red") and hasClickAction()
        fun openPoster() {
            composeRule.openCategory("Treasury")
            // The screen nests horizontal rows in a vertical list; the list, excluding the rows,
            // is scrolled to the section first, then the row is scrolled to the poster.
            val row = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)
            composeRule.onNode(hasScrollToNodeAction() and !row).performScrollToNode(hasText("Unlockable theme achievement gold"))
            composeRule.onNode(hasScrollToNodeAction() and row).performScrollToNode(poster)
            composeRule.onNode(poster).performClick()
            composeRule.waitForIdle()
        }
        // shadow_realm is unlocked but theme_void_red is not, so the first tap on the poster must
        // leave the theme at DEFAULT and show the locked toast.
        unlock("shadow_realm")
        composeRule.openSettings()
        openPoster()
        assertEquals(AppTheme.DEFAULT, theme.get())
        assertEquals("Treasury theme locked", ShadowToast.getTextOfLatestToast())
        // Once the theme's reward is unlocked, going back and reopening the Treasury lets the same
        // tap apply it.
        unlock("theme_void_red")
        back()
        openPoster()
        assertEquals(AppTheme.VOID_RED, theme.get())
        // The void red palette is dark: the status bar icons turn light.
        assertFalse(WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars)
    }
}
