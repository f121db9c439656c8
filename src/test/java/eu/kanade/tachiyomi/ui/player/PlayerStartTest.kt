/*
 * Drives the whole path from the home shell into PlayerActivity against local HTTP servers for the
 * catalogue and the video host. openEpisodeOne registers an extension manager offering
 * StubVideoAnimeSource, inserts a favourite anime, lets a test store per-anime preferences keyed
 * by its id, taps through Library and the title screen, and builds PlayerActivity from the intent
 * the tap started. Tests then read the player's view model flows and MPVLib properties, polling
 * through waitFor, which idles the main looper a frame at a time. The servers are made for each
 * test instance and stopped, together with every player, in tearDown.
 */
package eu.kanade.tachiyomi.ui.player

import android.os.Looper
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.presentation.entries.components.EntryScreenTags
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import com.tadami.aurora.FreshTabsRule
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import eu.kanade.tachiyomi.ui.player.controls.PANEL_TAG
import eu.kanade.tachiyomi.ui.player.settings.SubtitleJustification
import `is`.xyz.mpv.MPVLib
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import stubs.CatalogueSiteStub
import stubs.VideoHostStub
import stubs.AniSkipStub
import stubs.TranslationStubServer
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Library → an anime → an episode: the player gets its hosters, plays the preferred video and marks the episode seen. */
@RunWith(RobolectricTestRunner::class)
class PlayerStartTest {

    /**
     * Order 0 makes FreshTabsRule the outer rule, wrapped around the activity launch done by
     * composeRule.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Started while the instance is built, so baseUrl is ready for openEpisodeOne; JUnit builds a
     * new instance, and so new servers, for every test.
     */
    private val site = CatalogueSiteStub().apply {
        // The entry carries Episode 1 and Episode 2, the rows the title screen and the player's
        // episode list show.
        entries += CatalogueSiteStub.Entry("anime", "frieren", "Frieren", "Yamada", "After the journey.", "Fantasy", 2, listOf("Episode 1", "Episode 2"))
    }.start()

    /**
     * Every clip lasts two seconds and has two chapters, starting at second 0 and second 1.
     */
    private val videos = VideoHostStub(seconds = 2, chapters = listOf("Prologue" to 0, "Main part" to 1)).apply {
        // Hoster order matters: Kodik AniDub comes first and is played when nothing is stored, and
        // only Kodik AniLibria's 720p video carries a subtitle track, en.
        hosters += VideoHostStub.HostedHoster("Kodik AniDub", "kodik", "AniDub", listOf(VideoHostStub.HostedVideo("1080p"), VideoHostStub.HostedVideo("720p")))
        hosters += VideoHostStub.HostedHoster("Kodik AniLibria", "kodik", "AniLibria", listOf(VideoHostStub.HostedVideo("1080p"), VideoHostStub.HostedVideo("720p", listOf("en"))))
        hosters += VideoHostStub.HostedHoster("CDN AniLibria", "cdn", "AniLibria", listOf(VideoHostStub.HostedVideo("720p")))
    }.start()

    /** The players a test starts, destroyed after it (a live one stays an observer of the MPVLib stand-in). */
    private val players = mutableListOf<ActivityController<PlayerActivity>>()

    @After
    fun tearDown() {
        // Players go through pause, stop and destroy before the servers are stopped.
        players.forEach { it.pause().stop().destroy() }
        site.stop()
        videos.stop()
    }

