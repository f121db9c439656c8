/*
 * Drives the Data storage settings of MainActivity through Compose test rules to create and
 * restore backups from end to end. Each UI test seeds repositories through Injekt and opens the
 * settings row. It then answers the system document picker with a cache-directory file through
 * Robolectric's shadow activity and waits for the tagged WorkManager job, which the synchronous
 * test executor runs. The create test decodes the written gzip protobuf file section by section.
 * The restore test writes such a file itself and checks what reached the repositories. A third
 * test calls the feed restorer directly.
 */
package eu.kanade.tachiyomi.data.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupAnime
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import eu.kanade.tachiyomi.data.backup.models.BackupMangaSeries
import eu.kanade.tachiyomi.data.backup.models.BackupSeriesEntryRef
import eu.kanade.tachiyomi.data.backup.create.creators.BackupAchievementProgress
import eu.kanade.tachiyomi.data.backup.create.creators.BackupDailyActivityLog
import tachiyomi.data.achievement.database.AchievementsDatabase
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionStore
import eu.kanade.tachiyomi.data.backup.models.BackupFeed
import eu.kanade.tachiyomi.data.backup.restore.BackupRestorer
import eu.kanade.tachiyomi.data.backup.models.BackupNovelSeries
import eu.kanade.tachiyomi.data.backup.models.BackupUserProfile
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import eu.kanade.tachiyomi.data.backup.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.StringPreferenceValue
import eu.kanade.tachiyomi.ui.setting.openCategory
import eu.kanade.tachiyomi.ui.setting.openSettings
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.protobuf.ProtoBuf
import okio.buffer
import okio.gzip
import okio.sink
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository
import tachiyomi.domain.source.repository.SavedSearchRepository
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.model.UserProfile
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.series.model.SeriesCoverMode
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** More → Settings → Create backup / Restore backup: the file the user picks is written, and read back into the library. */
@RunWith(RobolectricTestRunner::class)
class BackupStartTest {

    /**
     * Order 0 makes this the outer rule, so it takes effect before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val freshTabs = com.tadami.aurora.FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Before
    fun workManager() {
        // With a synchronous executor, enqueued backup work runs on the enqueuing thread instead
        // of a background pool. The activity must already exist, because it serves as the context.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            composeRule.activity,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    private fun openSettingsRow(title: String) {
        composeRule.openSettings()
        composeRule.openCategory("Data storage")
        // The row may lie below the visible area, so it is scrolled into view before the click.
        composeRule.onNodeWithText(title).performScrollTo().performClick()
        composeRule.waitForIdle()
    }

    /** The system picker: answers the next activity request with [file]. */
    private fun pick(action: String, file: File) {
        val activity = shadowOf(composeRule.activity)
        // This is the last request the app started for a result, and asserting its action shows
        // which picker the UI opened.
        val request = activity.nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // Answers as the system picker would: RESULT_OK, with the file's URI as the intent data.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        composeRule.waitForIdle()
    }

    private fun awaitWork(tag: String) {
        // Polls for up to 30 seconds until any work with the tag has finished.
        composeRule.waitUntil(30_000) {
            WorkManager.getInstance(composeRule.activity).getWorkInfosByTag(tag).get().any { it.state.isFinished }
        }
        // A finished state is not enough: exactly one work must carry the tag, and it must have
        // succeeded.
        assertEquals(
            WorkInfo.State.SUCCEEDED,
            WorkManager.getInstance(composeRule.activity).getWorkInfosByTag(tag).get().single().state,
        )
    }

