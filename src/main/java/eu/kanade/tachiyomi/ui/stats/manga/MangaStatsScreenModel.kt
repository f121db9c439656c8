/*
 * Computes the manga statistics once, when the model is created. It reads one snapshot of the
 * library on the IO dispatcher, sums reading time from history and counts downloads from chapters.
 * A single SuccessManga then replaces the Loading state, with completion and update eligibility
 * decided by the shared StatsCalculations rules. Later library changes are not picked up.
 */
package eu.kanade.tachiyomi.ui.stats.manga

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.more.stats.StatsScreenState
import eu.kanade.presentation.more.stats.data.StatsData
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Loads the manga statistics once: the library, its chapters, downloads and reading time. */
class MangaStatsScreenModel(
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val historyRepository: MangaHistoryRepository = Injekt.get(),
    private val downloadManager: MangaDownloadManager = Injekt.get(),
    private val preferences: LibraryPreferences = Injekt.get(),
) : StateScreenModel<StatsScreenState>(StatsScreenState.Loading) {

    init {
        // The state stays Loading until the update below.
        screenModelScope.launchIO {
            // A manga is listed once per category; the figures count each manga once.
            val library = mangaRepository.getLibraryMangaAsFlow().first().distinctBy { it.id }
            val restrictions = preferences.autoUpdateItemRestrictions().get()
            // Reading time is the sum of readDuration over every history row of every library
            // manga.
            val readDuration = library.sumOf { item -> historyRepository.getHistoryByMangaId(item.id).sumOf { it.readDuration } }
            // Downloaded chapters are counted per manga from its chapter list, matched by name,
            // scanlator, manga title and source, then summed.
            val downloadCount = library.sumOf { item ->
                val manga = item.manga
                chapterRepository.getChapterByMangaId(manga.id)
                    .count { downloadManager.isChapterDownloaded(it.name, it.scanlator, manga.title, manga.source) }
            }
            // A single update swaps Loading for the finished figures; nothing is emitted in
            // between.
            mutableState.update {
                StatsScreenState.SuccessManga(
                    overview = StatsData.MangaOverview(
                        libraryMangaCount = library.size,
                        completedMangaCount = library.count {
                            // customStatus, when set, replaces the source status, and 2 and 4
                            // count as completed. Example: source status 1 with customStatus 2 and
                            // 30 of 30 chapters read counts as completed.
                            StatsCalculations.isCompletedByUserConsumption(
                                sourceStatus = it.manga.status.toInt(),
                                statusOverride = it.manga.customStatus?.toInt(),
                                completedStatuses = setOf(2, 4),
                                readCount = it.readCount,
                                totalChapterCount = it.totalChapters,
                            )
                        },
                        totalReadDuration = readDuration,
                    ),
                    titles = StatsData.MangaTitles(
                        globalUpdateItemCount = library.count {
                            // Example with manga_fully_read set: 20 chapters with 18 read leaves
                            // 2, so the manga is not counted; 20 of 20 is counted.
                            StatsCalculations.passesUpdateRestrictions(restrictions, it.manga.status.toInt(), it.totalChapters, it.readCount)
                        },
                        startedMangaCount = library.count { it.hasStarted },
                        // Source id 0 is the local source
                        localMangaCount = library.count { it.manga.source == 0L },
                    ),
                    chapters = StatsData.Chapters(
                        totalChapterCount = library.sumOf { it.totalChapters }.toInt(),
                        readChapterCount = library.sumOf { it.readCount }.toInt(),
                        downloadCount = downloadCount,
                    ),
                    // No manga tracker keeps its tracks in this build's database yet.
                    trackers = StatsData.Trackers(Double.NaN, 0, 0),
                )
            }
        }
    }
}
