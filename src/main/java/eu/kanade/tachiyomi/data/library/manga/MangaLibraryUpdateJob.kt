package eu.kanade.tachiyomi.data.library.manga

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import eu.kanade.domain.entries.manga.model.toSManga
import eu.kanade.domain.items.chapter.interactor.SyncChaptersWithSource
import eu.kanade.tachiyomi.util.system.workManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.manga.service.MangaSourceManager
import eu.kanade.tachiyomi.ui.stats.StatsCalculations
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga library update: each library manga that the update restrictions take gets its chapter list from its
 * source, and the chapters new to the library are stored (they show on the Updates tab). One run at a time.
 */
class MangaLibraryUpdateJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val sourceManager = Injekt.get<MangaSourceManager>()
        val syncChapters = Injekt.get<SyncChaptersWithSource>()
        val restrictions = Injekt.get<LibraryPreferences>().autoUpdateItemRestrictions().get()
        Injekt.get<MangaRepository>().getLibraryMangaAsFlow().first()
            .distinctBy { it.id }
            .filter { StatsCalculations.passesUpdateRestrictions(restrictions, it.manga.status.toInt(), it.totalChapters, it.readCount) }
            .forEach { item ->
                val manga = item.manga
                val source = sourceManager.get(manga.source) ?: return@forEach
                try {
                    syncChapters.await(source.getChapterList(manga.toSManga()), manga, source)
                } catch (e: Exception) {
                    logcat(LogPriority.ERROR) { "Update of ${manga.title} failed: $e" }
                }
            }
        return Result.success()
    }

    companion object {
        private const val TAG = "MangaLibraryUpdate"

        /** Starts an update of the manga library now; false when one is already running. */
        fun startNow(context: Context): Boolean {
            val pending = runBlocking { context.workManager.getWorkInfosForUniqueWorkFlow(TAG).first() }
            if (pending.any { !it.state.isFinished }) return false
            val request = OneTimeWorkRequestBuilder<MangaLibraryUpdateJob>().addTag(TAG).build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