    @Test
    fun createBackupWritesTheLibraryToThePickedFile() {
        runBlocking {
            // The novel is a favourite, like every entry the test expects back. Vagabond below is
            // not a favourite and is left out of the exported manga.
            val novelId = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 7, url = "/lord", title = "Lord of Mysteries", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_categoriesQueries.insertCategory("Reading", 0, 0, false)
                novel_chaptersQueries.insert(novelId, "/c1", "Chapter 1", null, true, false, 3, 1.0, 0, 0, 0, null, 1)
            }
            // The category is looked up by name because its id is assigned by the database.
            val categoryId = Injekt.get<NovelCategoryRepository>().getCategories().single { it.name == "Reading" }.id
            Injekt.get<NovelCategoryRepository>().setNovelCategories(novelId, listOf(categoryId))
            // Not in the library; it takes the first id, so the series' id and its manga's differ.
            Injekt.get<MangaRepository>().insertManga(Manga.create().copy(source = 9, url = "/vagabond", title = "Vagabond"))
            val berserk = Injekt.get<MangaRepository>().insertManga(Manga.create().copy(source = 9, url = "/berserk", title = "Berserk", favorite = true))!!
            val series = Injekt.get<MangaSeriesRepository>()
            val seriesId = series.insertSeries(MangaSeries(0, "Dark fantasy", null, 0, 0, 0, 0, false, SeriesCoverMode.AUTO, null))
            // The entry links the series to Berserk by manga id, while the backup must name it by
            // source and URL (9, "/berserk").
            series.insertEntry(MangaSeriesEntry(0, seriesId, 0, berserk))
            Injekt.get<MangaDatabaseHandler>().await { categoriesQueries.insertCategory("Classics", 0, 0, false) }
            Injekt.get<MangaCategoryRepository>().setMangaCategories(berserk, Injekt.get<MangaCategoryRepository>().getCategories().filter { it.name == "Classics" }.map { it.id })
            CreateNovelSeries(Injekt.get<NovelSeriesRepository>()).await("Mysteries", listOf(novelId))
            // The feed refers to this saved search by id, and the export must inline the search's
            // name and query into the feed.
            val searchId = Injekt.get<SavedSearchRepository>().insert(SavedSearch(0, 7, SourceType.NOVEL, "Cultivation", "qi", null))
            Injekt.get<FeedSavedSearchRepository>().insert(FeedSavedSearch(0, 7, SourceType.NOVEL, FeedListingType.SAVED_SEARCH, searchId, true, 0))
            val animeId = Injekt.get<AnimeRepository>()
                .insertAnime(Anime.create().copy(source = 5, url = "/frieren", title = "Frieren", favorite = true))!!
            // The episode's seen mark and position 840 must come back as read and lastPageRead.
            Injekt.get<EpisodeRepository>().addAll(listOf(Episode(-1, animeId, "/frieren/1", "Episode 1", true, false, 840, 1440, 1.0)))
            Injekt.get<AchievementRepository>().insertOrUpdateProgress(AchievementProgress.createStandard("first_chapter", 1, 1, true, 7L))
            Injekt.get<UserProfileRepository>().saveProfile(UserProfile(username = "Kei", level = 2, totalXP = 150))
            Injekt.get<AchievementsDatabase>().database.activity_logQueries.upsert("2026-01-02", 1, 0, 3, 0, 1, 0, 0, 0)
            Injekt.get<NovelExtensionStoreRepository>().upsertStore(
                ExtensionStore("https://store.example/index.min.json", "Example", null, "ab12", ExtensionStore.Contact("https://store.example", null), false, null),
            )
        }
        // A plain preference, set outside the databases, shows that preferences are exported as
        // well.
        Injekt.get<PreferenceStore>().getString("backup_test_key").set("kept")
        val file = File(composeRule.activity.cacheDir, "library.tachibk")

        openSettingsRow("Create backup")
        // Matching on a click action as well picks the control that starts the backup among the
        // nodes showing this text.
        composeRule.onNode(hasText("Create backup") and hasClickAction()).performScrollTo().performClick()
        // The app must ask to create a new document, and the picked file is where the backup gets
        // written.
        pick(Intent.ACTION_CREATE_DOCUMENT, file)
        awaitWork("BackupCreator")

