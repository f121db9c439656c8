/*
 * Drives the anime title screen end to end under Robolectric: fetching details and episodes,
 * selection actions, swipes, notes, share and copy, migration, failures, long lists, downloads,
 * categories, seasons, genre search, tracking and translation. A per-test catalogue site serves
 * the anime. openStoredAnime installs the chosen sources through a replaced AnimeExtensionManager,
 * stores a favourite anime with source 9001 and opens it from the Library tab. The helpers wrap
 * the common waits: waitForText polls the semantics tree, waitForRow and row scroll the tagged
 * list to reach episodes below the header, and selectionAction waits for the selection bar before
 * pressing a button. Player activities built during a test are collected in players, so tearDown
 * destroys them before it stops the site.
 */
package eu.kanade.tachiyomi.ui.entries

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.presentation.entries.components.EntryScreenTags
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import android.database.sqlite.SQLiteDatabase
import com.tadami.aurora.FreshTabsRule
import androidx.compose.ui.test.hasClickAction
import eu.kanade.tachiyomi.animesource.AnimeSource
import stubs.StubCatalogueAnimeSource
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.shadows.ShadowToast
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CatalogueSiteStub
import stubs.StubSiteAnimeSource
import android.os.LocaleList
import eu.kanade.presentation.entries.translation.resolveGoogleTranslationTargetLanguage
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import stubs.TranslationStubServer
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.data.track.TrackerManager

/** Library → Anime → an anime: its title screen fetches details and episodes from the source, marks them and plays one. */
@RunWith(RobolectricTestRunner::class)
class AnimeScreenStartTest {

