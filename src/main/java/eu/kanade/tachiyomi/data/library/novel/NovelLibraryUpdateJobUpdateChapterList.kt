package eu.kanade.tachiyomi.data.library.novel

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.novel.LibraryNovel

    /**
     * Updates the chapters for the novels to update, grouped by source.
     * Sources are updated in parallel, novels of the same source sequentially.
     */
internal suspend fun CoroutineScope.updateChapterListBody(
    job: NovelLibraryUpdateJob,
    semaphore: Semaphore,
    currentlyUpdating: CopyOnWriteArrayList<Novel>,
    progressCount: AtomicInteger,
    updatedCount: AtomicInteger,
    failedCount: AtomicInteger,
    newUpdates: CopyOnWriteArrayList<Pair<Novel, Int>>,
    failedUpdates: CopyOnWriteArrayList<eu.kanade.tachiyomi.data.library.LibraryUpdateFailure>,
    isManualRun: Boolean,
) {
    // Internal function to do the novel update for a single source.
        suspend fun CoroutineScope.updateNovelsInSource(novelsInSource: List<LibraryNovel>) {
            // Limit the number of novels updated at the same time from each source.
            // We still want multiple sources updating in parallel (if the user has them)!
            semaphore.withPermit {
                // Update novels in the same source sequentially.
                for ((index, libraryNovel) in novelsInSource.withIndex()) {
                    val libNovel = libraryNovel.novel
                    // Checked before each novel, so a cancelled job stops between novels instead
                    // of finishing the whole source group.
                    ensureActive()

                    // Don't continue to update if novel has been removed from library.
                    if (job.getNovel.await(libNovel.id)?.favorite != true) continue

                    // Update the novel chapters
                    job.withUpdateNotification(
                        currentlyUpdating,
                        libNovel,
                        progressCount,
                        updatedCount,
                        failedCount,
                    ) {
                        // All source groups write to these shared counters and lists at the same
                        // time.
                        job.updateNovel(
                            libNovel,
                            newUpdates,
                            updatedCount,
                            failedUpdates,
                            isManualRun,
                            failedCount,
                        )
                    }

                    // Convenient way to delay novels that needed to be updated
                    // Delay between batches, not after the last one
                    val hasMoreToUpdate = index != novelsInSource.lastIndex
                    // For a group of 3, this passes true after index 0 and 1 and false after the
                    // last novel.
                    job.pacingPolicy.delayAfterUpdate("novel", libNovel.source, hasMoreToUpdate)
                }
            }
        }

        // Waits for every source group; if one group throws, the others are cancelled and awaitAll
        // rethrows the failure.
        coroutineScope {
            // Example: novels from sources A, A, B form two groups; [A, A] runs in order while [B]
            // runs alongside it, each group holding one semaphore permit throughout.
            job.novelToUpdate
                .groupBy { it.novel.source }
                .values
                .map { novelsInSource -> async { updateNovelsInSource(novelsInSource) } }
                .awaitAll()
        }
    }
