/*
 * Checks several settings screens in MainActivity against the app's Injekt singletons. Data is
 * seeded through repositories, preference stores and UnlockableManager, the screen is driven
 * through Compose, and the result is read back from the same repositories or preferences. open
 * reaches a row by scrolling the category's list to a node that both has the text and is
 * clickable. The tests cover the storage folder, the chapter cache, plugin storage, the home
 * recent-card style, per-source clearing of manga, anime and novel entries, cloud sync options,
 * and Treasury items that are unlocked first.
 */
package eu.kanade.tachiyomi.ui.setting

import android.os.Looper
import android.text.format.Formatter
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.data.sync.getCloudSyncOptions
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.source.local.entries.novel.LocalNovelSource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** More → Settings: Advanced's clear manga, anime and novel databases, Data storage's storage folder and cloud sync options, and the Treasury. */
@RunWith(RobolectricTestRunner::class)
class DataMaintenanceTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Opens Settings and the category, then scrolls to the row and taps it, waiting for idle so
     * the opened screen or dialog is composed.
     */
    private fun open(category: String, row: String) {
        composeRule.openSettings()
        composeRule.openCategory(category)
        // A group may carry its row's title: the row is the clickable one.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(row) and hasClickAction())
        composeRule.onNode(hasText(row) and hasClickAction()).performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun dataStorageShowsTheStorageFolderAndTheSpaceOfItsVolume() {
        // Uses the internal files directory when there is no external one. The screen is expected
        // to show the same path.
        val dir = composeRule.activity.getExternalFilesDir(null) ?: composeRule.activity.filesDir
        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Available: ", substring = true))
        composeRule.onNodeWithText(dir.absolutePath).assertExists()
        // The total is formatted the same way the screen does. The available amount is matched
        // only by its label.
        val total = Formatter.formatFileSize(composeRule.activity, dir.totalSpace)
        composeRule.onNodeWithText("Available: ", substring = true).assertExists()
        composeRule.onNodeWithText("/ Total: $total", substring = true).assertExists()
    }

    @Test
    fun clearChapterCacheDeletesTheReadersCachedPages() {
        // Two files are placed in the cache directory, so the toast's count should read 2.
        val dir = java.io.File(composeRule.activity.cacheDir, "chapter_disk_cache").apply { mkdirs() }
        java.io.File(dir, "page1").writeText("a")
        java.io.File(dir, "page2").writeText("b")
        open("Data storage", "Clear chapter cache")
        // The toast comes once the deleting coroutine is back on the main thread, whose looper runs here.
        composeRule.waitUntil(10_000) {
            // Idling inside the condition runs the main-looper task that shows the toast.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() != null
        }
        // isNullOrEmpty accepts both an emptied directory and one that no longer exists.
        assertTrue(dir.listFiles().isNullOrEmpty())
        assertEquals("Cache cleared, 2 files deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearPluginStorageDeletesOnlyThePluginsOwnValues() {
        val store = Injekt.get<PreferenceStore>()
        // A value under a key carrying the installed plugin's id "demo", which the clear should
        // remove.
        store.getString("novel_plugin_demo_token").set("secret")
        // An app setting with the same prefix, which must survive the clear.
        store.getStringSet("novel_plugin_repos").set(setOf("https://repo.example"))
        runBlocking {
            // An installed plugin with id "demo", so that there is a plugin whose storage can be
            // cleared.
            Injekt.get<NovelPluginRepository>().upsert(
                NovelPlugin.Installed("demo", "Demo", "https://demo.example", "en", 1, "1", "https://demo.example/demo.js", null, null, null, false, "00", "https://repo.example", null),
            )
        }
        // Waits until the extension manager has picked the plugin up from the repository.
        composeRule.waitUntil(10_000) { Injekt.get<NovelExtensionManager>().installedPluginsFlow.value.isNotEmpty() }
        open("Category advanced", "Clear plugin storage")
        // isSet turns false once the key has been removed.
        composeRule.waitUntil(10_000) { !store.getString("novel_plugin_demo_token").isSet() }
        // The app's own plugin settings stay.
        assertEquals(setOf("https://repo.example"), store.getStringSet("novel_plugin_repos").get())
    }

    @Test
    fun advancedSetsTheHomeHubsRecentCardStyle() {
        open("Category advanced", "Home recent cards")
        composeRule.onNodeWithText("Classic").performClick()
        composeRule.waitForIdle()
        // The choice is stored as "classic" under this key, and the row's summary reflects it.
        assertEquals("classic", Injekt.get<UserProfilePreferences>().preferenceStore.getString("user_profile_home_hub_recent_card_mode").get())
        composeRule.onNodeWithText("Recent cards: Classic").assertExists()
    }

    @Test
    fun clearNovelDatabaseRemovesOnlyTheSelectedSourcesNonLibraryNovels() {
        val novels = Injekt.get<NovelRepository>()
        runBlocking {
            // Three novels: a library one and a browsed one in the local source, and one in
            // another source.
            listOf(
                Novel.create().copy(source = LocalNovelSource.ID, url = "/kept", title = "Kept", favorite = true),
                Novel.create().copy(source = LocalNovelSource.ID, url = "/browsed", title = "Browsed"),
                Novel.create().copy(source = 4242L, url = "/other", title = "Other source"),
            ).forEach { novels.insertNovel(it) }
        }
        open("Category advanced", "Clear novel database")
        // LocalNovelSource is listed as "Local source" once the counts have loaded.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Local source").fetchSemanticsNodes().isNotEmpty() }
        // Only the non-library novel counts; nothing is selected yet.
        composeRule.onNodeWithText("Delete").assertIsNotEnabled()
        // Selecting the source enables Delete, and Ok confirms the deletion.
        composeRule.onNodeWithText("Local source").performClick()
        composeRule.onNodeWithText("Delete").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        // The row disappears once the source has no non-library novels left.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Local source").fetchSemanticsNodes().isEmpty() }

        runBlocking {
            // Only the browsed novel is gone. The library novel and the other source's novel
            // remain.
            assertTrue(novels.getNovelByUrlAndSourceId(LocalNovelSource.ID, "/kept") != null)
            assertEquals(null, novels.getNovelByUrlAndSourceId(LocalNovelSource.ID, "/browsed"))
            assertTrue(novels.getNovelByUrlAndSourceId(4242L, "/other") != null)
        }
    }

    @Test
    fun clearMangaDatabaseCountsAndRemovesOnlyTheSelectedSourcesNonLibraryManga() {
        val mangas = Injekt.get<MangaRepository>()
        runBlocking {
            // Source 4343 has one library manga and two browsed manga. Source 4344 has one manga.
            listOf(
                Manga.create().copy(source = 4343L, url = "/kept", title = "Kept", favorite = true),
                Manga.create().copy(source = 4343L, url = "/browsed1", title = "Browsed 1"),
                Manga.create().copy(source = 4343L, url = "/browsed2", title = "Browsed 2"),
                Manga.create().copy(source = 4344L, url = "/other", title = "Other source"),
            ).forEach { mangas.insertManga(it) }
        }
        open("Category advanced", "Clear manga database")
        // The manga row is found by the text 4343.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("4343").fetchSemanticsNodes().isNotEmpty() }
        // The row counts the source's two non-library manga, not its library one.
        composeRule.onNode(hasText("4343") and hasClickAction()).assert(hasText("2"))
        // Select, delete and confirm, as for novels.
        composeRule.onNode(hasText("4343") and hasClickAction()).performClick()
        composeRule.onNodeWithText("Delete").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("4343").fetchSemanticsNodes().isEmpty() }

        runBlocking {
            // The library manga and the other source's manga stay, and browsed1 is deleted.
            assertTrue(mangas.getMangaByUrlAndSourceId("/kept", 4343L) != null)
            assertEquals(null, mangas.getMangaByUrlAndSourceId("/browsed1", 4343L))
            assertTrue(mangas.getMangaByUrlAndSourceId("/other", 4344L) != null)
        }
    }

    @Test
    fun clearAnimeDatabaseRemovesOnlyTheSelectedSourcesNonLibraryAnime() {
        val animes = Injekt.get<AnimeRepository>()
        runBlocking {
            // The same layout as the manga test, with sources 4545 and 4546.
            listOf(
                Anime.create().copy(source = 4545L, url = "/kept", title = "Kept", favorite = true),
                Anime.create().copy(source = 4545L, url = "/browsed", title = "Browsed"),
                Anime.create().copy(source = 4546L, url = "/other", title = "Other source"),
            ).forEach { animes.insertAnime(it) }
        }
        open("Category advanced", "Clear anime database")
        // The row is found by the text 4545. Selecting it, deleting and confirming should clear it
        // from the list.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("4545").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText("4545") and hasClickAction()).performClick()
        composeRule.onNodeWithText("Delete").performClick()
        composeRule.onNodeWithText("Ok").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("4545").fetchSemanticsNodes().isEmpty() }

        runBlocking {
            // Only the browsed anime of 4545 is removed.
            assertTrue(animes.getAnimeByUrlAndSourceId("/kept", 4545L) != null)
            assertEquals(null, animes.getAnimeByUrlAndSourceId("/browsed", 4545L))
            assertTrue(animes.getAnimeByUrlAndSourceId("/other", 4546L) != null)
        }
    }

    @Test
    fun cloudSyncOptionsAreSavedAndChaptersFollowTheLibrary() {
        open("Data storage", "Cloud sync options")
        // Scrolls until the Chapters checkbox is on screen.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Chapters"))
        // Each section's title repeats a checkbox label: the checkbox is the toggleable one.
        composeRule.onNode(hasText("Library") and isToggleable()).performClick()
        composeRule.waitForIdle()
        // With Library unchecked, Chapters can no longer be toggled.
        composeRule.onNode(hasText("Chapters") and isToggleable()).assertIsNotEnabled()
        // Achievements sits further down, so the list is scrolled before tapping it.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Achievements"))
        composeRule.onNode(hasText("Achievements") and isToggleable()).performClick()
        composeRule.waitForIdle()

        // Library and achievements are now off. Chapters keeps its true value even though its
        // checkbox is disabled.
        val options = Injekt.get<SyncPreferences>().getCloudSyncOptions()
        assertFalse(options.libraryEntries)
        assertFalse(options.achievements)
        assertTrue(options.chapters)
    }

    @Test
    fun treasuryAppliesAnUnlockedProfileTitleOnly() {
        runBlocking {
            // first waits for a list that contains chapters_1000, and single then picks that
            // achievement.
            val storyteller = Injekt.get<AchievementRepository>().getAll().first { all -> all.any { it.id == "chapters_1000" } }.single { it.id == "chapters_1000" }
            // Unlocking its rewards makes the Storyteller title available.
            Injekt.get<UnlockableManager>().unlockAchievementRewards(storyteller)
        }
        open("Treasury", "Treasury profile titles")
        // Titles whose achievement is still locked are not offered.
        composeRule.onAllNodesWithText("Deep reader").assertCountEquals(0)
        // Choosing the title stores its key, title_storyteller, as the profile title.
        composeRule.onNodeWithText("Storyteller").performClick()
        composeRule.waitForIdle()
        assertEquals("title_storyteller", Injekt.get<UserProfilePreferences>().profileTitle().get())
    }

    @Test
    fun treasuryAppliesAndClearsAnUnlockedBackgroundOnly() {
        runBlocking {
            val broadcast = Injekt.get<AchievementRepository>().getAll().first { all -> all.any { it.id == "void_broadcast_unlocked" } }
                .single { it.id == "void_broadcast_unlocked" }
            // The copy's unlockableId makes the rewards unlock the shadow_realm background.
            Injekt.get<UnlockableManager>().unlockAchievementRewards(broadcast.copy(unlockableId = "shadow_realm"))
        }
        // The stored background style, which is read after each tap.
        val style = Injekt.get<eu.kanade.domain.ui.UiPreferences>().specialBackgroundStyle()
        composeRule.openSettings()
        composeRule.openCategory("Treasury")
        // Matches the clickable node with the given title, which tells it apart from plain text
        // that shares the title.
        val shard = { title: String -> hasText(title) and hasClickAction() }
        // The list is scrolled to Neon orbit before the backgrounds are touched.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(shard("Neon orbit"))
        // A background whose achievement is still locked can't be applied.
        composeRule.onNode(shard("Void weeping red")).assertIsNotEnabled().performClick()
        composeRule.onNode(shard("Shadow realm")).performClick()
        composeRule.waitForIdle()
        // Applying Shadow realm stores shadow_realm.
        assertEquals("shadow_realm", style.get())
        // Tapping the active one takes it off again.
        composeRule.onNode(shard("Shadow realm")).performClick()
        composeRule.waitForIdle()
        // Tapping the applied background again resets the style to none.
        assertEquals("none", style.get())
    }

    @Test
    fun treasuryAppliesAndClearsAnUnlockedAvatarFrameAndTheTabGlow() {
        runBlocking {
            val broadcast = Injekt.get<AchievementRepository>().getAll().first { all -> all.any { it.id == "void_broadcast_unlocked" } }
                .single { it.id == "void_broadcast_unlocked" }
            val manager = Injekt.get<UnlockableManager>()
            // The same achievement copy is used twice to unlock both the avatar frame and the tab
            // glow.
            listOf("avatar_frame_trinity_orbit", "special_tab_glow").forEach { manager.unlockAchievementRewards(broadcast.copy(unlockableId = it)) }
        }
        val frame = Injekt.get<UserProfilePreferences>().avatarFrameStyle()
        // The tab glow is read from the raw boolean key show_tab_glow, which defaults to false.
        val glow = Injekt.get<eu.kanade.domain.ui.UiPreferences>().preferenceStore.getBoolean("show_tab_glow", false)
        composeRule.openSettings()
        composeRule.openCategory("Treasury")
        val shard = { title: String -> hasText(title) and hasClickAction() }
        // Scrolls to the titled entry, taps it and waits for idle, so each preference read follows
        // a settled tap.
        val tap = { title: String ->
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(shard(title))
            composeRule.onNode(shard(title)).performClick()
            composeRule.waitForIdle()
        }
        // The first tap turns the glow on, and the second turns it off.
        tap("Tab glow")
        assertEquals(true, glow.get())
        tap("Tab glow")
        assertEquals(false, glow.get())
        // Hologram is brought into view before its disabled state is checked.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(shard("Hologram"))
        // A frame whose achievement is still locked can't be applied.
        composeRule.onNode(shard("Hologram")).assertIsNotEnabled()
        // The first tap applies trinity_orbit. Tapping it again resets the frame to none.
        tap("Trinity orbit")
        assertEquals("trinity_orbit", frame.get())
        tap("Trinity orbit")
        assertEquals("none", frame.get())
    }
}
