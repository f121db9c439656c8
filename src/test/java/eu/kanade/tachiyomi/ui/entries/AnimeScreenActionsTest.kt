/*
 * Exercises the anime title screen's actions under Robolectric: setting and deleting a custom
 * cover, sharing and saving the cover, picking categories on adding to the library, similar
 * titles, the metadata sign-in hint, type and score from Shikimori, and streaming a magnet episode
 * through a torrent server. Each test goes through openStoredAnime, which replaces the injected
 * AnimeExtensionManager with one listing a chosen source, stores a favourite anime with source id
 * 9001 and opens it from the Library tab. Servers from the stubs package are started per test and
 * stopped in finally or @After. Where an API reads its base URL from a system property, the
 * property is set before use and cleared afterwards. Results are checked against repositories,
 * files, Robolectric shadows and the player's view model, as well as the Compose tree.
 */
package eu.kanade.tachiyomi.ui.entries

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.tadami.aurora.FreshTabsRule
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.entries.components.EntryScreenTags
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.data.cache.AnimeCoverCache
import eu.kanade.tachiyomi.data.coil.AnimeCoverMapper
import coil3.request.Options
import tachiyomi.domain.entries.anime.model.AnimeCover
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import stubs.StubCatalogueAnimeSource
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
import org.robolectric.Shadows.shadowOf
import stubs.CatalogueSiteStub
import stubs.StubSiteAnimeSource
import stubs.SuggestionServicesStub
import stubs.ShikimoriStub
import stubs.TorrServerStub
import talnerio.core.common.torrent.TorrentServerApi
import eu.kanade.tachiyomi.data.torrent.service.TorrentServerService
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import tachiyomi.domain.metadata.model.MetadataSource
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.io.File
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.ImageHostStub

/** The anime title screen's actions: the custom cover, library categories, similar titles under the episodes. */
@RunWith(RobolectricTestRunner::class)
class AnimeScreenActionsTest {

