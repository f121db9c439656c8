/*
 * Runs one restore: restore decodes the backup, records source names, totals the steps into
 * restoreAmount and passes the chosen sections to restoreFromFile. The category, preference and
 * entry methods below each add to restoreProgress and post a notification against restoreAmount,
 * which restore sets before any section runs. Failures of single entries, series, feeds and
 * sections with no store go into the shared errors list with their time, and restore returns a
 * copy of it after the completion notice. Extension repos and stores go through the function
 * fields, of which only the novel store one writes anything.
 */
package eu.kanade.tachiyomi.data.backup.restore

import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import android.content.Context
import android.net.Uri
import eu.kanade.tachiyomi.data.backup.BackupDecoder
import eu.kanade.tachiyomi.data.backup.BackupNotifier
import eu.kanade.tachiyomi.data.backup.create.creators.BackupAchievementProgress
import eu.kanade.tachiyomi.data.backup.create.creators.BackupDailyActivityLog
import eu.kanade.tachiyomi.data.backup.models.BackupAnime
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupCustomButtons
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionStore
import eu.kanade.tachiyomi.data.backup.models.BackupFeed
import eu.kanade.tachiyomi.data.backup.models.BackupMangaSeries
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import eu.kanade.tachiyomi.data.backup.models.BackupNovelSeries
import eu.kanade.tachiyomi.data.backup.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.BackupSourcePreferences
import eu.kanade.tachiyomi.data.backup.models.BackupStats
import eu.kanade.tachiyomi.data.backup.models.BackupUserProfile
import eu.kanade.tachiyomi.data.backup.models.BooleanPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.FloatPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.IntPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.LongPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.StringPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.StringSetPreferenceValue
import eu.kanade.tachiyomi.data.backup.restore.restorers.AnimeRestorer
import eu.kanade.tachiyomi.data.backup.restore.restorers.MangaRestorer
import eu.kanade.tachiyomi.data.backup.restore.restorers.MangaSeriesRestorer
import eu.kanade.tachiyomi.data.backup.restore.restorers.NovelRestorer
import eu.kanade.tachiyomi.data.backup.restore.restorers.NovelSeriesRestorer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.data.achievement.ActivityDataRepositoryImpl
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.domain.achievement.model.UserProfile
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository
import tachiyomi.domain.source.repository.SavedSearchRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Collections
import java.util.Date

/**
 * Restores a backup file section by section (see [restoreFromFile]). Errors of single entries are
 * collected in [errors]; the rest of the restore goes on.
 */
