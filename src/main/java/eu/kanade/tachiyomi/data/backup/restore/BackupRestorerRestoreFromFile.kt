/*
 * Restores a parsed backup section by section inside one coroutine scope, so the call returns only
 * after every launched restore finishes, and an exception from one child cancels the rest.
 * Categories, app preferences and source preferences start concurrently. The library-entry block
 * then suspends the body until its work is done, so repositories, stores, custom buttons,
 * extensions, feeds and achievements begin only afterwards. For categories, repositories and
 * stores, per-media flags turn unselected lists into empty lists instead of skipping the call.
 */
package eu.kanade.tachiyomi.data.backup.restore

import eu.kanade.tachiyomi.data.backup.models.Backup
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Restores the sections of [backup] selected in [options].
 * Library entries are awaited before their series are restored; feeds are restored before achievements and stats.
 */
internal suspend fun BackupRestorer.restoreFromFile(
    options: RestoreOptions,
    backup: Backup,
    shouldRestoreAnime: Boolean,
    shouldRestoreManga: Boolean,
    shouldRestoreNovel: Boolean,
    shouldRestoreAnimeCategories: Boolean,
    shouldRestoreMangaCategories: Boolean,
    shouldRestoreNovelCategories: Boolean,
) {
    val backupNovelCategories = backup.backupNovelCategories
    val backupAnimeCategories = backup.backupAnimeCategories
    val backupMangaCategories = backup.backupCategories
    val backupFeeds = backup.backupFeeds

    coroutineScope {
        // When categories are not restored at all, the job is null and the join before library
        // entries does nothing.
        val categoriesJob = if (options.categories) {
            // A type whose flag is off gets an empty list, and the flag itself is also passed
            // through.
            val novelCategories = if (shouldRestoreNovelCategories) backupNovelCategories else emptyList()
            val animeCategories = if (shouldRestoreAnimeCategories) backupAnimeCategories else emptyList()
            val mangaCategories = if (shouldRestoreMangaCategories) backupMangaCategories else emptyList()
            launch {
                restoreCategories(
                    shouldRestoreNovelCategories = shouldRestoreNovelCategories,
                    backupNovelCategories = novelCategories,
                    shouldRestoreAnimeCategories = shouldRestoreAnimeCategories,
                    backupAnimeCategories = animeCategories,
                    shouldRestoreMangaCategories = shouldRestoreMangaCategories,
                    backupMangaCategories = mangaCategories,
                )
            }
        } else {
            null
        }
        if (options.appSettings) {
            launch {
                restoreAppPreferences(
                    backup.backupPreferences,
                    backup.backupCategories.takeIf { options.categories },
                )
            }
        }
        if (options.sourceSettings) {
            launch {
                restoreSourcePreferences(backup.backupSourcePreferences)
            }
        }

        // With library entries off, no entry type is launched and series are skipped too.
        if (options.libraryEntries) {
            // The entries' categories are matched by name to the stored ones: those of the backup come first.
            categoriesJob?.join()
            val restoreJobs = mutableListOf<Job>()
            // Each media type whose entries were requested restores in its own coroutine; category
            // lists are emptied for types whose categories were not chosen.
            if (shouldRestoreAnime) {
                restoreJobs += launch {
                    restoreAnime(
                        backupAnime = backup.backupAnime,
                        backupAnimeCategories = if (shouldRestoreAnimeCategories) backupAnimeCategories else emptyList(),
                    )
                }
            }
            if (shouldRestoreManga) {
                restoreJobs += launch {
                    restoreManga(
                        restorer = this@restoreFromFile,
                        backupMangas = backup.backupManga,
                        backupMangaCategories = if (shouldRestoreMangaCategories) backupMangaCategories else emptyList(),
                    )
                }
            }
            if (shouldRestoreNovel) {
                restoreJobs += launch {
                    restoreNovel(
                        backupNovels = backup.backupNovel,
                        backupNovelCategories = if (shouldRestoreNovelCategories) backupNovelCategories else emptyList(),
                    )
                }
            }

            // Series are restored only after every entry job has finished, and they run one after
            // another in the scope body, manga first.
            restoreJobs.joinAll()

            if (shouldRestoreManga) {
                restoreMangaSeries(backup.backupMangaSeries)
            }
            if (shouldRestoreNovel) {
                restoreNovelSeries(backup.backupNovelSeries)
            }
        }

        if (options.extensionRepoSettings) {
            launch {
                // Repositories and stores run as two separate coroutines; each media type
                // contributes its lists only when that type is selected in the options.
                val animeRepos = if (options.restoreAnime) backup.backupAnimeExtensionRepo else emptyList()
                val mangaRepos = if (options.restoreManga) backup.backupMangaExtensionRepo else emptyList()
                val novelRepos = if (options.restoreNovel) backup.backupNovelExtensionRepo else emptyList()
                restoreExtensionRepos(
                    backupAnimeExtensionRepos = animeRepos,
                    backupMangaExtensionRepos = mangaRepos,
                    backupNovelExtensionRepos = novelRepos,
                )
            }
            launch {
                val animeStores = if (options.restoreAnime) backup.backupAnimeExtensionStore else emptyList()
                val mangaStores = if (options.restoreManga) backup.backupMangaExtensionStore else emptyList()
                val novelStores = if (options.restoreNovel) backup.backupNovelExtensionStore else emptyList()
                restoreExtensionStores(animeStores, mangaStores, novelStores)
            }
        }

        if (options.customButtons) {
            launch {
                restoreCustomButtons(
                    backup.backupCustomButton,
                )
            }
        }

        if (options.extensions) {
            launch {
                // The restorer is passed explicitly because restoreExtensions extends the launched
                // scope, not BackupRestorer.
                restoreExtensions(
                    this@restoreFromFile,
                    backup.backupExtensions,
                )
            }
        }

        // Called directly, not launched: the body waits here while coroutines started earlier keep
        // running.
        if (backupFeeds.isNotEmpty()) {
            feedRestorer.restoreFeeds(backupFeeds)
        }

        if (options.achievements || options.stats) {
            launch {
                restoreAchievements(
                    backupAchievements = if (options.achievements) backup.backupAchievements else emptyList(),
                    backupUserProfile = backup.backupUserProfile.takeIf { options.achievements },
                    backupActivityLog = if (options.achievements) backup.backupActivityLog else emptyList(),
                    backupStats = backup.backupStats.takeIf { options.stats },
                )
            }
        }
    }
}
