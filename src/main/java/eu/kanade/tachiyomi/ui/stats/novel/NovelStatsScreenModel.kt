package eu.kanade.tachiyomi.ui.stats.novel

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.more.stats.StatsScreenState
import eu.kanade.presentation.more.stats.data.StatsData
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.interactor.GetLibraryNovel
import tachiyomi.domain.history.novel.interactor.GetTotalNovelReadDuration
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Computes novel library statistics in the background and publishes them as one SuccessNovel
 * state, replacing the initial Loading. The init block loads the library rows and the total read
 * duration, then derives the overview, title and chapter figures through the private helpers. The
 * raw row list is kept alongside a copy deduplicated by id: category filtering reads every row,
 * while the counts must see each novel once.
 */
class NovelStatsScreenModel : StateScreenModel<StatsScreenState>(StatsScreenState.Loading) {

    private val downloadManager: NovelDownloadManager = NovelDownloadManager()
    private val getLibraryNovel: GetLibraryNovel = Injekt.get()
    private val getTotalNovelReadDuration: GetTotalNovelReadDuration = Injekt.get()
    private val preferences: LibraryPreferences = Injekt.get()

    init {
        // Work runs through launchIO in screenModelScope, so it stays off the main thread and ends
        // with the screen model.
        screenModelScope.launchIO {
            val libraryNovels = getLibraryNovel.novelRepository.getLibraryNovel()
            // distinctBy keeps the first row for each id, so a novel listed more than once counts
            // once.
            val distinctLibraryNovel = libraryNovels.distinctBy { it.id }
            val totalReadDuration = getTotalNovelReadDuration.repository.getTotalReadDuration()

            val overviewStats = getNovelOverviewStatData(distinctLibraryNovel, totalReadDuration)
            val titlesStats = getNovelTitlesStats(libraryNovels, distinctLibraryNovel)
            val chaptersStats = getNovelChaptersStats(distinctLibraryNovel)
            // Tracker figures are not queried here; they are built from NaN and two zeros.
            val trackersStats = StatsData.Trackers(Double.NaN, 0, 0)

            // The state is updated once, at the end, so the UI stays on Loading until every figure
            // is ready.
            mutableState.update {
                StatsScreenState.SuccessNovel(
                    overview = overviewStats,
                    titles = titlesStats,
                    chapters = chaptersStats,
                    trackers = trackersStats,
                )
            }
        }
    }

    private fun getNovelOverviewStatData(
        libraryNovel: List<LibraryNovel>,
        totalReadDuration: Long,
    ): StatsData.NovelOverview {
        return StatsData.NovelOverview(
            libraryNovelCount = libraryNovel.size,
            totalCompletedCount = libraryNovel.count {
                // Completion is decided by StatsCalculations from the source status, the custom
                // status when one is set, and the read and total chapter counts.
                StatsCalculations.isCompletedByUserConsumption(
                    sourceStatus = it.novel.status.toInt(),
                    statusOverride = it.novel.customStatus?.toInt(),
                    completedStatuses = setOf(4, 5, 6),
                    readCount = it.readCount,
                    totalChapterCount = it.totalChapters,
                )
            },
            totalReadDuration = totalReadDuration,
            completedChapterCount = libraryNovel.sumOf { it.readCount }.toInt(),
        )
    }

    private fun getNovelTitlesStats(
        libraryNovel: List<LibraryNovel>,
        distinctLibraryNovel: List<LibraryNovel>,
    ): StatsData.NovelTitles {
        // Category ids are stored as strings, and toLong throws on any entry that is not numeric.
        val includedCategories = preferences.preferenceStore
            .getStringSet("novellib_update_categories", emptySet())
            .get()
            .map { it.toLong() }
        // An empty include set lets every row qualify.
        val includedManga = if (includedCategories.isNotEmpty()) {
            libraryNovel.filter { it.category in includedCategories }
        } else {
            libraryNovel
        }
        val excludedCategories = preferences.preferenceStore
            .getStringSet("novellib_update_categories_exclude", emptySet())
            .get()
            .map { it.toLong() }
        // These are the ids of rows in excluded categories, taken from the full row list rather
        // than only the included rows.
        val excludedMangaIds =
            if (excludedCategories.isNotEmpty()) {
                libraryNovel.mapNotNull {
                    if (it.category in excludedCategories) it.id else null
                }
            } else {
                emptyList()
            }
        val updatesRestrictions = preferences.autoUpdateItemRestrictions().get()

        // Because && binds tighter than ||, a novel is left out when any one restriction matches.
        // Those cases are the ongoing restriction with COMPLETED status, the fully-read
        // restriction with unread chapters, and the started restriction with chapters but no
        // start. Example: with only "manga_fully_read" set, 10 chapters with 7 read leave 3, not
        // 0, so the novel is not counted.
        val updatesMangaCount =
            includedManga
                .filterNot { it.novel.id in excludedMangaIds }
                .distinctBy { it.novel.id }
                .count { manga ->
                    !(
                        "manga_ongoing" in updatesRestrictions &&
                            manga.novel.status.toInt() == SManga.COMPLETED ||
                            "manga_fully_read" in updatesRestrictions &&
                            manga.totalChapters - manga.readCount != 0L ||
                            "manga_started" in updatesRestrictions &&
                            manga.totalChapters > 0L &&
                            !manga.hasStarted
                        )
                }
        return StatsData.NovelTitles(
            globalUpdateItemCount = updatesMangaCount,
            startedNovelCount = distinctLibraryNovel.count { it.hasStarted },
            // Source id 0 is the local source
            localNovelCount = distinctLibraryNovel.count { it.novel.source == 0L },
        )
    }

    private fun getNovelChaptersStats(libraryNovel: List<LibraryNovel>): StatsData.Chapters {
        // Directory count is computed once and cached on the download manager
        val downloadCount = downloadManager.cachedTotalCount
            ?: (
                NovelDownloadManager.calculateScopedDirectoryCount(downloadManager.getRootDir()) +
                    NovelDownloadManager.calculateLegacyDirectoryCount(downloadManager.getLegacyRootDir())
                ).also { downloadManager.cachedTotalCount = it }
        // These sums use the same distinct rows as the overview, so readChapterCount equals
        // completedChapterCount.
        return StatsData.Chapters(
            totalChapterCount = libraryNovel.sumOf { it.totalChapters }.toInt(),
            readChapterCount = libraryNovel.sumOf { it.readCount }.toInt(),
            downloadCount = downloadCount,
        )
    }
}
