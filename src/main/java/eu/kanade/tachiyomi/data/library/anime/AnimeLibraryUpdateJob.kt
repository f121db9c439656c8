package eu.kanade.tachiyomi.data.library.anime

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import eu.kanade.tachiyomi.util.system.workManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The anime library update: each library anime that the update restrictions take gets its episode list from its
 * source, and the episodes new to the library are stored (they show on the Updates tab). One run at a time.
 */
class AnimeLibraryUpdateJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val sourceManager = Injekt.get<AnimeSourceManager>()
        val syncEpisodes = Injekt.get<SyncEpisodesWithSource>()
        val restrictions = Injekt.get<LibraryPreferences>().autoUpdateItemRestrictions().get()
        Injekt.get<AnimeRepository>().getLibraryAnimeAsFlow().first()
            .distinctBy { it.id }
            .filter { StatsCalculations.passesUpdateRestrictions(restrictions, it.anime.status.toInt(), it.totalEpisodes, it.seenCount) }
            .forEach { item ->
                val anime = item.anime
                val source = sourceManager.get(anime.source) ?: return@forEach
                try {
                    syncEpisodes.await(source.getEpisodeList(anime.toSAnime()), anime, source)
                } catch (e: Exception) {
                    logcat(LogPriority.ERROR) { "Update of ${anime.title} failed: $e" }
                }
            }
        return Result.success()
    }

    companion object {
        private const val TAG = "AnimeLibraryUpdate"

        /** Starts an update of the anime library now; false when one is already running. */
        fun startNow(context: Context): Boolean {
            val pending = runBlocking { context.workManager.getWorkInfosForUniqueWorkFlow(TAG).first() }
            if (pending.any { !it.state.isFinished }) return false
            val request = OneTimeWorkRequestBuilder<AnimeLibraryUpdateJob>().addTag(TAG).build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
