/*
 * Drives the real main activity under Robolectric against a local catalogue stub: each test stores
 * a favorite anime, opens it from the Library tab and works the title screen's settings dialogs.
 * Checks go two ways, through the rows on screen and through the flags the repository and the
 * library preferences hold afterwards. The screen's model updates through flows, so nearly every
 * check polls with a 30-second waitUntil instead of asserting at once. The stub server starts when
 * the test instance is built and stops after each test, so every test gets its own entries.
 */
package eu.kanade.tachiyomi.ui.entries

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import com.tadami.aurora.FreshTabsRule
import eu.kanade.presentation.entries.components.EntryScreenTags
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CatalogueSiteStub
import stubs.StubSiteAnimeSource
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.core.common.preference.TriState
import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** The anime title screen's episode settings (its Filter button) and season settings (the seasons rail's button). */
@RunWith(RobolectricTestRunner::class)
class AnimeSettingsDialogsTest {

    /**
     * Order 0 makes this the outer rule: it is applied before the compose rule launches the
     * activity and finishes after it.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The last list of the "mob" entry names the "mob-1" and "mob-2" entries, which the season
     * test then finds as Mob's rows "Mob I" and "Mob II"; "frieren" gives the episode tests three
     * episodes.
     */
    private val site = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After.", "Fantasy", 2, listOf("Episode 1", "Episode 2", "Episode 3"))
        entries += CatalogueSiteStub.Entry("anime", "mob", "Mob", "ONE", "Psychic.", "Action", 2, emptyList(), listOf("mob-1", "mob-2"))
        entries += CatalogueSiteStub.Entry("anime", "mob-1", "Mob I", "ONE", "First.", "Action", 2, listOf("Ep A"))
        entries += CatalogueSiteStub.Entry("anime", "mob-2", "Mob II", "ONE", "Second.", "Action", 2, listOf("Ep B"))
    }.start()

    /**
     * Each test instance starts its own server, so each one is stopped here.
     */
    @After
    fun tearDown() = site.stop()

    /**
     * Reads the stored anime again on every call, so it can be polled inside waitUntil to see
     * flags the screen has just written.
     */
    private fun anime(id: Long) = runBlocking { Injekt.get<AnimeRepository>().getAnimeById(id) }

    /**
     * Counts matches instead of asserting, so the same check serves both for presence and for
     * absence.
     */
    private fun exists(text: String) = composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * performScrollToNode throws while the list is missing or holds no matching row yet;
     * runCatching turns each throw into another poll. On success it leaves the list scrolled to
     * that row.
     */
    private fun waitForRow(text: String) = composeRule.waitUntil(30_000) {
        runCatching { composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText(text)) }.isSuccess
    }

    /** Whether [first]'s row stands above [second]'s in the title's list. */
    private fun above(first: String, second: String): Boolean = runCatching {
        composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText(first))
        val top = { text: String -> composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        top(first) < top(second)
    }.getOrDefault(false)

    /**
     * Limited to nodes inside a dialog, so a label that also appears on the screen behind it, such
     * as "Filter", is not matched.
     */
    private fun dialogItem(text: String) = composeRule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    /** The menu's "Set as default", confirmed. */
    private fun setAsDefault() {
        // The overflow menu opens as a popup, not inside the dialog, so its item is matched by
        // isPopup; the confirmation then appears as a second dialog with an Ok button.
        composeRule.onNode(hasContentDescription("More") and hasAnyAncestor(isDialog())).performClick()
        composeRule.onNode(hasText("Set as default") and hasAnyAncestor(isPopup())).performClick()
        composeRule.onNode(hasText("Ok") and hasAnyAncestor(isDialog())).performClick()
    }

    /**
     * The extension manager is replaced first, so that the stored anime's source counts as
     * installed when the screen opens. The `!!` fails the test if the insert returns no id. The
     * Library label is matched in the unmerged tree because its text is merged into the navigation
     * item.
     */
    private fun openStoredAnime(url: String, title: String): Long {
        Injekt.addSingleton<AnimeExtensionManager>(
            object : AnimeExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(StubSiteAnimeSource(site.baseUrl)))
            },
        )
        val id = runBlocking {
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 9001, url = url, title = title, favorite = true))!!
        }
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.waitUntil(30_000) { exists(title) }
        composeRule.onNodeWithText(title).performClick()
        return id
    }

    @Test
    fun episodeSettingsFilterAndSortTheListAndSetTheDefault() {
        val id = openStoredAnime("/anime/frieren", "Frieren")
        waitForRow("Episode 1")
        composeRule.onNodeWithText("Episode 2").performTouchInput { longClick() }
        // The selection reaches the screen through the model's flows: the bar shows once they have run.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("Bookmark") and hasAnyAncestor(hasTestTag(EntryScreenTags.SELECTION_BAR))).performScrollTo().performClick()
        // Polled in the repository, because the screen shows the bookmark only after the write has
        // reached it.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(id) }.any { it.bookmark } }

        // Bookmarked: only the bookmarked episode; again: all but it.
        composeRule.onNodeWithText("Filter").performScrollTo().performClick()
        dialogItem("Bookmarked")
        composeRule.waitUntil(30_000) { !exists("Episode 1") && !exists("Episode 3") }
        dialogItem("Bookmarked")
        composeRule.waitUntil(30_000) { exists("Episode 1") && !exists("Episode 2") }
        // A third press clears the filter; the wait reads the stored flag, because the rows alone
        // do not tell this state apart.
        dialogItem("Bookmarked")
        composeRule.waitUntil(30_000) { anime(id).bookmarkedFilter == TriState.DISABLED }

        // By number: oldest first.
        dialogItem("Sort")
        dialogItem("Sort by number")
        // The flag is stored before the list re-sorts, so the row order is polled separately after
        // it.
        composeRule.waitUntil(30_000) { anime(id).sorting == Anime.EPISODE_SORTING_NUMBER }
        composeRule.waitUntil(30_000) { above("Episode 1", "Episode 2") }
        setAsDefault()
        // The default is one long holding every episode flag of the anime, so filter and sort bits
        // must all match. The fallback 0L applies only when no default was ever saved.
        assertEquals(anime(id).episodeFlags, Injekt.get<LibraryPreferences>().preferenceStore.getLong("default_anime_episode_flags", 0L).get())
    }

    @Test
    fun seasonSettingsFilterAndSortTheSeasonsAndTheDefaultReachesANewTitle() {
        val id = openStoredAnime("/anime/mob", "Mob")
        waitForRow("Mob II")
        assertEquals(true, above("Mob I", "Mob II"))

        // The season number, picked twice: the latest season first.
        waitForRow("Season settings")
        composeRule.onNodeWithText("Season settings").performClick()
        dialogItem("Sort")
        dialogItem("Sort by season number")
        // The mask keeps only the sort mode from seasonFlags, so this holds whatever direction and
        // filter bits are set.
        composeRule.waitUntil(30_000) { anime(id).seasonFlags and Anime.SEASON_SORT_MASK == Anime.SEASON_SORT_SEASON }
        dialogItem("Sort by season number")
        // The second press keeps the mode and only turns the direction to descending; the order of
        // the rows is then polled on its own.
        composeRule.waitUntil(30_000) { anime(id).seasonSortDescending() }
        composeRule.waitUntil(30_000) { above("Mob II", "Mob I") }

        // Completed (the seasons' own status is not known yet): none pass.
        dialogItem("Filter")
        dialogItem("Completed")
        // With Completed required, both seasons disappear, which shows that an unknown status does
        // not count as completed.
        composeRule.waitUntil(30_000) { !exists("Mob I") && !exists("Mob II") }
        dialogItem("Completed")
        // Excluding completed seasons shows them again; only Mob II is waited for, since the
        // list's descending order puts it first.
        composeRule.waitUntil(30_000) { exists("Mob II") }
        dialogItem("Completed")
        // A third press returns the filter to disabled, which is the state "Set as default" is
        // meant to save here.
        composeRule.waitUntil(30_000) { anime(id).seasonCompletedFilter == TriState.DISABLED }
        // "Set as default" saves the settings the dialog shows: once it shows the box cleared.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Completed") and hasContentDescription("DISABLED") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        setAsDefault()
        val defaults = Injekt.get<LibraryPreferences>().preferenceStore.getLong("default_anime_season_flags", 0L).get()
        // The saved default must equal every bit of the anime's season flags, including the
        // descending season-number sort.
        assertEquals(anime(id).seasonFlags, defaults)

        // A season is a title not in the library: opened, it starts with the default settings.
        val season = runBlocking { Injekt.get<AnimeRepository>().getAnimeSeasonsById(id) }.single { it.title == "Mob I" }
        waitForRow("Mob I")
        composeRule.onNodeWithText("Mob I").performClick()
        waitForRow("Ep A")
        // The new title's flags are written as its screen loads, so they are polled after its
        // episode row appears.
        composeRule.waitUntil(30_000) { anime(season.id).seasonFlags == defaults }
    }

    @Test
    fun downloadedOnlyHidesEpisodesNotDownloadedWhileItIsOn() {
        val downloadedOnly = Injekt.get<BasePreferences>().downloadedOnly()
        // The preference is set before the title opens, so the screen starts with the forced
        // filter already on.
        downloadedOnly.set(true)
        try {
            val id = openStoredAnime("/anime/frieren", "Frieren")
            // Waiting until all three episodes are stored means that the empty list comes from the
            // filter and not from a fetch still running.
            composeRule.waitUntil(30_000) { runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(id) }.size == 3 }
            composeRule.onNodeWithText("Filter").performScrollTo().performClick()
            // The downloaded filter stays on and can't be changed.
            dialogItem("Downloaded")
            // After the press the checkbox still reports ENABLED_IS: the preference holds it, and
            // the press changes nothing.
            composeRule.onNode(hasContentDescription("ENABLED_IS") and hasAnyAncestor(isDialog())).assertExists()
            // The anime's own downloaded-filter bits stay zero, so the forced state comes from the
            // preference and is never written to the title.
            assertEquals(0L, anime(id).episodeFlags and Anime.EPISODE_DOWNLOADED_MASK)
            assertEquals(false, exists("Episode 1"))
            downloadedOnly.set(false)
            // Turning the preference off brings the episode back without reopening the title.
            waitForRow("Episode 1")
        } finally {
            // delete removes the stored value, even when an assertion above failed.
            downloadedOnly.delete()
        }
    }
}
