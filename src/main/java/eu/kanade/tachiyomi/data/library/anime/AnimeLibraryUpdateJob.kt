package eu.kanade.tachiyomi.data.library.anime

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import eu.kanade.tachiyomi.util.system.workManager
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.library.LibraryUpdateFailure
import kotlinx.coroutines.flow.first
import priverix.domain.items.episode.interactor.FilterEpisodesForDownload
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.NoEpisodesException
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.source.anime.model.AnimeSourceNotInstalledException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The anime library update: each library anime that the update restrictions take gets its episode list from its
 * source, and the episodes new to the library are stored (they show on the Updates tab); a failure is kept in the
 * library update errors. One run at a time.
 */
class AnimeLibraryUpdateJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    val context: Context get() = applicationContext
    val sourceManager: AnimeSourceManager = Injekt.get()
    val libraryPreferences: LibraryPreferences = Injekt.get()
    val downloadManager: AnimeDownloadManager = Injekt.get()
    val filterEpisodesForDownload: FilterEpisodesForDownload = Injekt.get()
    private val syncEpisodes: SyncEpisodesWithSource = Injekt.get()
    private val episodeRepository: EpisodeRepository = Injekt.get()

    override suspend fun doWork(): Result {
        val restrictions = libraryPreferences.autoUpdateItemRestrictions().get()
        val hasDownloads = AtomicBoolean(false)
        val newUpdates = CopyOnWriteArrayList<Pair<Anime, Array<Episode>>>()
        val failedUpdates = CopyOnWriteArrayList<LibraryUpdateFailure>()
        // A retry from the update errors names its anime; they are updated whatever the restrictions say.
        val animeIds = inputData.getLongArray(KEY_ANIME)?.toSet()
        Injekt.get<AnimeRepository>().getLibraryAnimeAsFlow().first()
            .distinctBy { it.id }
            .filter { animeIds == null || it.id in animeIds }
            .filter { animeIds != null || StatsCalculations.passesUpdateRestrictions(restrictions, it.anime.status.toInt(), it.totalEpisodes, it.seenCount) }
            // Every run is started from the Updates page; the build keeps no fetch intervals, so no window applies.
            .forEach { updateAnimeEpisodes(it.anime, 0L to 0L, hasDownloads, newUpdates, failedUpdates, isManualRun = true) }
        if (hasDownloads.get()) downloadManager.startDownloads()
        return Result.success()
    }

    /** Fetches the anime's episode list from its source and stores the episodes not held yet; returns the new ones. */
    suspend fun updateAnime(anime: Anime, fetchWindow: Pair<Long, Long>): List<Episode> {
        val source = sourceManager.get(anime.source) ?: throw AnimeSourceNotInstalledException(anime.source)
        val episodes = source.getEpisodeList(anime.toSAnime())
        if (episodes.isEmpty()) throw NoEpisodesException()
        val added = syncEpisodes.await(episodes, anime, source).mapTo(HashSet()) { it.url }
        return episodeRepository.getEpisodeByAnimeId(anime.id).filter { it.url in added }
    }

    companion object {
        private const val TAG = "AnimeLibraryUpdate"
        private const val KEY_ANIME = "anime"

        /** Starts an update of the anime library (or of the anime [animeIds]) now; false when one is already running. */
        fun startNow(context: Context, animeIds: List<Long>? = null): Boolean {
            val pending = runBlocking { context.workManager.getWorkInfosForUniqueWorkFlow(TAG).first() }
            if (pending.any { !it.state.isFinished }) return false
            val request = OneTimeWorkRequestBuilder<AnimeLibraryUpdateJob>().addTag(TAG)
                .apply { if (animeIds != null) setInputData(workDataOf(KEY_ANIME to animeIds.toLongArray())) }
                .build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