class BackupRestorer(
    val context: Context,
    val notifier: BackupNotifier,
    val isSync: Boolean,
) {

    @Volatile
    var restoreProgress = 0

    /**
     * Total steps for the progress notification, set by restore before the sections start; 0 until
     * then.
     */
    var restoreAmount = 0

    /**
     * Each pair is the failure time and a message naming the item; the synchronized wrapper lets
     * several coroutines add at once.
     */
    val errors: MutableList<Pair<Date, String>> = Collections.synchronizedList(mutableListOf())

    internal val mangaRestorer = MangaRestorer()
    private val animeRestorer = AnimeRestorer()
    private val novelRestorer = NovelRestorer()
    /**
     * Looked up through Injekt when the restorer is constructed, so these bindings must exist by
     * then.
     */
    private val preferenceStore: PreferenceStore = Injekt.get()
    private val novelHandler: NovelDatabaseHandler = Injekt.get()
    private val getNovelCategories: GetNovelCategories = Injekt.get()

    /** Source names of the backup, to name an entry whose restore failed. */
    internal var mangaSourceMapping: Map<Long, String> = emptyMap()

    /** Installs the extensions of the backup through the system package installer. */
    internal val extensionsRestorer = ExtensionsRestorer(context)

    // Only the novel extension stores have a store in this build; the other repos and stores are
    // each reported as an error.
    internal val animeExtensionRepoRestorer: suspend (BackupExtensionRepos) -> Unit = ::notInThisBuild
    internal val mangaExtensionRepoRestorer: suspend (BackupExtensionRepos) -> Unit = ::notInThisBuild
    internal val novelExtensionRepoRestorer: suspend (BackupExtensionRepos) -> Unit = ::notInThisBuild
    internal val animeExtensionStoreRestorer: suspend (BackupExtensionStore) -> Unit = ::notInThisBuild
    internal val mangaExtensionStoreRestorer: suspend (BackupExtensionStore) -> Unit = ::notInThisBuild
    /**
     * Copies the backup store into an ExtensionStore and upserts it: badgeLabel becomes shortName
     * only when it differs from name (label "Main" with name "Main" gives null), and a null
     * signing key or contact website is stored as empty text instead.
     */
    internal val novelExtensionStoreRestorer: suspend (BackupExtensionStore) -> Unit = { store ->
        Injekt.get<NovelExtensionStoreRepository>().upsertStore(
            ExtensionStore(
                indexUrl = store.indexUrl,
                name = store.name,
                shortName = store.badgeLabel?.takeIf { it != store.name },
                signingKeyFingerprint = store.signingKey.orEmpty(),
                contact = ExtensionStore.Contact(store.contactWebsite.orEmpty(), store.contactDiscord),
                isLegacy = store.isLegacy,
                extensionListUrl = store.extensionListUrl,
            ),
        )
    }

    /**
     * Gets this restorer so feed failures land in the same errors list.
     */
    internal val feedRestorer = FeedRestorer(this)

    /** Restores [uri]; returns the errors met, with their time. */
    suspend fun restore(uri: Uri, options: RestoreOptions): List<Pair<Date, String>> {
        // Taken before decoding, so the reported duration includes reading the file.
        val startTime = System.currentTimeMillis()
        val backup = BackupDecoder(context).decode(uri)
        // Source id to name; if two sources share an id, associate keeps the later name.
        mangaSourceMapping = backup.backupSources.associate { it.sourceId to it.name }

        // One step per library entry, one each for categories, app settings, source settings and
        // extensions, and one per extension repo or store. Example: entries on with 10 manga, 2
        // novels and 1 anime, categories and source settings on, app settings off, one novel store
        // and extensions off gives 13 + 1 + 0 + 1 + 1 + 0 = 16.
        restoreAmount = (if (options.libraryEntries) backup.backupManga.size + backup.backupNovel.size + backup.backupAnime.size else 0) +
            (if (options.categories) 1 else 0) + (if (options.appSettings) 1 else 0) + (if (options.sourceSettings) 1 else 0) +
            (if (options.extensionRepoSettings) {
                backup.backupAnimeExtensionRepo.size + backup.backupMangaExtensionRepo.size + backup.backupNovelExtensionRepo.size +
                    backup.backupAnimeExtensionStore.size + backup.backupMangaExtensionStore.size + backup.backupNovelExtensionStore.size
            } else {
                0
            }) + (if (options.extensions) 1 else 0)

        // Each media type's categories follow that type's flag, so deselecting manga also skips
        // manga categories.
        restoreFromFile(
            options = options,
            backup = backup,
            shouldRestoreAnime = options.restoreAnime,
            shouldRestoreManga = options.restoreManga,
            shouldRestoreNovel = options.restoreNovel,
            shouldRestoreAnimeCategories = options.restoreAnime,
            shouldRestoreMangaCategories = options.restoreManga,
            shouldRestoreNovelCategories = options.restoreNovel,
        )
        // The error count covers every section, including those reported as not restored.
        notifier.showRestoreComplete(System.currentTimeMillis() - startTime, errors.size)
        // toList hands back a copy, so later additions to errors do not reach the caller's list.
        return errors.toList()
    }

    /**
     * Each kind runs only when its flag is on and the backup has categories for it, and its
     * inserts share one transaction. The whole call is one progress step, even when nothing is
     * added.
     */
    internal suspend fun restoreCategories(
        shouldRestoreNovelCategories: Boolean,
        backupNovelCategories: List<BackupCategory>,
        shouldRestoreAnimeCategories: Boolean,
        backupAnimeCategories: List<BackupCategory>,
        shouldRestoreMangaCategories: Boolean,
        backupMangaCategories: List<BackupCategory>,
    ) {
        // Categories are matched by name; new ones go after the stored ones, in the backup's order.
        if (shouldRestoreNovelCategories && backupNovelCategories.isNotEmpty()) {
            // Novel categories are read through getNovelCategories.repository, while anime and
            // manga use their repositories from Injekt.
            val toAdd = newCategories(getNovelCategories.repository.getCategories(), backupNovelCategories)
            novelHandler.await(inTransaction = true) {
                toAdd.forEach { (category, order) -> novel_categoriesQueries.insertCategory(category.name, order, category.flags, category.hiddenFromHomeHub) }
            }
        }
        if (shouldRestoreAnimeCategories && backupAnimeCategories.isNotEmpty()) {
            val toAdd = newCategories(Injekt.get<AnimeCategoryRepository>().getAllAnimeCategories(), backupAnimeCategories)
            Injekt.get<AnimeDatabaseHandler>().await(inTransaction = true) {
                toAdd.forEach { (category, order) -> categoriesQueries.insertCategory(category.name, order, category.flags, category.hiddenFromHomeHub) }
            }
        }
        if (shouldRestoreMangaCategories && backupMangaCategories.isNotEmpty()) {
            val toAdd = newCategories(Injekt.get<MangaCategoryRepository>().getCategories(), backupMangaCategories)
            Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
                toAdd.forEach { (category, order) -> categoriesQueries.insertCategory(category.name, order, category.flags, category.hiddenFromHomeHub) }
            }
        }
        restoreProgress += 1
        notifier.showRestoreProgress(context.getString(com.tadami.aurora.R.string.categories), restoreProgress, restoreAmount, isSync)
    }

    /** The backup's categories not stored yet (by name), each with its order after the stored ones. */
    private fun newCategories(stored: List<Category>, backup: List<BackupCategory>): List<Pair<BackupCategory, Long>> {
        // Example: stored A, B, C at orders 0 to 2 and backup C(5), D(1), E(3) sort to D, E, C,
        // drop C and give D order 3 and E order 4. With nothing stored the first order is 0; two
        // backup categories with the same new name are both inserted.
        val storedNames = stored.map { it.name }.toSet()
        val nextOrder = (stored.maxOfOrNull { it.order } ?: -1L) + 1
        return backup.sortedBy { it.order }.filter { it.name !in storedNames }.mapIndexed { i, it -> it to nextOrder + i }
    }

    internal fun restoreAppPreferences(preferences: List<BackupPreference>, categories: List<BackupCategory>?) {
        // Each value goes through the PreferenceStore accessor of its own type; the when covers
        // every PreferenceValue subclass, so a new subclass needs a branch here and in
        // restoreSourcePreferences.
        preferences.forEach { pref ->
            when (val value = pref.value) {
                is IntPreferenceValue -> preferenceStore.getInt(pref.key).set(value.value)
                is LongPreferenceValue -> preferenceStore.getLong(pref.key).set(value.value)
                is FloatPreferenceValue -> preferenceStore.getFloat(pref.key).set(value.value)
                is StringPreferenceValue -> preferenceStore.getString(pref.key).set(value.value)
                is BooleanPreferenceValue -> preferenceStore.getBoolean(pref.key).set(value.value)
                is StringSetPreferenceValue -> preferenceStore.getStringSet(pref.key).set(value.value)
            }
        }
        restoreProgress += 1
        notifier.showRestoreProgress(context.getString(com.tadami.aurora.R.string.app_settings), restoreProgress, restoreAmount, isSync)
    }

    internal fun restoreSourcePreferences(preferences: List<BackupSourcePreferences>) {
        preferences.forEach { source ->
            val editor = context.getSharedPreferences(source.sourceKey, Context.MODE_PRIVATE).edit()
            source.prefs.forEach { pref ->
                when (val value = pref.value) {
                    is IntPreferenceValue -> editor.putInt(pref.key, value.value)
                    is LongPreferenceValue -> editor.putLong(pref.key, value.value)
                    is FloatPreferenceValue -> editor.putFloat(pref.key, value.value)
                    is StringPreferenceValue -> editor.putString(pref.key, value.value)
                    is BooleanPreferenceValue -> editor.putBoolean(pref.key, value.value)
                    is StringSetPreferenceValue -> editor.putStringSet(pref.key, value.value)
                }
            }
            // apply updates memory at once and writes the file in the background, once per source
            // after all its keys are put.
            editor.apply()
        }
        restoreProgress += 1
        notifier.showRestoreProgress(context.getString(com.tadami.aurora.R.string.source_settings), restoreProgress, restoreAmount, isSync)
    }

    internal suspend fun restoreNovel(backupNovels: List<BackupNovel>, backupNovelCategories: List<BackupCategory>) = coroutineScope {
        // Entries run in the order novelRestorer.sortByNew returns; ensureActive ends the loop
        // between entries once the job is cancelled.
        novelRestorer.sortByNew(backupNovels).forEach {
            ensureActive()
            try {
                novelRestorer.restore(it, backupNovelCategories)
            } catch (e: Exception) {
                // A failed novel is recorded by title and source id and the loop goes on; progress
                // still advances, so the count keeps pace with restoreAmount.
                errors.add(Date() to "${it.title} [${it.source}]: ${e.message}")
            }
            restoreProgress += 1
            notifier.showRestoreProgress(it.title, restoreProgress, restoreAmount, isSync)
        }
    }

    internal suspend fun restoreAnime(backupAnime: List<BackupAnime>, backupAnimeCategories: List<BackupCategory>) = coroutineScope {
        // Anime keep the backup's order; failures and progress are handled as for novels.
        backupAnime.forEach {
            ensureActive()
            try {
                animeRestorer.restore(it, backupAnimeCategories)
            } catch (e: Exception) {
                errors.add(Date() to "${it.title} [${it.source}]: ${e.message}")
            }
            restoreProgress += 1
            notifier.showRestoreProgress(it.title, restoreProgress, restoreAmount, isSync)
        }
    }

    /**
     * A new MangaSeriesRestorer per series; a failure is recorded under the series title, and
     * series add no progress step.
     */
    internal suspend fun restoreMangaSeries(series: List<BackupMangaSeries>) = series.forEach {
        try {
            MangaSeriesRestorer().restore(it)
        } catch (e: Exception) {
            errors.add(Date() to "${it.title}: ${e.message}")
        }
    }

    /**
     * Same as restoreMangaSeries, with NovelSeriesRestorer.
     */
    internal suspend fun restoreNovelSeries(series: List<BackupNovelSeries>) = series.forEach {
        try {
            NovelSeriesRestorer().restore(it)
        } catch (e: Exception) {
            errors.add(Date() to "${it.title}: ${e.message}")
        }
    }

    internal suspend fun restoreExtensionRepos(
        backupAnimeExtensionRepos: List<BackupExtensionRepos>,
        backupMangaExtensionRepos: List<BackupExtensionRepos>,
        backupNovelExtensionRepos: List<BackupExtensionRepos>,
    ) = coroutineScope {
        // coroutineScope passes its scope to the CoroutineScope overload and returns only after
        // every coroutine started in it has finished.
        restoreExtensionRepos(this, backupAnimeExtensionRepos, backupMangaExtensionRepos, backupNovelExtensionRepos)
    }

    internal suspend fun restoreExtensionStores(
        backupAnimeExtensionStores: List<BackupExtensionStore>,
        backupMangaExtensionStores: List<BackupExtensionStore>,
        backupNovelExtensionStores: List<BackupExtensionStore>,
    ) = coroutineScope {
        // Same scoping as restoreExtensionRepos, for the stores.
        restoreExtensionStores(this, backupAnimeExtensionStores, backupMangaExtensionStores, backupNovelExtensionStores)
    }

    /**
     * Nothing is written: a non-empty list adds one error giving its size, an empty one adds
     * nothing.
     */
    internal fun restoreCustomButtons(buttons: List<BackupCustomButtons>) = notRestored("custom buttons", buttons.size)

    /**
     * Achievement progress is merged: a stored one keeps the further progress and stays unlocked once it was.
     * The profile keeps its name (or takes the backup's) and the level of the side with more XP.
     */
    internal suspend fun restoreAchievements(
        backupAchievements: List<BackupAchievementProgress>,
        backupUserProfile: BackupUserProfile?,
        backupActivityLog: List<BackupDailyActivityLog>,
        backupStats: BackupStats?,
    ) {
        val repository = Injekt.get<AchievementRepository>()
        // Stored progress by achievement id, read once from the flow's first value before any
        // update.
        val stored = repository.getAllProgress().first().associateBy { it.achievementId }
        backupAchievements.forEach { backup ->
            val current = stored[backup.achievementId]
            // Example: backup 3 of 10 unlocked against stored 5 of 10 locked with no unlock time
            // gives 5 of 10, unlocked, with the backup's unlockedAt. A non-null stored unlock time
            // wins over the backup's.
            repository.insertOrUpdateProgress(
                AchievementProgress(
                    achievementId = backup.achievementId,
                    progress = maxOf(backup.progress, current?.progress ?: 0),
                    maxProgress = maxOf(backup.maxProgress, current?.maxProgress ?: 0),
                    isUnlocked = backup.isUnlocked || current?.isUnlocked == true,
                    unlockedAt = current?.unlockedAt ?: backup.unlockedAt,
                    lastUpdated = System.currentTimeMillis(),
                ),
            )
        }
        backupUserProfile?.let { backup ->
            val profiles = Injekt.get<UserProfileRepository>()
            val now = System.currentTimeMillis()
            // Without a stored profile, a new one starts with join date and update time set to
            // now.
            val stored = profiles.getProfileSync() ?: UserProfile(joinDate = now, lastUpdated = now)
            // Only strictly more XP takes the backup's level and currentXP; on a tie the stored
            // values stay. Example: backup 1200 XP at level 5 against stored 800 at level 3 gives
            // level 5 and 1200 total XP.
            val further = backup.totalXP > stored.totalXP
            profiles.saveProfile(
                stored.copy(
                    username = stored.username ?: backup.username,
                    level = if (further) backup.level else stored.level,
                    currentXP = if (further) backup.currentXP else stored.currentXP,
                    totalXP = maxOf(backup.totalXP, stored.totalXP),
                    lastUpdated = now,
                ),
            )
        }
        // A day of the activity log keeps the larger counts of both sides; its level follows them.
        val activity = Injekt.get<AchievementsDatabase>().database
        // All days are written in one transaction of the achievements database.
        activity.transaction {
            backupActivityLog.forEach { day ->
                val stored = activity.activity_logQueries.getActivityForDate(day.date).executeAsOneOrNull()
                // Counts are widened to Long to compare with the stored columns; a day not stored
                // yet compares against 0.
                val chapters = maxOf(day.chaptersRead.toLong(), stored?.chapters_read ?: 0)
                val episodes = maxOf(day.episodesWatched.toLong(), stored?.episodes_watched ?: 0)
                val opens = maxOf(day.appOpens.toLong(), stored?.app_opens ?: 0)
                // The unlock count, and duration_ms below, come only from the stored day, 0 for a
                // new day.
                val unlocks = stored?.achievements_unlocked ?: 0
                // Type and level are recomputed from the merged counts rather than copied from
                // either side.
                val (type, level) = ActivityDataRepositoryImpl.calculateActivityTypeAndLevel(chapters.toInt(), episodes.toInt(), opens.toInt(), unlocks.toInt())
                activity.activity_logQueries.upsert(
                    day.date, level.toLong(), type.ordinal.toLong(), chapters, episodes, opens, unlocks,
                    stored?.duration_ms ?: 0, System.currentTimeMillis(),
                )
            }
        }
        // The stats record is only reported; null adds nothing.
        notRestored("stats", listOfNotNull(backupStats).size)
    }

    /** A section whose store is not in this build: its entries are named in [errors]. */
    internal fun notRestored(section: String, count: Int) {
        if (count > 0) errors.add(Date() to "$section: $count not restored (no store for them in this build)")
    }

    private fun notInThisBuild(item: Any) {
        // Throws for every item, so each anime or manga repo or store handed to these fields fails
        // with the item's class name in its message.
        throw UnsupportedOperationException("no store for ${item::class.simpleName} in this build")
    }

    /**
     * Restores the browse feeds in their order: a feed's saved search is matched by name among the source's
     * saved searches (or added), and a feed already stored is not added again.
     */
    internal class FeedRestorer(private val restorer: BackupRestorer) {
        suspend fun restoreFeeds(feeds: List<BackupFeed>) {
            val feedRepository = Injekt.get<FeedSavedSearchRepository>()
            val savedSearchRepository = Injekt.get<SavedSearchRepository>()
            // Feeds are handled in ascending feedOrder; a failing feed is recorded by source id
            // and the rest go on.
            feeds.sortedBy { it.feedOrder }.forEach { feed ->
                try {
                    val type = SourceType.from(feed.mediaType)
                    // With a name, the first saved search of the same source and type with that
                    // name is reused, otherwise one is inserted with id 0 and the value insert
                    // returns is used; without a name the feed has no saved search.
                    val savedSearch = feed.savedSearchName?.let { name ->
                        savedSearchRepository.getBySourceId(feed.source, type).firstOrNull { it.name == name }?.id
                            ?: savedSearchRepository.insert(SavedSearch(0, feed.source, type, name, feed.savedSearchQuery, feed.savedSearchFilters))
                    }
                    val listingType = FeedListingType.from(feed.listingType)
                    // A feed counts as stored when source, listing type, saved search and global
                    // flag all match one of the type's feeds, so restoring the same backup twice
                    // adds no duplicates.
                    val stored = feedRepository.getAll(type).any {
                        it.source == feed.source && it.listingType == listingType && it.savedSearch == savedSearch && it.global == feed.global
                    }
                    if (!stored) feedRepository.insert(FeedSavedSearch(0, feed.source, type, listingType, savedSearch, feed.global, 0))
                } catch (e: Exception) {
                    restorer.errors.add(Date() to "feed of source ${feed.source}: ${e.message}")
                }
            }
        }
    }

    /** Holds the context the extension restore installs with. */
    internal class ExtensionsRestorer(val context: Context)
}