        // The file is read back as gzip-compressed protobuf in the app's Backup schema.
        val backup = ProtoBuf.decodeFromByteArray(Backup.serializer(), file.source().gzip().buffer().use { it.readByteArray() })
        val novel = backup.backupNovel.single()
        assertEquals("Lord of Mysteries", novel.title)
        // Chapter progress is kept: the stored chapter's lastPageRead is 3.
        assertEquals(listOf("/c1" to 3L), novel.chapters.map { it.url to it.lastPageRead })
        // Entries refer to categories by the category's order value rather than its id. The
        // restore test uses the same numbering, where Classics has order 2 and Berserk lists 2.
        assertEquals(listOf(0L), novel.categories)
        assertEquals(listOf("Reading"), backup.backupNovelCategories.map { it.name })
        assertTrue(backup.backupPreferences.any { it.key == "backup_test_key" && it.value == StringPreferenceValue("kept") })
        assertEquals(listOf("Example"), backup.backupNovelExtensionStore.map { it.name })
        assertEquals(listOf("Berserk"), backup.backupManga.map { it.title })
        assertEquals(listOf("Frieren"), backup.backupAnime.map { it.title })
        // Series entries are named by source and URL, which is how restore finds the manga again
        // under new ids.
        assertEquals(listOf("Dark fantasy" to listOf(9L to "/berserk")), backup.backupMangaSeries.map { s -> s.title to s.entries.map { it.source to it.url } })
        assertEquals(listOf("Classics"), backup.backupCategories.map { it.name })
        assertEquals(listOf(0L), backup.backupManga.single().categories)
        assertEquals(listOf("Mysteries" to listOf(7L to "/lord")), backup.backupNovelSeries.map { s -> s.title to s.entries.map { it.source to it.url } })
        assertEquals(listOf(Triple(7L, "Cultivation", "qi")), backup.backupFeeds.map { Triple(it.source, it.savedSearchName, it.savedSearchQuery) })
        // Episodes reuse the chapter fields: the seen mark goes into read and the position into
        // lastPageRead.
        assertEquals(listOf(Triple("/frieren/1", true, 840L)), backup.backupAnime.single().episodes.map { Triple(it.url, it.read, it.lastPageRead) })
        assertTrue(backup.backupAchievements.any { it.achievementId == "first_chapter" && it.isUnlocked })
        // Unlocks during the test may add XP.
        assertEquals("Kei" to 2, backup.backupUserProfile!!.let { it.username to it.level })
        assertTrue(BackupDailyActivityLog("2026-01-02", 3, 0, 1) in backup.backupActivityLog)
        // The manga's source is not installed: it is kept under its id.
        assertEquals(listOf(9L to "9"), backup.backupSources.map { it.sourceId to it.name })
    }

    @Test
    fun restoreBackupMergesThePickedFileIntoTheLibrary() {
        // Already stored: the novel, with less progress than the backup has.
        val novelId = runBlocking {
            val id = Injekt.get<NovelRepository>()
                .insertNovel(Novel.create().copy(source = 7, url = "/lord", title = "Lord of Mysteries", favorite = true))!!
            Injekt.get<NovelDatabaseHandler>().await {
                novel_chaptersQueries.insert(id, "/c1", "Chapter 1", null, false, false, 1, 1.0, 0, 0, 0, null, 1)
            }
            id
        }
        // Stored anime with one episode half seen; stored progress of an achievement.
        val animeId = runBlocking {
            val id = Injekt.get<AnimeRepository>().insertAnime(Anime.create().copy(source = 5, url = "/frieren", title = "Frieren", favorite = true))!!
            Injekt.get<EpisodeRepository>().addAll(listOf(Episode(-1, id, "/frieren/1", "Episode 1", false, false, 600, 1440, 1.0)))
            Injekt.get<AchievementRepository>().insertOrUpdateProgress(AchievementProgress.createStandard("page_turner", 40, 100, false, 7L))
            id
        }
        // Categories are matched by order: Berserk's 2 is Classics, the novel's 4 is Favourites
        // and Delicious in Dungeon's 0 is Airing. Series entries carry source, URL and position.
        val backup = Backup(
            backupManga = listOf(BackupManga(source = 9, url = "/berserk", title = "Berserk", categories = listOf(2)), BackupManga(source = 9, url = "/vagabond", title = "Vagabond")),
            backupCategories = listOf(BackupCategory("Classics", order = 2)),
            backupAnimeCategories = listOf(BackupCategory("Airing", order = 0)),
            backupNovelSeries = listOf(BackupNovelSeries("Pathways", entries = listOf(BackupSeriesEntryRef(7, "/shadow", 1), BackupSeriesEntryRef(7, "/lord", 0)))),
            backupFeeds = listOf(BackupFeed(source = 7, global = true, feedOrder = 1, mediaType = 2, savedSearchName = "Cultivation", savedSearchQuery = "qi", listingType = 2)),
            backupMangaSeries = listOf(
                BackupMangaSeries("Seinen", entries = listOf(BackupSeriesEntryRef(9, "/vagabond", 1), BackupSeriesEntryRef(9, "/berserk", 0))),
            ),
            backupAnime = listOf(
                BackupAnime(
                    source = 5, url = "/frieren", title = "Frieren",
                    episodes = listOf(BackupChapter("/frieren/1", "Episode 1", read = true, lastPageRead = 300), BackupChapter("/frieren/2", "Episode 2")),
                ),
                BackupAnime(source = 5, url = "/dungeon", title = "Delicious in Dungeon", categories = listOf(0)),
            ),
            backupAchievements = listOf(BackupAchievementProgress("page_turner", 25, 100), BackupAchievementProgress("first_chapter", 1, 1, true, 3L)),
            backupNovel = listOf(
                BackupNovel(
                    source = 7, url = "/lord", title = "Lord of Mysteries", categories = listOf(4),
                    chapters = listOf(
                        BackupChapter("/c1", "Chapter 1", read = true, lastPageRead = 5),
                        BackupChapter("/c2", "Chapter 2"),
                    ),
                ),
                BackupNovel(source = 7, url = "/shadow", title = "Shadow Slave"),
            ),
            backupNovelCategories = listOf(BackupCategory("Favourites", order = 4)),
            backupUserProfile = BackupUserProfile("Reader", level = 3, currentXP = 20, totalXP = 220),
            backupActivityLog = listOf(BackupDailyActivityLog("2026-01-02", chaptersRead = 12)),
            backupPreferences = listOf(BackupPreference("backup_test_key", StringPreferenceValue("restored"))),
            backupNovelExtensionStore = listOf(BackupExtensionStore("https://store.example/index.min.json", "Example", signingKey = "ab12")),
        )
        val file = File(composeRule.activity.cacheDir, "restore.tachibk")
        // The file is written the way the creator writes it, as protobuf inside gzip.
        file.outputStream().sink().gzip().buffer().use { it.write(ProtoBuf.encodeToByteArray(Backup.serializer(), backup)) }

        openSettingsRow("Restore backup")
        // Unlike create, the picker opens straight from the row, and Restore is confirmed after
        // the file is chosen.
        pick(Intent.ACTION_OPEN_DOCUMENT, file)
        composeRule.onNode(hasText("Restore") and hasClickAction()).performClick()
        // The checks below read the repositories only after this work has succeeded.
        awaitWork("BackupRestore")

        runBlocking {
            val chapters = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId).sortedBy { it.url }
            // Chapter 1 takes the backup's read mark and its progress 5 over the smaller stored
            // value. Chapter 2 is added unread at 0.
            assertEquals(listOf(Triple("/c1", true, 5L), Triple("/c2", false, 0L)), chapters.map { Triple(it.url, it.read, it.lastPageRead) })
            // The backup's category order 4 resolves to the restored Favourites category.
            assertEquals(listOf("Favourites"), Injekt.get<NovelCategoryRepository>().getCategoriesByNovelId(novelId).map { it.name })
            // Shadow Slave is new to the library and is restored as a favourite next to the
            // existing novel.
            assertEquals(listOf("Lord of Mysteries", "Shadow Slave"), Injekt.get<NovelRepository>().getNovelFavorites().map { it.title }.sorted())
        }
        // The backup's preference value is written to the PreferenceStore.
        assertEquals("restored", Injekt.get<PreferenceStore>().getString("backup_test_key").get())
        runBlocking {
            // The seen mark comes from the backup, the further position stays; the new episode and anime are added.
            val episodes = Injekt.get<EpisodeRepository>().getEpisodeByAnimeId(animeId).sortedBy { it.url }
            assertEquals(listOf(Triple("/frieren/1", true, 600L), Triple("/frieren/2", false, 0L)), episodes.map { Triple(it.url, it.seen, it.lastSecondSeen) })
            assertTrue(Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/dungeon", 5)!!.favorite)
            // The series is rebuilt around the restored manga, in the backup's order.
            val series = Injekt.get<MangaSeriesRepository>().getLibrarySeriesWithEntries().first().single()
            assertEquals("Seinen", series.series.title)
            val berserk = Injekt.get<MangaRepository>().getMangaByUrlAndSourceId("/berserk", 9)!!.id
            // The backup places Vagabond at position 1 and Berserk at 0, so position 0 must hold
            // Berserk's id in this database.
            assertEquals(berserk, Injekt.get<MangaSeriesRepository>().getEntriesForSeries(series.series.id).first().single { it.position == 0 }.mangaId)
            // Berserk's category 2 resolves by order to Classics.
            assertEquals(listOf("Classics"), Injekt.get<MangaCategoryRepository>().getCategoriesByMangaId(berserk).map { it.name })
            val dungeon = Injekt.get<AnimeRepository>().getAnimeByUrlAndSourceId("/dungeon", 5)!!.id
            // Category 0 of Delicious in Dungeon resolves among the anime categories, to Airing.
            assertEquals(listOf("Airing"), Injekt.get<AnimeCategoryRepository>().getCategoriesByAnimeId(dungeon).map { it.name })
            // The novel series is rebuilt in the backup's order; the feed shows its saved search again.
            val novelSeries = Injekt.get<NovelSeriesRepository>().getLibrarySeriesWithEntries().first().single()
            // Lord of Mysteries at position 0 comes first, although the backup lists Shadow Slave
            // first.
            assertEquals("Pathways" to listOf("Lord of Mysteries", "Shadow Slave"), novelSeries.series.title to novelSeries.novels.map { it.novel.title })
            val feed = Injekt.get<FeedSavedSearchRepository>().getGlobal(SourceType.NOVEL).single()
            val search = Injekt.get<SavedSearchRepository>().getById(feed.savedSearch!!)!!
            // The backup's listingType 2 comes back as SAVED_SEARCH. Its inline name and query are
            // recreated as a saved search that the feed points at.
            assertEquals(Triple(FeedListingType.SAVED_SEARCH, "Cultivation", "qi"), Triple(feed.listingType, search.name, search.query))
            val progress = Injekt.get<AchievementRepository>().getAllProgress().first().associateBy { it.achievementId }
            // The stored progress of 40 is larger than the backup's 25, so it is kept.
            assertEquals(40, progress.getValue("page_turner").progress)
            // An achievement that exists only in the backup is added together with its unlocked
            // state.
            assertTrue(progress.getValue("first_chapter").isUnlocked)
            val profile = Injekt.get<UserProfileRepository>().getProfileSync()!!
            assertEquals("Reader" to 3, profile.username to profile.level)
            // The check is at least 220 rather than equal, since unlocks during the test may add
            // XP.
            assertTrue(profile.totalXP >= 220)
            val day = Injekt.get<AchievementsDatabase>().database.activity_logQueries.getActivityForDate("2026-01-02").executeAsOne()
            // The day's chaptersRead of 12 comes from the backup, and its level equals the
            // restored profile's level 3.
            assertEquals(12L to 3L, day.chapters_read to day.level)
        }
        val store = runBlocking { Injekt.get<NovelExtensionStoreRepository>().getAll() }.single { it.name == "Example" }
        // The backup's signingKey is stored as the store's signing key fingerprint.
        assertEquals("https://store.example/index.min.json" to "ab12", store.indexUrl to store.signingKeyFingerprint)
    }

    @Test
    fun aFeedTiedToOneSourceIsStoredOnceWhenRestoredTwice() = runBlocking {
        // The restorer is built directly, without the UI, so its feed restorer can be called
        // twice.
        val restorer = BackupRestorer(composeRule.activity, BackupNotifier(composeRule.activity), false)
        // This per-source feed has no saved search, and running it a second time must not add a
        // copy.
        repeat(2) { restorer.feedRestorer.restoreFeeds(listOf(BackupFeed(source = 7, global = false, feedOrder = 1, mediaType = 2, listingType = 1))) }
        // Exactly one row remains: source 7, not global.
        assertEquals(listOf(7L to false), Injekt.get<FeedSavedSearchRepository>().getAll(SourceType.NOVEL).map { it.source to it.global })
    }
}
