/*
 * Tests the achievement engine end to end under Robolectric, over in-memory SQLite databases.
 * setUp builds the achievements database, the manga, anime and novel library databases and an
 * AchievementHandler wired to all of them, then loads the bundled definitions so every test starts
 * with them stored. Most tests call handler.processEvent and check the stored result at once.
 * Others start the handler, emit on the event bus and poll the repository, because that path
 * finishes on another coroutine. Library rows are written with raw SQL through the manga and anime
 * drivers, so rules that count the libraries see real rows.
 */
package tachiyomi.data.achievement

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.AchievementRuleRegistry
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.data.achievement.handler.SessionManager
import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.FeatureBasedAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.handler.checkers.TimeBasedAchievementChecker
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.achievement.localization.DefinitionTextResolver
import tachiyomi.data.handlers.anime.AndroidAnimeDatabaseHandler
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.AndroidMangaDatabaseHandler
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.data.testAdapter
import tachiyomi.mi.data.AnimeDatabase
import tachiyomi.novel.data.NovelDatabase
import tachiyomi.data.achievement.handler.RuleContextImpl
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.model.ActivityType
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository

@RunWith(RobolectricTestRunner::class)
class AchievementEngineTest {

    private lateinit var driver: AndroidSqliteDriver
    private lateinit var database: AchievementsDatabase
    private lateinit var repository: AchievementRepositoryImpl
    private lateinit var activity: ActivityDataRepositoryImpl
    private lateinit var eventBus: AchievementEventBus
    private lateinit var handler: AchievementHandler
    private lateinit var loader: AchievementLoader
    private lateinit var collector: FeatureUsageCollector
    private lateinit var unlockables: UnlockableManager
    private lateinit var mangaDriver: AndroidSqliteDriver
    private lateinit var animeDriver: AndroidSqliteDriver
    private lateinit var mangaHandler: MangaDatabaseHandler
    private lateinit var animeHandler: AnimeDatabaseHandler
    private lateinit var novelHandler: NovelDatabaseHandler

