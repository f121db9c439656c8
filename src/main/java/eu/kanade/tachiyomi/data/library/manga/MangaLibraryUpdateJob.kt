/*
 * Refreshes the chapter lists of library manga as a WorkManager job. It takes one snapshot of the
 * library and keeps the manga named in the input data or, when none are named, those that pass the
 * update restrictions, then syncs each one with its source in turn. A success clears that manga's
 * record in LibraryUpdateErrorStore and raises a stored unread-updates counter, while a failure is
 * logged and stored there as a Manual error. startNow queues a run only when no unfinished one
 * exists under the same unique name.
 */
package eu.kanade.tachiyomi.data.library.manga

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRunType
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore
import java.util.concurrent.CancellationException
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.source.novel.model.SourceNotInstalledException
import tachiyomi.i18n.MR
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
 * source, and the chapters new to the library are stored (they show on the Updates tab); a failure is kept in the
 * library update errors. One run at a time.
 */
class MangaLibraryUpdateJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val sourceManager = Injekt.get<MangaSourceManager>()
        val syncChapters = Injekt.get<SyncChaptersWithSource>()
        val libraryPreferences = Injekt.get<LibraryPreferences>()
        val restrictions = libraryPreferences.autoUpdateItemRestrictions().get()
        // This is a persisted counter that starts at 0 when unset; each success adds its new
        // chapters to it, so a count of 3 followed by a manga with 2 new chapters leaves 5.
        val unreadUpdatesCount = libraryPreferences.preferenceStore.getInt("library_unread_updates_count", 0)
        // A retry from the update errors names its manga; they are updated whatever the restrictions say.
        val mangaIds = inputData.getLongArray(KEY_MANGA)?.toSet()
        // One snapshot of the library is taken, and the rows are cut to one per id so a manga
        // listed more than once is synced once.
        Injekt.get<MangaRepository>().getLibraryMangaAsFlow().first()
            .distinctBy { it.id }
            .filter { mangaIds == null || it.id in mangaIds }
            .filter { mangaIds != null || StatsCalculations.passesUpdateRestrictions(restrictions, it.manga.status.toInt(), it.totalChapters, it.readCount) }
            .forEach { item ->
                val manga = item.manga
                val source = sourceManager.getOrStub(manga.source)
                try {
                    val added = syncChapters.await(source.getChapterList(manga.toSManga()), manga, source)
                    // A success removes any earlier error of this manga, so a retried entry that
                    // now works drops off the error list.
                    LibraryUpdateErrorStore.mutate { it.clear(LibraryUpdateErrorMedia.Manga, manga.id) }
                    unreadUpdatesCount.set(unreadUpdatesCount.get() + added.size)
                } catch (e: Exception) {
                    // Cancellation of the worker is rethrown, so a stopped run is not stored as an
                    // error of this manga.
                    if (e is CancellationException) throw e
                    logcat(LogPriority.ERROR) { "Update of ${manga.title} failed: $e" }
                    // A missing source gets the fixed loader message; other errors use their own
                    // message, or the unknown-error string when they carry none.
                    val message = if (e is SourceNotInstalledException) {
                        applicationContext.stringResource(MR.strings.loader_not_implemented_error)
                    } else {
                        e.message ?: applicationContext.stringResource(MR.strings.unknown_error)
                    }
                    // The record is keyed by media and id, so it replaces any older error of this
                    // manga; every failure here is marked Manual.
                    LibraryUpdateErrorStore.upsert(
                        LibraryUpdateErrorMedia.Manga, manga.id, manga.title, manga.source, source.name,
                        manga.thumbnailUrl, message, LibraryUpdateErrorRunType.Manual,
                    )
                }
            }
        return Result.success()
    }

    companion object {
        private const val TAG = "MangaLibraryUpdate"
        private const val KEY_MANGA = "manga"

        /** Starts an update of the manga library (or of the manga [mangaIds]) now; false when one is already running. */
        fun startNow(context: Context, mangaIds: List<Long>? = null): Boolean {
            // This blocks the calling thread until WorkManager emits the unique work's current
            // state; any run that is not finished means nothing new is queued.
            val pending = runBlocking { context.workManager.getWorkInfosForUniqueWorkFlow(TAG).first() }
            if (pending.any { !it.state.isFinished }) return false
            val request = OneTimeWorkRequestBuilder<MangaLibraryUpdateJob>().addTag(TAG)
                .apply { if (mangaIds != null) setInputData(workDataOf(KEY_MANGA to mangaIds.toLongArray())) }
                .build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