    /**
     * Order 0 makes FreshTabsRule wrap the compose rule, so its setup runs before MainActivity is
     * launched.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The site starts when the test instance is built, so each test gets its own server and can
     * add entries to it. tearDown stops it.
     */
    private val site = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry(
            "anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2,
            listOf("Episode 1", "Episode 2", "Episode 3"),
        )
        // Seven episodes, Layer 1 to Layer 7, are enough to take the list past the number of rows
        // shown before expanding.
        entries += CatalogueSiteStub.Entry("anime", "lain", "Lain", "Konaka", "Layers.", "Sci-fi", 2, (1..7).map { "Layer $it" })
    }.start()

    /** The players a test starts, destroyed after it (a live one stays an observer of the MPVLib stand-in). */
    private val players = mutableListOf<ActivityController<PlayerActivity>>()

    @After
    fun tearDown() {
        // Players are paused, stopped and destroyed in lifecycle order, before the site they may
        // stream from is stopped.
        players.forEach { it.pause().stop().destroy() }
        site.stop()
    }

    /**
     * Reads the stored episodes again on each call, newest first, so waits see the latest writes.
     */
    private fun episodes(id: Long) = runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(id) }

    /** The selection reaches the screen through the model's flows: wait for the bar, then press its [label] button. */
    private fun selectionAction(label: String) {
        // A long press only starts the selection in the model, so the bar is awaited before its
        // buttons are looked up.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isNotEmpty()
        }
        // Matching inside the bar's tag keeps a node with the same label elsewhere on screen from
        // being clicked.
        composeRule.onNode(hasText(label) and hasAnyAncestor(hasTestTag(EntryScreenTags.SELECTION_BAR))).performScrollTo().performClick()
    }

    /** The category dialog opens once the model has read the categories; ticks the box of [name], the [index]th. */
    private fun checkCategory(name: String, index: Int = 0) {
        // The dialog's boxes are only read after the category's name is shown.
        waitForText(name)
        // [index] picks the toggle by its position among the dialog's toggleable nodes, not by
        // name.
        composeRule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[index].performClick()
    }

    /** The node of [name] (an episode row, a header button), scrolled into the list's view: the header and cards take the screen's height. */
    private fun row(name: String) = composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText(name)).let {
        // Unlike waitForRow, this scrolls once and fails at once if the node is absent. The node
        // is looked up again by text after the scroll.
        composeRule.onNodeWithText(name)
    }

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for the row of [text], scrolling the title's list to it (the header and cards stand above the rows). */
    private fun waitForRow(text: String) = composeRule.waitUntil(30_000) {
        // A scroll to a missing row throws, and runCatching turns that into a false that is
        // retried until the row arrives.
        runCatching { composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun openStoredAnime(
        url: String,
        title: String,
        vararg others: AnimeSource,
        source: AnimeSource = StubSiteAnimeSource(site.baseUrl),
    ): Long {
        Injekt.addSingleton<AnimeExtensionManager>(
            object : AnimeExtensionManager(composeRule.activity) {
                // The default source comes first, then any extra ones such as a migration target,
                // and all of them are visible to the screen.
                override val installedSourcesFlow = MutableStateFlow(listOf(source) + others)
            },
        )
        val id = runBlocking {
            // Every stored anime uses source 9001 and starts as a favourite, so it shows in the
            // library.
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 9001, url = url, title = title, favorite = true))!!
        }
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText(title)
        composeRule.onNodeWithText(title).performClick()
        // Returns right after the tap, before the screen has loaded. Each test waits for its own
        // text.
        return id
    }

    @Test
    fun opensFromTheLibraryFetchesMarksAndPlaysEpisodes() {
        val id = openStoredAnime("/anime/frieren", "Frieren")

        // Not initialized: the screen fetches the details and the episodes (newest first).
        waitForText("After the journey.")
        waitForRow("Episode 3")
        composeRule.onNodeWithText("Completed").assertExists()
        // In this newest-first order, first() is Episode 3 and last() is Episode 1 in the checks
        // that follow.
        assertEquals(listOf("Episode 3", "Episode 2", "Episode 1"), episodes(id).map { it.name })

        // Episode 1 is a filler; episode 2 marks the ones before it seen.
        row("Episode 1").performTouchInput { longClick() }
        selectionAction("Fillermark")
        // last() is Episode 1, the one the fillermark was set on.
        composeRule.waitUntil(30_000) { episodes(id).last().fillermark }
        // Fillermark ends the selection: the next long press starts a new one once the screen shows that.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithTag(EntryScreenTags.SELECTION_BAR).fetchSemanticsNodes().isEmpty() }
        row("Episode 2").performTouchInput { longClick() }
        selectionAction("Mark previous as seen")
        // Mark previous as seen on Episode 2 marks only Episode 1. The list for Episodes 3, 2 and
        // 1 then reads false, false, true.
        composeRule.waitUntil(30_000) { episodes(id).last().seen }
        assertEquals(listOf(false, false, true), episodes(id).map { it.seen })
        // The stats card counts it: one of three seen.
        row("33% complete")
        composeRule.onNodeWithText("2 to watch").assertExists()

        // "Resume" plays the first unseen episode in watching order.
        row("Resume").performClick()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // Episode 1 is seen and Episode 2 is the next unseen episode in watching order, so its id
        // is the one in the player's extra.
        assertEquals(episodes(id).single { it.name == "Episode 2" }.id, intent.getLongExtra("episodeId", -1))

        // A swipe to the end flips seen, one to the start flips the bookmark.
        row("Episode 3").performTouchInput { swipeRight() }
        // first() is Episode 3, the swiped row.
        composeRule.waitUntil(30_000) { episodes(id).first().seen }
        row("Episode 3").performTouchInput { swipeLeft() }
        composeRule.waitUntil(30_000) { episodes(id).first().bookmark }

        // Notes are saved with the anime and shown with its details.
        composeRule.onNodeWithText("Notes").performScrollTo().performClick()
        // The only text field inside the dialog receives the note.
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Watch with subtitles")
        composeRule.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
        // The note is checked in storage first, then on screen with the details.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<AnimeRepository>().getAnimeById(id).notes } == "Watch with subtitles" }
        waitForText("Watch with subtitles")

        composeRule.onNodeWithText("In library").performScrollTo().performClick()
        // Tapping In library clears the stored favourite flag.
        composeRule.waitUntil(30_000) { !runBlocking { Injekt.get<AnimeRepository>().getAnimeById(id).favorite } }
    }

    @Test
    fun savingACoverThatCantBeLoadedSaysSo() {
        // The source gives no cover: the cover dialog's save reports the error and writes no picture.
        openStoredAnime("/anime/frieren", "Frieren")
        // The cover dialog is opened only after the episodes are in, when the header no longer
        // moves.
        waitForRow("Episode 3")
        composeRule.onNodeWithText("Anime cover").performScrollTo().performClick()
        composeRule.onNodeWithText("Save").performClick()
        // The toast is posted to the main looper, which the condition idles before it reads the
        // latest toast.
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() != null
        }
        assertEquals("Error saving cover", ShadowToast.getTextOfLatestToast())
        // No MediaStore insert was made, so no picture was written.
        assertTrue(shadowOf(composeRule.activity.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun sharesCopiesAndOpensTheAnimesPage() {
        openStoredAnime("/anime/frieren", "Frieren")
        waitForRow("Episode 3")
        // The page is the site's base URL followed by the anime's stored url.
        val page = site.baseUrl + "/anime/frieren"

        composeRule.onNodeWithText("Share").performScrollTo().performClick()
        val chooser = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated, and the warning is suppressed for this one
        // call.
        @Suppress("DEPRECATION")
        assertEquals(page, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        composeRule.onNodeWithText("Copy link").performScrollTo().performClick()
        val clipboard = composeRule.activity.getSystemService(ClipboardManager::class.java)!!
        // The copied link is read back from the first item of the primary clip.
        assertEquals(page, clipboard.primaryClip!!.getItemAt(0).text.toString())

        composeRule.onNodeWithText("Open in web view").performScrollTo().performClick()
        // The web view screen shows the page's URL as text.
        waitForText(page)
    }

    @Test
    fun migratesTheAnimeToTheSameTitleInAnotherSource() {
        val mirror = CatalogueSiteStub().apply {
            // The mirror lists four episodes, one more than the original, so the migrated anime is
            // told apart by Episode 4.
            entries += CatalogueSiteStub.Entry("anime", "frieren-hd", "Frieren", "Yamada", "Mirror.", "Fantasy", 2, listOf("Episode 1", "Episode 2", "Episode 3", "Episode 4"))
        }.start()
        try {
            // The mirror's source is passed with id 9002, the id the migrated anime is looked up
            // by below.
            val oldId = openStoredAnime("/anime/frieren", "Frieren", StubCatalogueAnimeSource(mirror.baseUrl, 9002))
            waitForRow("Episode 3")
            // Marks Episode 1 seen on the old anime, which is the mark to be carried over.
            row("Episode 2").performTouchInput { longClick() }
            selectionAction("Mark previous as seen")
            composeRule.waitUntil(30_000) { episodes(oldId).last().seen }

            // The other source lists the same title: migrate onto it.
            composeRule.onNodeWithText("Migrate").performScrollTo().performClick()
            composeRule.waitUntil(30_000) {
                // Only clickable Frieren nodes count, so the wait ends once a result can be
                // picked.
                composeRule.onAllNodes(hasText("Frieren") and hasClickAction()).fetchSemanticsNodes().isNotEmpty()
            }
            composeRule.onNode(hasText("Frieren") and hasClickAction()).performClick()
            composeRule.onNode(hasText("Migrate") and hasAnyAncestor(isDialog())).performClick()

            // The new anime's screen replaces the old one, its episodes fetched, the seen mark carried over.
            waitForText("Mirror.")
            waitForRow("Episode 4")
            val animes = Injekt.get<AnimeRepository>()
            val newAnime = runBlocking { animes.getAnimeByUrlAndSourceId("/anime/frieren-hd", 9002) }!!
            assertTrue(newAnime.favorite)
            assertTrue(!runBlocking { animes.getAnimeById(oldId) }.favorite)
            // Four episodes, newest first: only Episode 1 carries the seen mark, as it did on the
            // old anime.
            assertEquals(listOf(false, false, false, true), episodes(newAnime.id).map { it.seen })
        } finally {
            mirror.stop()
        }
    }

    @Test
    fun addingATitleTheLibraryHoldsOffersToMigrateIt() {
        val mirror = CatalogueSiteStub().apply {
            entries += CatalogueSiteStub.Entry("anime", "frieren-hd", "Frieren", "Yamada", "Mirror.", "Fantasy", 2, listOf("Episode 1"))
        }.start()
        try {
            Injekt.addSingleton<AnimeExtensionManager>(
                object : AnimeExtensionManager(composeRule.activity) {
                    // Only the mirror's source is installed. The library's Frieren on 9001 is
                    // found from storage alone.
                    override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueAnimeSource(mirror.baseUrl, 9002)))
                },
            )
            val animes = Injekt.get<AnimeRepository>()
            val oldId = runBlocking { animes.insertAnime(Anime.create().copy(source = 9001, url = "/anime/frieren", title = "Frieren", favorite = true))!! }
            // The second anime's title differs only in letter case, yet the offer below still
            // names the library's Frieren.
            runBlocking { animes.insertAnime(Anime.create().copy(source = 9002, url = "/anime/frieren-hd", title = "FRIEREN", favorite = true)) }

            // The other source's FRIEREN leaves the library, then comes back: the library's Frieren is offered.
            composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
            waitForText("FRIEREN")
            composeRule.onNodeWithText("FRIEREN").performClick()
            waitForText("Mirror.")
            // Leaving the library first lets the add that follows go through the duplicate check.
            composeRule.onNodeWithText("In library").performScrollTo().performClick()
            waitForText("Add to library")
            composeRule.onNodeWithText("Add to library").performScrollTo().performClick()
            // Open existing shows the offer dialog. Its Migrate leads on to the options dialog,
            // where Copy appears.
            waitForText("Open existing")
            composeRule.onNodeWithText("Migrate").performClick()
            waitForText("Copy")
            composeRule.onNode(hasText("Migrate") and hasAnyAncestor(isDialog())).performClick()

            // The migration writes the old anime, then the new one: both are waited for.
            composeRule.waitUntil(30_000) {
                // The wait ends only when both writes are done: the old anime is no longer a
                // favourite and the new one is.
                !runBlocking { animes.getAnimeById(oldId) }.favorite &&
                    runBlocking { animes.getAnimeByUrlAndSourceId("/anime/frieren-hd", 9002) }!!.favorite
            }
            waitForText("In library")
        } finally {
            mirror.stop()
        }
    }

    @Test
    fun aFailedFetchShowsTheSourcesError() {
        // The site has no gone entry, so both of its requests answer HTTP 404.
        val id = openStoredAnime("/anime/gone", "Gone")
        // The details or the episode list, whichever fails first.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(hasText("HTTP 404 for /anime/gone", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // A failed fetch stores no episodes.
        assertEquals(emptyList<String>(), episodes(id).map { it.name })
    }

    @Test
    fun aLongListShowsItsFirstEpisodesAndASelectionExpandsIt() {
        openStoredAnime("/anime/lain", "Lain")
        // Layer 7 is the newest and sits at the top, so its row marks the list as loaded.
        waitForRow("Layer 7")
        val list = composeRule.onNodeWithTag(EntryScreenTags.LIST)
        // The expander shows the list is cut short. Layer 3 is shown and Layer 2 is not, so the
        // first rows are Layer 7 down to Layer 3, five in all.
        list.performScrollToNode(hasText("Show all episodes"))
        row("Layer 3").assertExists()
        composeRule.onNodeWithText("Layer 2").assertDoesNotExist()

        // Starting a selection shows the whole list: Layer 1 becomes reachable and the expander
        // turns into Show less.
        row("Layer 3").performTouchInput { longClick() }
        list.performScrollToNode(hasText("Layer 1"))
        list.performScrollToNode(hasText("Show less"))
    }

    @Test
    fun downloadsAnEpisodesVideoIntoTheAppsStorage() {
        val id = openStoredAnime("/anime/frieren", "Frieren")
        waitForRow("Episode 3")

        row("Episode 2").performTouchInput { longClick() }
        selectionAction("Download")
        // Downloaded appears on the row once the video has been saved.
        waitForText("Downloaded")
        val anime = runBlocking { Injekt.get<AnimeRepository>().getAnimeById(id) }
        // The file is found by episode name, anime title and source id.
        val video = Injekt.get<AnimeDownloadManager>().getDownloadedVideo("Episode 2", null, anime.title, anime.source)!!
        // The path lies in the app's files under downloads/animes and the source id 9001.
        assertTrue(video.path, video.path.contains("/files/downloads/animes/9001/"))
        // The length equals the video the site serves, so the whole file was written.
        assertEquals(CatalogueSiteStub.VIDEO_BYTES.toLong(), video.length())

        // The downloaded episode plays its saved video, not the site's.
        row("Episode 2").performClick()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also(players::add).get()
        // The player's start resumes on the main looper, which a wait on the model alone does not run.
        composeRule.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            player.viewModel.currentVideo.value != null
        }
        // The player's video is the downloaded file's URI, not a URL on the site.
        assertEquals(Uri.fromFile(video).toString(), player.viewModel.currentVideo.value!!.videoUrl)

        // Deleting the download asks first; Ok removes the saved video.
        row("Episode 2").performTouchInput { longClick() }
        selectionAction("Delete downloads")
        composeRule.onNode(hasText("Ok") and hasAnyAncestor(isDialog())).performClick()
        // The dialog's Ok deletes the file, and the next wait checks that every dialog has closed.
        composeRule.waitUntil(30_000) { !video.exists() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun choosesTheCategoriesOfAnAnimeFromItsTitleScreen() {
        val id = openStoredAnime("/anime/frieren", "Frieren")
        val path = composeRule.activity.getDatabasePath("animes.db").path
        // Category 4, Watching, is written straight into the database file after the screen has
        // opened, bypassing the repositories.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (4, 'Watching', 1, 0)")
        }
        // Once the fetch is done the header's buttons stay in place.
        waitForRow("Episode 3")
        // Copy link is among the header's buttons, so waiting for it means the header is in place.
        waitForText("Copy link")
        composeRule.onNodeWithText("Edit categories").performScrollTo().performClick()
        checkCategory("Watching")
        composeRule.onNodeWithText("Ok").performClick()
        // The stored categories must be exactly Watching.
        composeRule.waitUntil(30_000) {
            runBlocking { Injekt.get<AnimeCategoryRepository>().getCategoriesByAnimeId(id).map { it.name } } == listOf("Watching")
        }
    }

    @Test
    fun aSeasonsAnimeListsItsSeasonsAndASeasonOpensWithItsEpisodes() {
        // Mob has no episodes and lists mob-1 and mob-2 as its seasons. Each season is its own
        // entry with one episode.
        site.entries += CatalogueSiteStub.Entry("anime", "mob", "Mob", "ONE", "Psychic.", "Action", 2, emptyList(), listOf("mob-1", "mob-2"))
        site.entries += CatalogueSiteStub.Entry("anime", "mob-1", "Mob I", "ONE", "First.", "Action", 2, listOf("Ep A"))
        site.entries += CatalogueSiteStub.Entry("anime", "mob-2", "Mob II", "ONE", "Second.", "Action", 2, listOf("Ep B"))
        val id = openStoredAnime("/anime/mob", "Mob")

        // Its details say it has seasons: the season list is fetched and stored instead of episodes.
        waitForText("Mob II")
        composeRule.onNodeWithText("Season 2").assertExists()
        val seasons = runBlocking { Injekt.get<AnimeRepository>().getAnimeSeasonsById(id) }
        // The seasons are stored in listed order, numbered 1.0 and 2.0.
        assertEquals(listOf("Mob I" to 1.0, "Mob II" to 2.0), seasons.map { it.title to it.seasonNumber })
        // The site logs each requested path, and the absence of Mob's items path shows its episode
        // list was never fetched.
        assertTrue(site.requests.none { it == "/anime/mob/items" })

        // A season row opens its own title screen.
        composeRule.onNodeWithText("Mob II").performClick()
        waitForRow("Ep B")
        // A season's screen switches to its parent's other seasons.
        composeRule.onNodeWithText("S1").performClick()
        waitForRow("Ep A")
    }

    @Test
    fun aTappedGenreSearchesTheAnimesSourceAndALongPressPicksSeveral() {
        // Fantasy Quest shares the Fantasy genre with Frieren, so a search for that genre finds
        // it.
        site.entries += CatalogueSiteStub.Entry("anime", "quest", "Fantasy Quest", "Someone", "A quest.", "Fantasy", 2, listOf("Q 1"))
        // The catalogue source is needed here, since genre search goes through the source's
        // catalogue.
        openStoredAnime("/anime/frieren", "Frieren", source = StubCatalogueAnimeSource(site.baseUrl))
        waitForRow("Episode 3")

        composeRule.onNodeWithText("Fantasy").performClick()
        waitForText("Fantasy Quest")
        // Back is sent on the UI thread through the activity's dispatcher, as a system back would
        // be.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        waitForRow("Episode 3")

        // A long press picks the genre; Search asks the source for the picked genres.
        composeRule.onNodeWithText("Fantasy").performTouchInput { longClick() }
        // The number in brackets is the count of picked genres, one here.
        composeRule.onNodeWithText("🔎 Search (1)").performClick()
        waitForText("Fantasy Quest")
    }

    @Test
    fun aGenreSearchOfATitleOpenedFromTheCatalogueTakesThatCataloguesPlace() {
        site.entries += CatalogueSiteStub.Entry("anime", "quest", "Fantasy Quest", "Someone", "A quest.", "Fantasy", 2, listOf("Q 1"))
        // The source manager is built on these same extensions, so Browse lists the catalogue
        // source.
        val extensions = object : AnimeExtensionManager(composeRule.activity) {
            override val installedSourcesFlow = MutableStateFlow(listOf(StubCatalogueAnimeSource(site.baseUrl)))
        }
        Injekt.addSingleton<AnimeExtensionManager>(extensions)
        Injekt.addSingleton<AnimeSourceManager>(AndroidAnimeSourceManager(composeRule.activity, extensions))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Anime").performClick()
        waitForText("Stub Anime")
        composeRule.onNodeWithText("Stub Anime").performClick()
        // Frieren is opened from the catalogue, not from the library, so no anime is stored
        // beforehand.
        waitForText("Frieren")
        composeRule.onNodeWithText("Frieren").performClick()
        waitForText("After the journey.")
        // The episodes land after the details and add the stats card above the genres: tapped once they are in.
        waitForRow("Episode 1")

        composeRule.onNodeWithText("Fantasy").performScrollTo().performClick()
        waitForText("Fantasy Quest")
        // Back leaves the searched catalogue for Browse: neither the title nor the first catalogue stays below it.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        // Back is confirmed once the searched catalogue's result is gone. The next checks show
        // that neither the title nor the first catalogue's listing returned, and that Browse's
        // source entry did.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Fantasy Quest")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("After the journey.").assertDoesNotExist()
        composeRule.onNodeWithText("Lain").assertDoesNotExist()
        composeRule.onNodeWithText("Stub Anime").assertExists()
    }

    @Test
    fun trackOpensTheTrackingSettingsUntilATrackerIsSignedIn() {
        openStoredAnime("/anime/frieren", "Frieren")
        waitForRow("Episode 3")
        composeRule.onNodeWithText("Track").performScrollTo().performClick()
        // With no tracker signed in, Track leads to the screen showing Category tracking.
        waitForText("Category tracking")

        // Signed in to MyAnimeList, the anime's tracking lists it (not bound yet).
        Injekt.get<TrackerManager>().myAnimeList.saveCredentials("user", "token")
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Category tracking")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Track").performScrollTo().performClick()
        // The dash after MyAnimeList means no entry is bound to this anime yet.
        waitForText("MyAnimeList: —")
    }

    /** With the Google switch on, a Japanese source's anime shows its title and description in the app's language. */
    @Test
    fun titleAndDescriptionAreTranslatedFromTheSourceLanguage() {
        val translator = TranslationStubServer().start()
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, translator.baseUrl)
        try {
            // The Google switch is read from the novel reader's preferences, and it also affects
            // this anime screen.
            Injekt.get<NovelReaderPreferences>().googleTranslationEnabled().set(true)
            // Only lang is overridden, and ja makes the source language Japanese.
            val japanese = object : AnimeSource by StubSiteAnimeSource(site.baseUrl) { override val lang = "ja" }
            openStoredAnime("/anime/frieren", "Frieren", source = japanese)
            // The expected target is derived with the app's own functions from the default locale,
            // so the assertion holds whatever locale the JVM has.
            val target = GoogleTranslationService.normalizeGoogleLanguage(
                resolveGoogleTranslationTargetLanguage(null, LocaleList.getDefault()[0]),
                allowAuto = false,
            )
            // The expected text is the description in upper case, prefixed with the target code in
            // brackets, as the translation server replies.
            waitForText("[$target] AFTER THE JOURNEY.")
            composeRule.onNodeWithText("[$target] FRIEREN").assertExists()
        } finally {
            System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
            translator.stop()
        }
    }
}