    @Before
    fun setUp() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // With a null database name, AndroidSqliteDriver opens an in-memory database, so each test
        // gets a freshly created schema and leaves no file behind.
        driver = AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, context, null)
        database = AchievementsDatabase(driver)
        repository = AchievementRepositoryImpl(database)
        activity = ActivityDataRepositoryImpl(database)
        eventBus = AchievementEventBus()
        val streak = StreakAchievementChecker(database)
        val profiles = UserProfileManager(UserProfileRepositoryImpl(database))
        collector = FeatureUsageCollector()
        unlockables = UnlockableManager(context.getSharedPreferences("achievement_unlockables", Context.MODE_PRIVATE), profiles)
        mangaDriver = AndroidSqliteDriver(tachiyomi.data.Database.Schema, context, null)
        mangaHandler = AndroidMangaDatabaseHandler(tachiyomi.data.Database(mangaDriver, testAdapter, testAdapter), mangaDriver)
        animeDriver = AndroidSqliteDriver(AnimeDatabase.Schema, context, null)
        animeHandler = AndroidAnimeDatabaseHandler(AnimeDatabase(animeDriver, testAdapter, testAdapter), animeDriver)
        val novelDriver = AndroidSqliteDriver(NovelDatabase.Schema, context, null)
        novelHandler = AndroidNovelDatabaseHandler(NovelDatabase(novelDriver, testAdapter, testAdapter), novelDriver)
        // The same manga, anime and novel handlers go to the diversity checker and to the handler
        // itself, so rules and checkers read the libraries the tests fill. The three entry
        // repositories are throwing proxies, so any rule that reaches them fails the test instead
        // of silently returning data.
        handler = AchievementHandler(
            eventBus, repository,
            DiversityAchievementChecker(mangaHandler, animeHandler, novelHandler),
            streak, TimeBasedAchievementChecker(), FeatureBasedAchievementChecker(), collector,
            PointsManager(database), unlockables,
            mangaHandler, animeHandler, novelHandler,
            unused<MangaRepository>(), unused<AnimeRepository>(), unused<NovelRepository>(),
            profiles, activity, AchievementRuleRegistry(streak),
        )
        // ignoreUnknownKeys lets a definition file carry fields the model does not declare without
        // failing the parse.
        loader = AchievementLoader(context, repository, Json { ignoreUnknownKeys = true }, DefinitionTextResolver())
        // The definitions are stored once here for every test. The count this call returns is
        // dropped; definitionsLoadFromAssetsOnce checks that a second call returns 0.
        loader.loadAchievements()
        // runBlocking yields its last expression and JUnit needs a Unit method, so this line keeps
        // setUp's type Unit rather than the loader's count.
        Unit
    }

    @After
    fun tearDown() = driver.close()

    /** The entry repositories, which no rule asks; any call fails. */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
    ) { _, method, _ -> error("unexpected call ${method.name}") } as T

    /**
     * Takes the first value of the progress flow. It is null when no row exists for the id, which
     * several tests assert to show that an event never touched an achievement.
     */
    private suspend fun progress(id: String) = repository.getProgress(id).first()

    @Test
    fun definitionsLoadFromAssetsOnce() = runBlocking {
        val all = repository.getAll().first()
        // The secret achievement must arrive with its secret flag and a non-empty rewards list;
        // the !! fails the test if rewards were not stored at all.
        assertTrue(all.any { it.id == "void_broadcast_unlocked" && it.isSecret && it.rewards!!.isNotEmpty() })
        // A second load over an unchanged store writes nothing and so returns 0.
        assertEquals(0, loader.loadAchievements())

        // A stored definition that lost its rewards is written again from the file.
        val stored = all.first { it.id == "streak_30" }
        repository.insertAchievement(stored.copy(rewards = null))
        // The stored copy now differs from the file, so the load must report at least one write.
        assertTrue(loader.loadAchievements() > 0)
        // The restored rewards are compared with the ones read before the overwrite.
        assertEquals(stored.rewards, repository.getAll().first().first { it.id == "streak_30" }.rewards)
    }

    @Test
    fun chapterReadOnTheBusUnlocksAndIsStored() = runBlocking {
        // The event below goes through the bus rather than processEvent, so it is handled away
        // from the test's own call, hence the polling.
        handler.start()
        eventBus.tryEmit(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 1))
        // The loop gives up after 100 rounds of 50 ms, about 5 seconds; the assertions after it
        // then fail on the last state instead of hanging the run.
        var waited = 0
        // The unlock is stored before its points and count: wait for the profile too.
        val profileQuery = database.database.user_profileQueries.getDefaultProfile()
        while ((progress("first_chapter")?.isUnlocked != true ||
                profileQuery.executeAsOneOrNull()?.achievements_unlocked != 1L) && waited < 100
        ) {
            delay(50)
            waited++
        }
        val unlocked = progress("first_chapter")!!
        assertTrue(unlocked.isUnlocked)
        assertTrue(unlocked.unlockedAt != null)
        // The same single read also moves the tiered page_turner count to 1, well below its first
        // tier.
        assertEquals(1, progress("page_turner")!!.progress)
        // Points of the unlock and the day's activity were stored too.
        val profile = database.database.user_profileQueries.getDefaultProfile().executeAsOne()
        // The profile holds first_chapter's 10 XP and one unlock, and today's activity row counts
        // the chapter.
        assertEquals(10L, profile.total_xp)
        assertEquals(1L, profile.achievements_unlocked)
        val today = database.database.activity_logQueries
            .getActivityForDate(LocalDate.now().toString()).executeAsOne()
        assertEquals(1L, today.chapters_read)
    }

    @Test
    fun thresholdIsReachedOnlyAtTheLastStep() = runBlocking {
        // Nine clicks stay one short of logo_enthusiast's threshold: progress 9, still locked.
        repeat(9) { handler.processEvent(AchievementEvent.FeatureUsed(AchievementEvent.Feature.LOGO_CLICK)) }
        assertEquals(9, progress("logo_enthusiast")!!.progress)
        assertFalse(progress("logo_enthusiast")!!.isUnlocked)

        // The tenth click reaches the threshold, and processEvent returns exactly the achievements
        // this one event unlocked.
        val unlocked = handler.processEvent(AchievementEvent.FeatureUsed(AchievementEvent.Feature.LOGO_CLICK))
        assertEquals(listOf("logo_enthusiast"), unlocked.map { it.id })
        assertTrue(progress("logo_enthusiast")!!.isUnlocked)
    }

    @Test
    fun unlockedAchievementIsNotCountedOrRewardedAgain() = runBlocking {
        val first = handler.processEvent(AchievementEvent.NovelCompleted(novelId = 3L))
        assertEquals(listOf("novel_completed"), first.map { it.id })
        val unlockedAt = progress("novel_completed")!!.unlockedAt

        // A second novel completion unlocks nothing, keeps progress at 1 and keeps the first
        // unlock time.
        val second = handler.processEvent(AchievementEvent.NovelCompleted(novelId = 4L))
        assertTrue(second.isEmpty())
        assertEquals(1, progress("novel_completed")!!.progress)
        assertEquals(unlockedAt, progress("novel_completed")!!.unlockedAt)
        val profile = database.database.user_profileQueries.getDefaultProfile().executeAsOne()
        // 20 XP is the points of the single unlock; the repeated event added none.
        assertEquals(20L, profile.total_xp)
        // Events of another medium leave the achievement alone.
        handler.processEvent(AchievementEvent.MangaCompleted(mangaId = 5L))
        // null shows that no anime_completed row was created at all, not even one at zero.
        assertEquals(null, progress("anime_completed"))
    }

    @Test
    fun streakCountsConsecutiveDaysUpToAGap() = runBlocking {
        val today = LocalDate.now()
        val logs = database.database.activity_logQueries
        // Activity is seeded for 1, 2 and 4 days ago only, leaving 3 days ago empty.
        listOf(1L, 2L, 4L).forEach { daysAgo ->
            logs.upsert(today.minusDays(daysAgo).toString(), 1, 1, 3, 0, 0, 0, 0, 0)
        }
        // This event supplies today, the one day not seeded, which makes the run three days long.
        handler.processEvent(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 2))
        // Today, yesterday and the day before; the missing third day ends the run.
        assertEquals(3, progress("streak_7")!!.progress)
        // 3 is below the 7-day threshold, so streak_7 stays locked.
        assertFalse(progress("streak_7")!!.isUnlocked)
    }

    @Test
    fun activityDataGivesOneEntryPerDayWithLevels() = runBlocking {
        // Five reads of 1,000 ms go into the single row for today, for a duration_ms of 5,000.
        repeat(5) { activity.recordReading(1_000L) }
        activity.recordAppOpen()
        // A window of 3 gives one entry per day, oldest first and ending today; the earlier days
        // have no activity and so level 0.
        val days = activity.getActivityData(3).first()
        assertEquals(3, days.size)
        assertEquals(LocalDate.now(), days.last().date)
        assertEquals(2, days.last().level)
        assertEquals(ActivityType.READING, days.last().type)
        assertEquals(0, days.first().level)
        val row = database.database.activity_logQueries.getActivityForDate(LocalDate.now().toString()).executeAsOne()
        assertEquals(5_000L, row.duration_ms)
        assertEquals(1L, row.app_opens)
        // calculateActivityTypeAndLevel is a pure companion function, checked directly: these
        // arguments give WATCHING at level 4.
        assertEquals(ActivityType.WATCHING to 4, ActivityDataRepositoryImpl.calculateActivityTypeAndLevel(3, 10, 0, 0))
    }

    @Test
    fun levelsGrowByOneHundredPerLevel() {
        // The expected values fit level n needing n times 100 XP. 99 XP is 99 of 100 into level 1;
        // 100 starts level 2 at 0 of 200; 300 is 100 plus 200, so level 3 starts at 0 of 300.
        assertEquals(Triple(1L, 99L, 100L), PointsManager.levelFor(99))
        assertEquals(Triple(2L, 0L, 200L), PointsManager.levelFor(100))
        assertEquals(Triple(3L, 0L, 300L), PointsManager.levelFor(300))
    }

    @Test
    fun sessionAtNightUnlocksOnlyTheNightWindow() = runBlocking {
        // Only the hour is set, so date and minutes stay those of now, and the time is 2 a.m.
        // today.
        val twoAm = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 2)
        }.timeInMillis
        // onSessionStart must put exactly one event on the bus, or single() fails. That event is
        // then handled directly.
        SessionManager(eventBus, collector).onSessionStart(twoAm)
        val unlocked = handler.processEvent(eventBus.events.replayCache.single())
        assertEquals(listOf("night_owl"), unlocked.map { it.id })
        // At 2 a.m. early_bird gets no progress row at all, while night_owl unlocks.
        assertEquals(null, progress("early_bird"))
        // Handling the session start also counts one app open in today's activity row.
        assertEquals(1L, database.database.activity_logQueries.getActivityForDate(LocalDate.now().toString()).executeAsOne().app_opens)
    }

    @Test
    fun rewardsGoToUnlockablesAndProfile() = runBlocking {
        val all = repository.getAll().first()
        // Rewards are applied straight from the definitions, without unlocking the achievements
        // through the handler.
        unlockables.unlockAchievementRewards(all.first { it.id == "void_broadcast_unlocked" })
        unlockables.unlockAchievementRewards(all.first { it.id == "streak_30" })
        // The unlocked set is the union of both achievements' rewards. The profile's
        // unlocked_themes JSON array holds only theme_ember of the three.
        assertEquals(setOf("void_broadcast", "aura_void", "theme_ember"), unlockables.getUnlockedUnlockables())
        val profile = database.database.user_profileQueries.getDefaultProfile().executeAsOne()
        assertEquals("[\"theme_ember\"]", profile.unlocked_themes)
    }

    @Test
    fun migrationFromVersion5KeepsOldActivityAndStats() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A second in-memory database is created at the current schema and then cut back to the
        // version-5 shape. Its activity and profile tables are dropped, the old activity and stats
        // tables are recreated with one row each, and the tier columns leave achievement_progress.
        val old = AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, context, null)
        listOf(
            "DROP TABLE activity_log", "DROP TABLE user_profile",
            "CREATE TABLE achievement_activity_log (date INTEGER NOT NULL, chapter_count INTEGER NOT NULL, episode_count INTEGER NOT NULL, last_updated INTEGER NOT NULL)",
            "INSERT INTO achievement_activity_log VALUES (86400000, 7, 1, 5)",
            "CREATE TABLE user_stats (id INTEGER NOT NULL PRIMARY KEY, level INTEGER NOT NULL, total_points INTEGER NOT NULL, achievements_unlocked INTEGER NOT NULL)",
            "INSERT INTO user_stats VALUES (1, 3, 250, 4)",
            "ALTER TABLE achievement_progress DROP COLUMN current_tier",
            "ALTER TABLE achievement_progress DROP COLUMN max_tier",
            "ALTER TABLE achievement_progress DROP COLUMN tier_progress",
            "ALTER TABLE achievement_progress DROP COLUMN tier_max_progress",
        ).forEach { old.execute(null, it, 0) }
        // Columns of versions 8 and 9 go too, so the upgrade can add them again.
        old.execute(null, "CREATE TABLE achievements_v5 AS SELECT id, type, category, threshold, points, title, description, badge_icon, is_hidden, is_secret, unlockable_id, version, created_at FROM achievements", 0)
        // Dropping the original and renaming the copy leaves an achievements table with only the
        // listed columns.
        old.execute(null, "DROP TABLE achievements", 0)
        old.execute(null, "ALTER TABLE achievements_v5 RENAME TO achievements", 0)

        // migrate runs every step from version 5 up to 9 on the cut-back database.
        tachiyomi.db.achievement.AchievementsDatabase.Schema.migrate(old, 5, 9)

        val migrated = AchievementsDatabase(old).database
        val day = migrated.activity_logQueries.getActivityForDate("1970-01-02").executeAsOne()
        // The old row's 7 chapters become a READING day at level 2 with chapters_read 7.
        assertEquals(2L, day.level)
        assertEquals(ActivityType.READING.ordinal.toLong(), day.type)
        assertEquals(7L, day.chapters_read)
        val profile = migrated.user_profileQueries.getDefaultProfile().executeAsOne()
        // The old user_stats total_points of 250 and its 4 unlocks carry into the profile's
        // total_xp and achievements_unlocked.
        assertEquals(250L, profile.total_xp)
        assertEquals(4L, profile.achievements_unlocked)
        // The achievements table is empty after the migration; no old definition rows survive it.
        assertEquals(0, migrated.achievementsQueries.selectAll().executeAsList().size)
        old.close()
    }

    @Test
    fun tieredAchievementUnlocksTierByTier() = runBlocking {
        val pageTurner = repository.getAll().first().single { it.id == "page_turner" }
        // page_turner's tiers sit at 10, 50 and 100 chapters.
        assertEquals(listOf(10, 50, 100), pageTurner.tiers!!.map { it.threshold })

        val reached = mutableListOf<String>()
        // Fifty reads with chapter numbers 0 to 49; the titles each call unlocks are collected in
        // order.
        repeat(50) { handler.processEvent(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = it)).mapTo(reached) { it.title } }
        assertEquals(listOf("First chapter", "Page turner I", "Page turner II"), reached)
        val entry = progress("page_turner")!!
        assertTrue(entry.isUnlocked)
        // The entry is unlocked from its first tier on. It sits at tier 2 of 3, and
        // tierMaxProgress is the next threshold, 100.
        assertEquals(2, entry.currentTier)
        assertEquals(3, entry.maxTier)
        assertEquals(100, entry.tierMaxProgress)
        // First chapter 10, tier I 10, tier II 25; the achievement counts once.
        val profile = database.database.user_profileQueries.getDefaultProfile().executeAsOne()
        assertEquals(45L, profile.total_xp)
        assertEquals(2L, profile.achievements_unlocked)
    }

    @Test
    fun oldProgressIsMergedIntoTheTieredAchievement() = runBlocking {
        // A database from before page_turner: only the separate 100-chapter achievement, 60 read.
        repository.deleteAchievement("page_turner")
        val old = tachiyomi.domain.achievement.model.Achievement(
            "manga_reader_100", tachiyomi.domain.achievement.model.AchievementType.QUANTITY,
            tachiyomi.domain.achievement.model.AchievementCategory.MANGA, threshold = 100, points = 50, title = "Page turner",
        )
        repository.insertAchievement(old)
        // The legacy row holds 60 of 100 and is not unlocked.
        repository.insertOrUpdateProgress(tachiyomi.domain.achievement.model.AchievementProgress.createStandard("manga_reader_100", 60, 100, false, 5L))

        // Reloading definitions restores page_turner and must carry the legacy count into it.
        loader.loadAchievements()

        val merged = progress("page_turner")!!
        assertEquals(60, merged.progress)
        // 60 passes the 10 and 50 thresholds, so the merged entry is at tier 2 and unlocked,
        // though the old 100-chapter goal was never met.
        assertEquals(2, merged.currentTier)
        assertTrue(merged.isUnlocked)
        // Both the legacy progress row and its definition are gone after the merge.
        assertEquals(null, progress("manga_reader_100"))
        assertFalse(repository.getAll().first().any { it.id == "manga_reader_100" })
    }

    /**
     * Inserts a favorite, initialized manga whose source equals its id, then readChapters chapters
     * numbered from 0, all marked read. Values are spliced into the SQL text, so the genre and
     * title must not contain a single quote.
     */
    private fun addManga(id: Long, genre: String, status: Int, readChapters: Int) {
        mangaDriver.execute(null, "INSERT INTO mangas(_id, source, url, title, genre, status, favorite, initialized, viewer, chapter_flags, cover_last_modified, date_added) VALUES ($id, $id, '/m$id', 'Manga $id', '$genre', $status, 1, 1, 0, 0, 0, 0)", 0)
        repeat(readChapters) { n ->
            mangaDriver.execute(null, "INSERT INTO chapters(manga_id, url, name, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload) VALUES ($id, '/m$id/$n', 'Chapter $n', 1, 0, 0, $n, $n, 0, 0)", 0)
        }
    }

    /**
     * Like addManga, but every anime uses source 1, and its seenEpisodes episodes are numbered
     * from 0 and all marked seen.
     */
    private fun addAnime(id: Long, seenEpisodes: Int) {
        animeDriver.execute(null, "INSERT INTO animes(_id, source, url, title, status, favorite, initialized, viewer, episode_flags, cover_last_modified, date_added) VALUES ($id, 1, '/a$id', 'Anime $id', 1, 1, 1, 0, 0, 0, 0)", 0)
        repeat(seenEpisodes) { n ->
            animeDriver.execute(null, "INSERT INTO episodes(anime_id, url, name, seen, bookmark, last_second_seen, total_seconds, episode_number, source_order, date_fetch, date_upload) VALUES ($id, '/a$id/$n', 'Episode $n', 1, 0, 0, 0, $n, $n, 0, 0)", 0)
        }
    }

    @Test
    fun readingTheLastUnreadChapterCompletesTheManga() = runBlocking {
        handler.start()
        // This gives chapters 0 and 1, both read, until the update below.
        addManga(1L, "Action", status = 1, readChapters = 2)
        // Chapter 1 is still unread: reading chapter 0 completes nothing.
        mangaDriver.execute(null, "UPDATE chapters SET read = 0 WHERE manga_id = 1 AND chapter_number = 1", 0)
        // A direct call, so this result is settled before the bus event is emitted.
        handler.processEvent(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 0))
        assertEquals(null, progress("manga_completed"))
        // Its last unread chapter read (stored by the reader after the event) completes it.
        eventBus.tryEmit(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 1))
        var waited = 0
        while (progress("manga_completed")?.isUnlocked != true && waited < 100) {
            delay(50)
            waited++
        }
        assertTrue(progress("manga_completed")!!.isUnlocked)
    }

    @Test
    fun readingChapterOneLeavesTheMangaOpenWhileChapterOnePointFiveIsUnread() = runBlocking {
        addManga(1L, "Action", status = 1, readChapters = 3)
        // Now chapters 0 and 1 are read and 1.5 is unread. Chapter 1 is not the last chapter,
        // because 1.5 lies between it and nothing else.
        mangaDriver.execute(null, "UPDATE chapters SET read = 0, chapter_number = 1.5 WHERE manga_id = 1 AND chapter_number = 2", 0)
        handler.processEvent(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 1))
        // replayCache holds what was emitted on the bus, so no MangaCompleted in it means none was
        // sent.
        assertTrue(eventBus.events.replayCache.none { it is AchievementEvent.MangaCompleted })
    }

    @Test
    fun balancedProgressIsTheSmallerOfMangaReadAndAnimeSeen() = runBlocking {
        addManga(1L, "Action", status = 1, readChapters = 5)
        addAnime(1L, seenEpisodes = 2)
        // 5 chapters read against 2 episodes seen gives the smaller value, 2.
        handler.processEvent(AchievementEvent.ChapterRead(mangaId = 1L, chapterNumber = 5))
        assertEquals(2, progress("balanced_10")!!.progress)
        // Another manga chapter read leaves the smaller total, and so the progress, as it was.
        addManga(2L, "Drama", status = 1, readChapters = 3)
        // The manga total is now 8 while anime stays at 2, so the smaller total is still 2.
        handler.processEvent(AchievementEvent.ChapterRead(mangaId = 2L, chapterNumber = 3))
        assertEquals(2, progress("balanced_10")!!.progress)
        // Other events do not recount.
        addAnime(2L, seenEpisodes = 4)
        // A recount would now give min(8, 6) = 6; the FILTER event leaves the stored 2.
        handler.processEvent(AchievementEvent.FeatureUsed(AchievementEvent.Feature.FILTER))
        assertEquals(2, progress("balanced_10")!!.progress)
    }

    @Test
    fun ruleContextReadsTheLibraries() = runBlocking {
        addManga(1L, "Sci-Fi, Romance", status = 2, readChapters = 3)
        addManga(2L, "science fiction", status = 1, readChapters = 0)
        addAnime(1L, seenEpisodes = 1)
        // The rule context is built directly over the same handlers. Its entry repositories throw,
        // so every query below must be answered from the databases.
        val ctx = RuleContextImpl(
            mangaHandler, animeHandler, novelHandler, unused(), unused(), unused(),
            DiversityAchievementChecker(mangaHandler, animeHandler, novelHandler), StreakAchievementChecker(database),
            collector, LinkedHashMap(), emptyMap(),
        )
        assertEquals(2, ctx.getLibraryCount(AchievementCategory.MANGA))
        // BOTH counts the 2 mangas plus the 1 anime.
        assertEquals(3, ctx.getLibraryCount(AchievementCategory.BOTH))
        assertEquals(1, ctx.getCompletedCount(AchievementCategory.MANGA))
        assertEquals(2, ctx.getOngoingCount(AchievementCategory.ALL))
        // The 3 read chapters of manga 1 plus the 1 seen episode.
        assertEquals(4, ctx.getChaptersRead(AchievementCategory.BOTH))
        // "Sci-Fi" and "science fiction" are one genre, under either spelling.
        assertEquals(2, ctx.hasLibraryGenre("sci fi"))
        // With Romance, the merged science-fiction genre makes 2 distinct genres.
        assertEquals(2, ctx.getGenreDiversity())
        // The inserted sources are 1 and 2 for the mangas and 1 for the anime: 2 distinct.
        assertEquals(2, ctx.getSourceDiversity())
        // The completed manga has exactly 3 read chapters, so 3 passes and 4 does not.
        assertTrue(ctx.hasCompletedWithMinChapters(AchievementCategory.MANGA, 3))
        assertFalse(ctx.hasCompletedWithMinChapters(AchievementCategory.MANGA, 4))
        // The title is stored as "Manga 2", so the match ignores case.
        assertTrue(ctx.hasLibraryTitleLike("manga 2"))
        assertFalse(ctx.hasLibraryTitleLike("Frieren"))
    }
}