    /**
     * Each poll first advances the main looper by 16 ms, so posted work and delayed tasks move on;
     * the test fails if the condition is still false after 30 s.
     */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        condition()
    }

    /** Library → Frieren → Episode 1; returns the player the title screen started. */
    private fun openEpisodeOne(onTitleScreen: () -> Unit = {}, configure: (animeId: Long) -> Unit = {}): Pair<Long, PlayerActivity> {
        // The replacement manager offers only StubVideoAnimeSource, and it is registered before
        // any screen asks for the anime's source.
        Injekt.addSingleton<AnimeExtensionManager>(
            object : AnimeExtensionManager(composeRule.activity) {
                override val installedSourcesFlow = MutableStateFlow(listOf(StubVideoAnimeSource(site.baseUrl, videos.baseUrl)))
            },
        )
        val id = runBlocking {
            // favorite = true puts the anime in the library; the returned id keys the preferences
            // configure writes, and !! fails the test if no id comes back.
            Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 9001, url = "/anime/frieren", title = "Frieren", favorite = true))!!
        }
        // configure runs before any navigation, so what it stores is already there when the title
        // screen and the player read it.
        configure(id)
        // Only the Library entry inside the home navigation is clicked; the unmerged tree is
        // searched so the text node itself can match.
        composeRule.onNode(hasText("Library") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true).performClick()
        waitFor { composeRule.onAllNodes(hasText("Frieren")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Frieren").performClick()
        // The rows stand below the header and cards: the list is scrolled to the episode.
        waitFor { runCatching { composeRule.onNodeWithTag(EntryScreenTags.LIST).performScrollToNode(hasText("Episode 1")) }.isSuccess }
        // onTitleScreen acts on the title screen after the scroll and before the episode is
        // tapped.
        onTitleScreen()
        composeRule.onNodeWithText("Episode 1").performClick()
        // Robolectric only records the started activity; the intent is checked to target
        // PlayerActivity, which is then built and set up here and kept in players for tearDown.
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return id to Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also(players::add).get()
    }

    @Test
    fun theDubbingChosenOnTheTitleScreenPicksTheVideo() {
        // The Dubbing dialog lists the players, then the dubbings of the one picked; Ok stores the
        // pick for this anime.
        val (animeId, player) = openEpisodeOne(onTitleScreen = {
            composeRule.onNodeWithText("Dubbing").performScrollTo().performClick()
            // The hosts and their dubbings come from the source's hosters of the episode "continue" plays.
            waitFor { composeRule.onAllNodes(hasText("KODIK")).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("CDN").assertExists()
            composeRule.onNodeWithText("KODIK").performClick()
            composeRule.onNodeWithText("AniDub").assertExists()
            composeRule.onNodeWithText("AniLibria").performClick()
            composeRule.onNodeWithText("Ok").performClick()
        })
        // The pick sits under the Kodik dubbing key of this anime's id; with no quality stored,
        // Kodik AniLibria's 1080p video is played.
        assertEquals("AniLibria", Injekt.get<PreferenceStore>().getString("anime_dubbing_pref_kodik_$animeId", "").get())
        waitFor { player.viewModel.currentVideo.value != null }
        assertEquals(videos.mediaUrl("Kodik AniLibria", "1080p"), player.viewModel.currentVideo.value!!.videoUrl)
    }

    @Test
    fun playsThePreferredVideoToTheEndAndMarksTheEpisodeSeen() {
        val (animeId, player) = openEpisodeOne { id ->
            val store = Injekt.get<PreferenceStore>()
            // Player, dubbing and quality are stored per anime id; the dubbing key is the same one
            // the Dubbing dialog wrote in the test above.
            store.getString("anime_player_pref_$id", "AUTO").set("KODIK")
            store.getString("anime_dubbing_pref_kodik_$id", "").set("AniLibria")
            store.getString("anime_quality_pref_kodik_$id", "best").set("720p")
        }
        // Every hoster's videos were fetched; the Kodik AniLibria 720p video plays, with its subtitles.
        waitFor { player.viewModel.currentVideo.value != null }
        assertEquals(videos.mediaUrl("Kodik AniLibria", "720p"), player.viewModel.currentVideo.value!!.videoUrl)
        // All three hosters reach Ready, not only the one whose video plays.
        assertEquals(3, player.viewModel.hosterState.value.count { it is eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState.Ready })
        waitFor { player.viewModel.subtitleTracks.value.map { it.name } == listOf("en") }

        // The two seconds play through: the episode is seen, in the history, and the first episode achievement unlocks.
        val episodes = Injekt.get<EpisodeRepository>()
        // single fails the test unless exactly one episode is named Episode 1.
        val episode = runBlocking { episodes.getEpisodeByAnimeId(animeId) }.single { it.name == "Episode 1" }
        waitFor { runBlocking { episodes.getEpisodeById(episode.id)!!.seen } }
        // The two-second clip gives totalSeconds 2_000.
        assertEquals(2_000L, runBlocking { episodes.getEpisodeById(episode.id)!!.totalSeconds })
        assertEquals(episode.id, runBlocking { Injekt.get<AnimeHistoryRepository>().getLastAnimeHistory() }?.episodeId)
        val achievements = Injekt.get<AchievementRepository>()
        // The achievement's progress flow is polled until it shows the unlock.
        waitFor { runBlocking { achievements.getProgress("first_episode").first()?.isUnlocked == true } }
        player.finish()
    }

    @Test
    fun aHosterWithoutVideosBeforeThePreferredOneLeavesThePick() {
        // The first hoster, Kodik AniDub, now has no videos; the pick still reaches Kodik
        // AniLibria 720p further down the list.
        videos.hosters[0] = videos.hosters[0].copy(videos = emptyList())
        val (_, player) = openEpisodeOne { id ->
            val store = Injekt.get<PreferenceStore>()
            store.getString("anime_player_pref_$id", "AUTO").set("KODIK")
            store.getString("anime_dubbing_pref_kodik_$id", "").set("AniLibria")
            store.getString("anime_quality_pref_kodik_$id", "best").set("720p")
        }
        waitFor { player.viewModel.currentVideo.value != null }
        assertEquals(videos.mediaUrl("Kodik AniLibria", "720p"), player.viewModel.currentVideo.value!!.videoUrl)
        player.finish()
    }

    @Test
    fun theSubtitleAndAudioPanelsPushTheirChangesToMpv() {
        val (_, player) = openEpisodeOne()
        // Nothing chosen for this anime: the first hoster's first video.
        waitFor { player.viewModel.currentVideo.value != null }
        assertEquals(videos.mediaUrl("Kodik AniDub", "1080p"), player.viewModel.currentVideo.value!!.videoUrl)

        composeRule.onNodeWithText("Subtitle settings").performClick()
        composeRule.onNode(hasText("Bold") and hasAnyAncestor(hasTestTag(PANEL_TAG))).assertExists()
        // Several options read ○ Yellow, and the first is clicked; each change is checked at once
        // on the MPVLib property it sets.
        composeRule.onAllNodesWithText("○ Yellow")[0].performScrollTo().performClick()
        assertEquals("#FFFFFF00", MPVLib.getPropertyString("sub-color"))
        composeRule.onNodeWithText("○ Center").performScrollTo().performClick()
        assertEquals("center", MPVLib.getPropertyString("sub-justify"))
        assertEquals(SubtitleJustification.Center, player.viewModel.subtitlePreferences.subtitleJustification().get())
        // Reset brings sub-justify back to auto.
        composeRule.onNodeWithText("Reset").performScrollTo().performClick()
        assertEquals("auto", MPVLib.getPropertyString("sub-justify"))

        // The subtitle panel is closed before the audio delay control is opened.
        composeRule.onNodeWithText("Close").performScrollTo().performClick()
        composeRule.onNodeWithText("Audio delay").performClick()
        composeRule.onNodeWithText("+0.1s").performClick()
        composeRule.onNodeWithText("+0.1s").performClick()
        // Two steps of 0.1 s make 0.2; the 1e-9 tolerance absorbs floating-point rounding of the
        // sum.
        assertEquals(0.2, MPVLib.getPropertyDouble("audio-delay")!!, 1e-9)
        composeRule.onNodeWithText("0.2 s").assertExists()
        player.finish()
    }

    @Test
    fun theEpisodeListSwitchesEpisodesAndTheSleepTimerPauses() {
        val (animeId, player) = openEpisodeOne()
        waitFor { player.viewModel.currentVideo.value != null }
        composeRule.onNodeWithText("Episodes").performClick()
        // Matching only inside the dialog clicks the episode list's row.
        composeRule.onNode(hasText("Episode 2") and hasAnyAncestor(isDialog())).performClick()
        val episodeTwo = runBlocking { Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(animeId) }.single { it.name == "Episode 2" }
        // Both the episode id and the title must switch before the change counts.
        waitFor { player.viewModel.currentEpisode.value?.id == episodeTwo.id && player.viewModel.title.value == "Frieren - Episode 2" }

        // Five minutes on the sleep timer: then playback pauses with a toast.
        composeRule.onNodeWithText("Sleep timer").performClick()
        // One press of + sets five minutes, as remainingTime then reads 5.
        composeRule.onNodeWithText("+").performClick()
        composeRule.onNodeWithText("OK").performClick()
        assertEquals(5, player.viewModel.remainingTime.value)
        // Playback is unpaused so the timer's pause shows; idling the looper five minutes lets the
        // timer fire.
        MPVLib.setPropertyBoolean("pause", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertEquals(true, MPVLib.getPropertyBoolean("pause"))
        assertEquals("Toast sleep timer ended", ShadowToast.getTextOfLatestToast())
        player.finish()
    }

    @Test
    fun aFailingHosterFetchGivesNoHosterListNotThePreviousEpisodes() {
        val (_, player) = openEpisodeOne()
        waitFor { player.viewModel.currentVideo.value != null }
        val viewModel = player.viewModel
        // Delegation keeps every member of the current source except getHosterList, which throws
        // IOException.
        val offline = object : eu.kanade.tachiyomi.animesource.AnimeSource by viewModel.currentSource!! {
            override suspend fun getHosterList(episode: eu.kanade.tachiyomi.animesource.model.SEpisode) = throw java.io.IOException("offline")
        }
        // loadEpisodeResult is called directly with that source for the current anime and episode.
        val result = runBlocking { viewModel.loadEpisodeResult(this, viewModel.currentAnime.value!!, offline, viewModel.currentEpisode.value!!) }
        assertEquals(null, result.hosterList)
        player.finish()
    }

    @Test
    fun withTheOutsidePlayerSettingTheChosenVideoIsHandedToAnotherApp() {
        // Settings → Player: always use an external player; back on the home shell.
        composeRule.openSettings()
        // openSettings and openCategory come from the settings tests; the two back presses leave
        // the category, then settings, back to the home shell.
        composeRule.openCategory("Player")
        composeRule.onNodeWithText("Always use external player").performClick()
        repeat(2) {
            composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
            composeRule.waitForIdle()
        }
        val (_, player) = openEpisodeOne()
        // ExternalIntents prepares the anime and episode, then the chooser plays the video from the start.
        waitFor { shadowOf(player).peekNextStartedActivity() != null }
        val view = shadowOf(player).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(videos.mediaUrl("Kodik AniDub", "1080p"), view.dataString)
        assertEquals("Frieren - Episode 1", view.getStringExtra("title"))
        // Having handed off the video, the player finishes itself.
        assertTrue(player.isFinishing)
    }

    @Test
    fun hostersWithoutVideosShowNoAvailableVideos() {
        // Every hoster loses its videos, so each hoster state ends in Error.
        videos.hosters.replaceAll { it.copy(videos = emptyList()) }
        val (_, player) = openEpisodeOne()
        waitFor { composeRule.onAllNodes(hasText("No available videos")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(player.viewModel.hosterState.value.all { it is eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState.Error })
        player.finish()
    }

    @Test
    fun anAnimeTrackedOnMyAnimeListGetsItsOpeningFromAniSkipAndSkipsIt() {
        // The skip time is for remote id 52991 and episode 1, an op from 0.5 to 1.5; the system
        // property sends the client to this server.
        val aniSkip = AniSkipStub().apply { skipTimes += AniSkipStub.SkipTime(52991, 1, "op", 0.5, 1.5) }.start()
        System.setProperty("aurora.aniskip.baseUrl", aniSkip.baseUrl)
        try {
            val (_, player) = openEpisodeOne { id ->
                // The anime's MyAnimeList track, as the tracker binding stores it.
                composeRule.activity.openOrCreateDatabase("animes.db", 0, null).use {
                    // The row's remote_id, 52991, is what the skip-times request is built from.
                    it.execSQL(
                        "INSERT INTO anime_sync(anime_id, sync_id, remote_id, title, last_episode_seen, total_episodes, status, score, remote_url, start_date, finish_date) VALUES (?, 1, 52991, 'Frieren', 0, 28, 1, 0, '', 0, 0)",
                        arrayOf<Any>(id),
                    )
                }
            }
            val viewModel = player.viewModel
            waitFor { viewModel.skipStamps.value.isNotEmpty() }
            // Exactly one request went out, for remote id 52991 and episode 1.
            assertTrue(aniSkip.requests.single().startsWith("/v2/skip-times/52991/1?"))

            // Inside the opening the player offers to skip it; the skip seeks to its end.
            MPVLib.setPropertyBoolean("pause", true)
            // onSecondReached reports a position inside the opening, which brings up the Skip
            // opening button.
            viewModel.onSecondReached(1, 2)
            composeRule.onNodeWithText("Skip opening").performClick()
            assertEquals(null, viewModel.currentStamp.value)
            assertEquals(2.0, MPVLib.getPropertyDouble("time-pos")!!, 0.01)
            player.finish()
        } finally {
            // Cleared in finally, so a failed assertion doesn't leave later tests pointed at this
            // server.
            System.clearProperty("aurora.aniskip.baseUrl")
            aniSkip.stop()
        }
    }

    @Test
    fun theVideosChaptersShowTheOnePlayingAndATapSeeksToOne() {
        val (_, player) = openEpisodeOne()
        // The host's two chapters, Prologue at 0 and Main part at 1, reach the view model in that
        // order.
        waitFor { player.viewModel.chapters.value.map { it.name } == listOf("Prologue", "Main part") }
        MPVLib.setPropertyBoolean("pause", true)
        // ▶ marks the chapter at the current position; a tap on Main part seeks to its start,
        // second 1.
        waitFor { composeRule.onAllNodes(hasText("▶ Prologue")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Main part").performClick()
        waitFor { composeRule.onAllNodes(hasText("▶ Main part")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1.0, MPVLib.getPropertyDouble("time-pos")!!, 0.01)
        player.finish()
    }

    @Test
    fun theShownSubtitleTrackIsTranslatedAndPlaysAsATrackOfItsOwn() {
        val translation = TranslationStubServer().start()
        // Set before the player opens and cleared in finally, as with the AniSkip property.
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, translation.baseUrl)
        try {
            val (_, player) = openEpisodeOne { id ->
                val store = Injekt.get<PreferenceStore>()
                store.getString("anime_player_pref_$id", "AUTO").set("KODIK")
                store.getString("anime_dubbing_pref_kodik_$id", "").set("AniLibria")
                store.getString("anime_quality_pref_kodik_$id", "best").set("720p")
            }
            // Only Kodik AniLibria's 720p video has the en track, which is why the three
            // preferences are stored.
            waitFor { player.viewModel.subtitleTracks.value.map { it.name } == listOf("en") }
            MPVLib.setPropertyBoolean("pause", true)
            composeRule.onNodeWithText("Subtitle settings").performClick()
            // Selecting en first makes it the shown track that Translate subtitles works on.
            composeRule.onNodeWithText("○ en").performClick()
            composeRule.onNodeWithText("Translate subtitles").performClick()

            // The video's English track went through Google Translate; its translation plays as a track.
            waitFor { ShadowToast.getTextOfLatestToast() == "Player subtitle translation added" }
            // The added track is the last in track-list, at count minus one; sid equal to its id
            // means it is the one shown.
            val added = (0 until MPVLib.getPropertyInt("track-list/count")!!).last()
            assertEquals("Translated en", MPVLib.getPropertyString("track-list/$added/title"))
            assertEquals(MPVLib.getPropertyInt("track-list/$added/id"), MPVLib.getPropertyInt("sid"))
            val file = java.io.File(MPVLib.getPropertyString("track-list/$added/external-filename")!!)
            // The written file holds the translation server's output for the track's text.
            assertTrue(file.readText().contains("[en] HELLO"))
            player.finish()
        } finally {
            System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
            translation.stop()
        }
    }
}
