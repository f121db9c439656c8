/*
 * Computes the anime statistics once, when the model is created. It reads one snapshot of the
 * library on the IO dispatcher and walks every episode of each anime for watch time and downloads.
 * It then replaces the Loading state with a single SuccessAnime built from those figures and the
 * shared StatsCalculations rules. Later library changes are not picked up.
 */
package eu.kanade.tachiyomi.ui.stats.anime

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.more.stats.StatsScreenState
import eu.kanade.presentation.more.stats.data.StatsData
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Loads the anime statistics once: the library, its episodes, downloads and watch time. */
class AnimeStatsScreenModel(
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val downloadManager: AnimeDownloadManager = Injekt.get(),
    private val preferences: LibraryPreferences = Injekt.get(),
) : StateScreenModel<StatsScreenState>(StatsScreenState.Loading) {

    init {
        // Runs off the main thread; the state stays Loading until the update below.
        screenModelScope.launchIO {
            // An anime is listed once per category; the figures count each anime once.
            val library = animeRepository.getLibraryAnimeAsFlow().first().distinctBy { it.id }
            // The auto-update restrictions are read once, for the count of titles the update
            // takes.
            val restrictions = preferences.autoUpdateItemRestrictions().get()
            var seenDuration = 0L
            var downloadCount = 0
            library.forEach { item ->
                val anime = item.anime
                // Each episode adds to the watch time: a seen one adds max(totalSeconds,
                // lastSecondSeen), an unseen one adds lastSecondSeen. Example: a seen episode with
                // 1200 and 900 adds 1200, and an unseen one stopped at 300 adds 300.
                episodeRepository.getEpisodeByAnimeId(anime.id).forEach { episode ->
                    // A seen episode counts whole, one in progress up to where it stopped (milliseconds).
                    seenDuration += if (episode.seen) episode.totalSeconds.coerceAtLeast(episode.lastSecondSeen) else episode.lastSecondSeen
                    // Downloads are checked per episode by name, scanlator, anime title and
                    // source.
                    if (downloadManager.isEpisodeDownloaded(episode.name, episode.scanlator, anime.title, anime.source)) downloadCount++
                }
            }
            // A single update swaps Loading for the finished figures; nothing is emitted in
            // between.
            mutableState.update {
                StatsScreenState.SuccessAnime(
                    overview = StatsData.AnimeOverview(
                        libraryAnimeCount = library.size,
                        completedAnimeCount = library.count {
                            // statusOverride is null, so only the source status counts, and
                            // statuses 2 and 4 qualify. Example: status 2 with 12 of 12 episodes
                            // seen counts; 11 of 12, or 0 of 0, does not.
                            StatsCalculations.isCompletedByUserConsumption(
                                sourceStatus = it.anime.status.toInt(),
                                statusOverride = null,
                                completedStatuses = setOf(2, 4),
                                readCount = it.seenCount,
                                totalChapterCount = it.totalEpisodes,
                            )
                        },
                        totalSeenDuration = seenDuration,
                    ),
                    titles = StatsData.AnimeTitles(
                        globalUpdateItemCount = library.count {
                            // Example with only manga_started set: an anime with 10 episodes and
                            // none seen is left out, while one with 0 episodes is kept.
                            StatsCalculations.passesUpdateRestrictions(restrictions, it.anime.status.toInt(), it.totalEpisodes, it.seenCount)
                        },
                        startedAnimeCount = library.count { it.seenCount > 0 },
                        // Source id 0 is the local source
                        localAnimeCount = library.count { it.anime.source == 0L },
                    ),
                    episodes = StatsData.Episodes(
                        totalEpisodeCount = library.sumOf { it.totalEpisodes }.toInt(),
                        readEpisodeCount = library.sumOf { it.seenCount }.toInt(),
                        downloadCount = downloadCount,
                    ),
                    // No anime tracker keeps its tracks in this build's database yet.
                    trackers = StatsData.Trackers(Double.NaN, 0, 0),
                )
            }
        }
    }
}
