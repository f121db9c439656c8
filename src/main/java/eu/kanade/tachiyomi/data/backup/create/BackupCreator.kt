/*
 * Gathers each section of a backup from repositories, direct database queries and per-type creator
 * classes. For each section it picks either real data or an empty list (or null for the profile),
 * based on flags of BackupOptions. The pieces are assembled into one Backup value, encoded to
 * bytes, then gzip-compressed into the document at the given Uri. The manga list is built first
 * because the sources section is derived from that same list. All collaborators are taken from
 * Injekt when the class is constructed, so those bindings must be registered before an instance is
 * made.
 */
package eu.kanade.tachiyomi.data.backup.create

import android.content.Context
import android.net.Uri
import eu.kanade.tachiyomi.data.backup.create.creators.AnimeBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.BackupAchievementProgress
import eu.kanade.tachiyomi.data.backup.create.creators.BackupDailyActivityLog
import eu.kanade.tachiyomi.data.backup.create.creators.FeedBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.MangaBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.MangaSeriesBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.MangaSourcesBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.NovelBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.NovelCategoriesBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.NovelExtensionRepoBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.NovelExtensionStoreBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.NovelSeriesBackupCreator
import eu.kanade.tachiyomi.data.backup.create.creators.PreferenceBackupCreator
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupUserProfile
import kotlinx.serialization.protobuf.ProtoBuf
import okio.buffer
import okio.gzip
import okio.sink
import kotlinx.coroutines.flow.first
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.entries.anime.interactor.GetAnimeFavorites
import tachiyomi.domain.entries.manga.interactor.GetMangaFavorites
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Builds a [Backup] of what the app stores, as [BackupOptions] select, and writes it gzip-compressed
 * to a document the user picked.
 */