    /**
     * Order 0 makes FreshTabsRule wrap the compose rule, so its setup runs before MainActivity is
     * launched.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The site starts when the test instance is built, so JUnit's fresh instance per test gives
     * each test its own server, which tearDown stops.
     */
    private val site = CatalogueSiteStub().apply {
        entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2, listOf("Episode 1"))
        entries += CatalogueSiteStub.Entry("anime", "quest", "Fantasy Quest", "Someone", "A quest.", "Action", 2, listOf("Q 1"))
    }.start()

    @After
    fun tearDown() = site.stop()

    /**
     * Polls the semantics tree for up to 30 seconds. An empty fetch means not yet, and a timeout
     * fails the test.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Reads the stored row again on each call, so waits that use it see the latest write.
     */
    private fun anime(id: Long) = runBlocking { Injekt.get<AnimeRepository>().getAnimeById(id) }

    /** Library → Anime → the stored anime, its source the stand-in site's catalogue. */
    private fun openStoredAnime(source: AnimeSource = StubCatalogueAnimeSource(site.baseUrl), cover: String? = null): Long {
        // The singleton added here replaces the app's extension manager before the anime is
        // opened, so the sources the screen sees are exactly [source].
        Injekt.addSingleton<AnimeExtensionManager>(
            object : AnimeExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(source))
            },
        )
        val id = runBlocking {
            // thumbnailUrl stays null unless a test passes a cover URL. The url matches the site's
            // frieren entry.
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 9001, url = "/anime/frieren", title = "Frieren", favorite = true, thumbnailUrl = cover))!!
        }
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        waitForText("Frieren")
        composeRule.onNodeWithText("Frieren").performClick()
        // The description appears only once the screen has the anime's details, so callers get the
        // id with the screen already loaded.
        waitForText("After the journey.")
        return id
    }

    @Test
    fun editCoverSetsAPickedImageAndDeleteRemovesIt() {
        val id = openStoredAnime()
        composeRule.onNodeWithText("Anime cover").performScrollTo().performClick()
        composeRule.onNode(hasText("Edit cover") and hasAnyAncestor(isDialog())).performClick()

        // The system picker hands back an image: it becomes the anime's cover.
        val activity = shadowOf(composeRule.activity)
        // Robolectric records activities started for result instead of running them. The request
        // is taken from there and answered by hand below.
        val request = activity.nextStartedActivityForResult
        // ACTION_GET_CONTENT confirms that Edit cover asked the system picker for content.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The checks below compare bytes only, so three known bytes are enough to recognise the
        // copy.
        val picked = File(composeRule.activity.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val custom = Injekt.get<AnimeCoverCache>().getCustomCoverFile(id)
        // The copy into the cover cache happens asynchronously, so the test polls until the file
        // exists with the same three bytes.
        composeRule.waitUntil(30_000) { custom.exists() && custom.readBytes().contentEquals(byteArrayOf(1, 2, 3)) }
        // The cover loads from it.
        val mapped = AnimeCoverMapper().map(AnimeCover(id, 9001, 0L, "https://example.org/c.jpg", true), Options(composeRule.activity))
        assertEquals(Uri.fromFile(custom).toString(), mapped.toString())

        // A custom cover can be removed: the source's shows again.
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Delete") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        // Both the file and the dialog's Delete button must go. The second wait shows the dialog
        // has noticed the removal.
        composeRule.waitUntil(30_000) { !custom.exists() }
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Delete") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isEmpty() }
    }

    /** The cover dialog's Share hands the loaded cover to the share sheet; Save writes it into Pictures. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun coverDialogSharesAndSavesTheCover() {
        // A local image host serves the cover. It is stopped in finally whatever the outcome.
        val images = ImageHostStub().start()
        try {
            // The stored thumbnail points at the host, so the dialog loads a real image for Share
            // and Save.
            openStoredAnime(cover = images.baseUrl + "/frieren.png")
            composeRule.onNodeWithText("Anime cover").performScrollTo().performClick()
            composeRule.onNode(hasText("Share") and hasAnyAncestor(isDialog())).performClick()
            val activity = shadowOf(composeRule.activity)
            // The share intent is started only after the cover has loaded. Idling the main looper
            // inside the condition lets that posted work run.
            composeRule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                activity.peekNextStartedActivity() != null
            }
            val chooser = activity.nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps the actual send intent in EXTRA_INTENT.
            val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, shared.action)
            // The cover, loaded from the source's image host, written into the cache and shared through the app's provider.
            val stream = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // Comparing pairs checks the authority and the file name in one assertion. The name is
            // the title followed by -cover.jpg.
            assertEquals("com.tadami.aurora.provider" to "Frieren-cover.jpg", stream.authority to stream.lastPathSegment)
            // A non-empty cached file shows the loaded image was written before being shared.
            assertTrue(File(composeRule.activity.cacheDir, "shared_image/Frieren-cover.jpg").length() > 0)

            composeRule.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
            composeRule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                ShadowToast.getTextOfLatestToast() == "Cover saved"
            }
            // single() requires that Save made exactly one MediaStore insert.
            val saved = shadowOf(composeRule.activity.contentResolver).insertStatements.single().contentValues
            assertEquals("Frieren-cover.jpg", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
            // The relative path is Pictures, then the app's folder, then the anime's title.
            assertEquals("Pictures/Aurora/Frieren", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        } finally {
            images.stop()
        }
    }

    @Test
    fun addingToTheLibraryAsksForTheCategories() {
        val id = openStoredAnime()
        // Category 4, Watching, is written straight into the database file after the screen has
        // opened, bypassing the repositories.
        SQLiteDatabase.openDatabase(composeRule.activity.getDatabasePath("animes.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO categories(_id, name, sort, flags) VALUES (4, 'Watching', 1, 0)")
        }
        // Once the fetch is done the header's buttons stay in place.
        composeRule.waitUntil(30_000) { runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(id) }.isNotEmpty() }
        waitForText("Edit categories")
        composeRule.onNodeWithText("In library").performScrollTo().performClick()
        // Removal from the library is confirmed in storage before Add to library is tried.
        composeRule.waitUntil(30_000) { !anime(id).favorite }
        waitForText("Add to library")
        composeRule.onNodeWithText("Add to library").performScrollTo().performClick()

        waitForText("Watching")
        // Index 0 is the first toggle box in the dialog. The category check below confirms that it
        // was Watching.
        composeRule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[0].performClick()
        composeRule.onNodeWithText("Ok").performClick()
        // Both must hold: the anime is a favourite again and its only category is Watching.
        composeRule.waitUntil(30_000) {
            anime(id).favorite &&
                runBlocking { Injekt.get<AnimeCategoryRepository>().getCategoriesByAnimeId(id).map { it.name } } == listOf("Watching")
        }
        waitForText("In library")
    }

    @Test
    fun similarTitlesShowUnderTheEpisodesFromTheServicesAndTheSourcesSearch() {
        // One AniList suggestion, Mushishi, is registered for Frieren as ANIME. The chain starts
        // and installs the service stub, and finally stops it.
        val services = SuggestionServicesStub().add("anilist", "Frieren", "ANIME", "Mushishi").start().install()
        try {
            // Suggestions are switched on before the screen opens, so the screen asks for them
            // while loading.
            Injekt.get<SourcePreferences>().entrySuggestionsEnabled().set(true)
            openStoredAnime()
            val list = composeRule.onNodeWithTag(EntryScreenTags.LIST)
            // AniList's recommendation, and the source's title found by the anime's genre.
            composeRule.waitUntil(30_000) {
                // performScrollToNode throws while a row is absent, and runCatching turns that
                // into a false that is retried. Both titles must be found in the same pass.
                runCatching { list.performScrollToNode(hasText("Fantasy Quest")) }.isSuccess &&
                    runCatching { list.performScrollToNode(hasText("Mushishi")) }.isSuccess
            }
            // A title of the source opens its own screen.
            list.performScrollToNode(hasText("Fantasy Quest"))
            composeRule.onNodeWithText("Fantasy Quest").performClick()
            waitForText("A quest.")
        } finally {
            services.stop()
        }
    }

    @Test
    fun signedOutOfTheMetadataServiceTheTitleAsksToSignInOnce() {
        val preferences = Injekt.get<UiPreferences>()
        // AniList is chosen as the metadata source with no account signed in, which brings up the
        // hint.
        preferences.metadataSource().set(MetadataSource.ANILIST)
        openStoredAnime()
        waitForText("Авторизуйтесь в сервисе для рейтинга, типа и обложки")
        // Tapping the hint's button leads to the screen showing Category tracking.
        composeRule.onNodeWithText("Войти").performClick()
        waitForText("Category tracking")
        // The flag recorded after the tap keeps the hint from showing again.
        composeRule.waitUntil(30_000) { preferences.metadataAuthHintShown().get() }
    }

    @Test
    fun signedInToShikimoriTheTitleShowsItsTypeAndScore() {
        // The title's kind and score are what the header should show. User 42 and code-42 let the
        // token exchange succeed.
        val shikimori = ShikimoriStub().apply {
            animes += ShikimoriStub.Title(5114, "Frieren", null, "tv", 28, "9.1")
            users[42] = ShikimoriStub.User(42, "watcher")
            codes["code-42"] = 42
        }.start()
        // The property redirects Shikimori calls to the local server, so it is set before any call
        // and cleared in finally.
        System.setProperty(ShikimoriApi.BASE_URL_PROPERTY, shikimori.baseUrl)
        try {
            Injekt.get<UiPreferences>().metadataSource().set(MetadataSource.SHIKIMORI)
            // Exchanging code-42 for a token signs in before the screen opens.
            runBlocking { Injekt.get<ShikimoriApi>().accessToken("code-42") }
            openStoredAnime()
            waitForText("Type: tv")
            composeRule.onNodeWithText("Score: 9.1").assertExists()
        } finally {
            System.clearProperty(ShikimoriApi.BASE_URL_PROPERTY)
            shikimori.stop()
        }
    }

    @Test
    fun aMagnetEpisodeStreamsThroughTheTorrentServerOnceItsNoticeIsConfirmed() {
        val torrServer = TorrServerStub().start()
        // The torrent API's base URL points at the local server and is cleared in finally.
        System.setProperty(TorrentServerApi.BASE_URL_PROPERTY, torrServer.baseUrl)
        try {
            val magnet = "magnet:?xt=urn:btih:frieren01"
            // Everything is delegated to the site source except hosters, which return one video
            // whose URL is the magnet link.
            val torrentSource = object : AnimeSource by StubSiteAnimeSource(site.baseUrl) {
                override suspend fun getHosterList(episode: SEpisode) = listOf(Hoster(videoList = listOf(Video(magnet, "1080p"))))
            }
            val id = openStoredAnime(torrentSource)
            composeRule.waitUntil(30_000) { runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(id) }.isNotEmpty() }
            // The stored episodes reach the screen later (the model's flows run on the IO thread): the row is awaited.
            composeRule.waitUntil(30_000) {
                runCatching { composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText("Episode 1")) }.isSuccess
            }
            composeRule.onNodeWithText("Episode 1").performClick()

            // Before the magnet plays, the player shows the torrent server's notice; its Ok switches the server on.
            val intent = shadowOf(composeRule.activity).nextStartedActivity
            val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
            val player = controller.get()
            try {
                val ok = hasText("Ok") and hasAnyAncestor(isDialog())
                composeRule.waitUntil(30_000) { composeRule.onAllNodes(ok).fetchSemanticsNodes().isNotEmpty() }
                // Nothing reaches the torrent server before the notice is confirmed.
                assertTrue(torrServer.added.isEmpty())
                composeRule.onNode(ok).performClick()
                // The player starts the server, adds the torrent and plays its video file's stream.
                composeRule.waitUntil(30_000) { player.viewModel.currentVideo.value != null }
                assertEquals(listOf(magnet), torrServer.added)
                val url = player.viewModel.currentVideo.value!!.videoUrl
                // The URL is passed as the failure message. The stream goes through the local
                // server's /stream endpoint and carries &index=2.
                assertTrue(url, url.startsWith(torrServer.baseUrl + "/stream?link=") && url.contains("&index=2"))
                // Confirming the notice also starts TorrentServerService through the application.
                assertEquals(TorrentServerService::class.java.name, shadowOf(composeRule.activity.application).nextStartedService.component!!.className)
            } finally {
                // A live player stays an observer of the MPVLib stand-in.
                controller.pause().stop().destroy()
            }
            // The notice does not show again: the next player streams the magnet at once.
            val again = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
            try {
                // The player's start resumes on the main looper, which a wait on the model alone does not run.
                composeRule.waitUntil(30_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    again.get().viewModel.currentVideo.value != null
                }
                // The server receives the magnet a second time, without another Ok.
                assertEquals(listOf(magnet, magnet), torrServer.added)
            } finally {
                again.pause().stop().destroy()
            }
        } finally {
            System.clearProperty(TorrentServerApi.BASE_URL_PROPERTY)
            torrServer.stop()
        }
    }
}