class BackupCreator(
    private val context: Context,
    private val isAutoBackup: Boolean,
) {

    /**
     * parser, novelRepository and the two novel creators are internal rather than private, so
     * other code in the same module can reach them through an instance.
     */
    internal val parser: ProtoBuf = Injekt.get()
    internal val novelRepository: NovelRepository = Injekt.get()
    internal val novelBackupCreator = NovelBackupCreator()
    private val getMangaFavorites: GetMangaFavorites = Injekt.get()
    private val getAnimeFavorites: GetAnimeFavorites = Injekt.get()
    private val animeCategoryRepository: AnimeCategoryRepository = Injekt.get()
    private val mangaCategoryRepository: MangaCategoryRepository = Injekt.get()
    private val achievementRepository: AchievementRepository = Injekt.get()
    private val userProfileRepository: UserProfileRepository = Injekt.get()
    private val mangaBackupCreator = MangaBackupCreator()
    private val novelCategoriesBackupCreator = NovelCategoriesBackupCreator()
    /**
     * Needs the Context to find the per-source preference files in the app's data directory and to
     * open them by name.
     */
    private val preferenceBackupCreator = PreferenceBackupCreator(context)

    internal val novelSeriesBackupCreator = NovelSeriesBackupCreator()

    /** Writes the backup to [uri] and returns it as a string. */
    suspend fun backup(uri: Uri, options: BackupOptions): String {
        // Manga entries go in only when both the library switch and the manga switch are on. The
        // result is kept in a local because backupSources below is derived from this same list, so
        // turning manga off also leaves the sources section built from an empty list.
        val backupManga = if (options.libraryEntries && options.backupManga) {
            mangaBackupCreator(getMangaFavorites.await(), options)
        } else {
            emptyList()
        }
        val backup = Backup(
            backupManga = backupManga,
            backupCategories = if (options.categories && options.backupManga) {
                // Only categories with a positive id are written. Order is stored alongside name
                // and id because entries point at a category by its order rather than by id.
                mangaCategoryRepository.getCategories().filter { it.id > 0L }.map { BackupCategory(it.name, it.order, it.id, it.flags, it.hiddenFromHomeHub) }
            } else {
                emptyList()
            },
            backupAnime = if (options.libraryEntries && options.backupAnime) AnimeBackupCreator()(getAnimeFavorites.await(), options) else emptyList(),
            backupAnimeCategories = if (options.categories && options.backupAnime) {
                // Uses the same positive-id filter as the manga categories. The anime entries
                // above come from an AnimeBackupCreator made fresh for that call rather than held
                // as a field.
                animeCategoryRepository.getAllAnimeCategories().filter { it.id > 0L }.map { BackupCategory(it.name, it.order, it.id, it.flags, it.hiddenFromHomeHub) }
            } else {
                emptyList()
            },
            backupAchievements = if (options.achievements) {
                // getAllProgress returns a Flow. first() takes only its current emission, so the
                // backup holds a snapshot and later changes are not waited for.
                achievementRepository.getAllProgress().first().map {
                    BackupAchievementProgress(it.achievementId, it.progress, it.maxProgress, it.isUnlocked, it.unlockedAt)
                }
            } else {
                emptyList()
            },
            backupUserProfile = if (options.achievements) {
                // A missing profile leaves the field null, the same value written when
                // achievements are off.
                userProfileRepository.getProfileSync()?.let { BackupUserProfile(it.username, it.level, it.currentXP, it.totalXP) }
            } else {
                null
            },
            backupActivityLog = if (options.achievements) {
                // Reads the activity log straight from the achievements database through its
                // SQLDelight queries. The counter columns are converted with toInt() to fit the
                // Int fields of BackupDailyActivityLog.
                Injekt.get<AchievementsDatabase>().database.activity_logQueries.selectAllActivityLog().executeAsList().map {
                    BackupDailyActivityLog(it.date, it.chapters_read.toInt(), it.episodes_watched.toInt(), it.app_opens.toInt())
                }
            } else {
                emptyList()
            },
            backupSources = MangaSourcesBackupCreator()(backupManga),
            backupMangaSeries = if (options.libraryEntries && options.backupManga) MangaSeriesBackupCreator()() else emptyList(),
            backupFeeds = FeedBackupCreator()(),
            backupNovel = backupNovelEntries(options.backupNovel, emptyList(), options),
            backupNovelCategories = if (options.categories) novelCategoriesBackupCreator() else emptyList(),
            backupNovelSeries = backupNovelSeriesEntries(options.backupNovel && options.libraryEntries),
            backupNovelExtensionRepo = if (options.extensionRepoSettings) NovelExtensionRepoBackupCreator()() else emptyList(),
            backupNovelExtensionStore = if (options.extensionRepoSettings) NovelExtensionStoreBackupCreator()() else emptyList(),
            backupPreferences = if (options.appSettings) {
                // privateSettings is passed to both preference calls, so one switch decides
                // whether private keys are kept for app and source preferences alike.
                preferenceBackupCreator.createApp(options.privateSettings)
            } else {
                emptyList()
            },
            backupSourcePreferences = if (options.sourceSettings) {
                preferenceBackupCreator.createSource(options.privateSettings)
            } else {
                emptyList()
            },
        )
        // Encoding happens before the output is opened, so an exception while encoding leaves the
        // target document untouched.
        val bytes = encodeBackup(options, backup)
        // Mode "wt" opens for writing and truncates, so a longer older file at this Uri leaves no
        // trailing bytes. A null stream from the resolver becomes an IllegalStateException that
        // names the Uri.
        val stream = checkNotNull(context.contentResolver.openOutputStream(uri, "wt")) { "Can't open $uri" }
        // use closes the buffered gzip sink, which flushes the buffer and writes the gzip trailer
        // before closing the underlying stream. Without the close the written file would be
        // incomplete.
        stream.sink().gzip().buffer().use { it.write(bytes) }
        // Returns the Uri's string form, not the backup content.
        return uri.toString()
    }
}
