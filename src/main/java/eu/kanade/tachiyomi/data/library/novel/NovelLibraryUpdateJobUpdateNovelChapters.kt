/*
 * Updates one novel's chapters during the library update job and records the outcome in
 * thread-safe collectors owned by the caller. On success it clears any stored update error for
 * this novel. If there are new chapters, it queues downloads chosen by filterChaptersForDownload,
 * raises the unread counter, and records the novel with its new-chapter count. On failure it
 * builds a readable reason, appends it to failedUpdates and upserts an error entry into
 * LibraryUpdateErrorStore. Cancellation is rethrown rather than counted as an error.
 */
package eu.kanade.tachiyomi.data.library.novel

import eu.kanade.tachiyomi.util.system.stringResource
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun NovelLibraryUpdateJob.updateNovelChapters(
        novel: tachiyomi.domain.entries.novel.model.Novel,
        newUpdates: CopyOnWriteArrayList<Pair<tachiyomi.domain.entries.novel.model.Novel, Int>>,
        updatedCount: AtomicInteger,
        failedUpdates: CopyOnWriteArrayList<eu.kanade.tachiyomi.data.library.LibraryUpdateFailure>,
        wasManualRun: Boolean,
        errorCount: AtomicInteger,
    ) {
        try {
            val updates = updateNovel(novel)

            // The old error is cleared before the empty check, so a novel that now updates without
            // new chapters still loses its stale error entry.
            eu.kanade.tachiyomi
                .data.library.updateerror.LibraryUpdateErrorStore.mutate { state ->
                val list = state.errors.filterNot {
                    it.media == eu.kanade.tachiyomi.data
                        .library.updateerror.LibraryUpdateErrorMedia.Novel &&
                        it.itemId == novel.id
                }
                // When no entry matched, the original state object is returned unchanged instead
                // of a new copy.
                if (list == state.errors) state else state.copy(errors = list)
            }

            if (updates.isEmpty()) {
                return
            }

            // A novel with no category mapping gets an empty list, which is still passed to the
            // download filter.
            val categoryIds = novelCategoryIdsByNovelId[novel.id].orEmpty()
            val preferredPlan = filterChaptersForDownload(novel, updates, categoryIds)
            if (preferredPlan.isNotEmpty()) {
                novelDownloadManager.downloadChapters(novel, preferredPlan)
            }

            // Increment the unread updates counter
            val unreadUpdatesCount = libraryPreferences.preferenceStore.getInt(
                "library_unread_novel_updates_count",
                0,
            )
            // The counter grows by the number of new chapters; for example, a stored value of 3
            // plus 2 new chapters becomes 5.
            unreadUpdatesCount.set(unreadUpdatesCount.get() + updates.size)

            // newUpdates and updatedCount are only touched when at least one new chapter was
            // found.
            newUpdates.add(novel to updates.size)
            updatedCount.incrementAndGet()
        } catch (e: Throwable) {
            // Throwable is caught here, so coroutine cancellation has to be rethrown explicitly or
            // the job could not stop.
            if (e is kotlinx.coroutines.CancellationException) throw e

            // The else branch can produce null when the exception has no message. In that case
            // failedUpdates keeps a null reason, while the error store falls back to
            // unknown_error.
            val errorMessage = when (e) {
                is tachiyomi.domain.items.novelchapter.model.NoChaptersException ->
                    context.stringResource(
                        com.tadami.aurora.R.string.no_chapters_error,
                    )
                is tachiyomi.domain.source.novel.model.SourceNotInstalledException ->
                    context.stringResource(
                        com.tadami.aurora.R.string.loader_not_implemented_error,
                    )
                else -> e.message
            }
            // The same source name string feeds both the failure list and the error store entry.
            val sourceName = sourceManager.getOrStub(novel.source).toString()
            failedUpdates.add(
                eu.kanade.tachiyomi.data.library.LibraryUpdateFailure(
                    title = novel.title,
                    sourceName = sourceName,
                    reason = errorMessage,
                ),
            )
            eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore.upsert(
                media = eu.kanade.tachiyomi.data
                    .library.updateerror.LibraryUpdateErrorMedia.Novel,
                itemId = novel.id,
                title = novel.title,
                sourceId = novel.source,
                sourceName = sourceName,
                coverUrl = novel.thumbnailUrl,
                message = errorMessage
                    ?: context.stringResource(com.tadami.aurora.R.string.unknown_error),
                runType = if (wasManualRun) {
                    eu.kanade.tachiyomi
                        .data.library.updateerror.LibraryUpdateErrorRunType.Manual
                } else {
                    eu.kanade.tachiyomi
                        .data.library.updateerror.LibraryUpdateErrorRunType.Automatic
                },
            )
            // Each failed novel adds exactly one to errorCount, matching the single entry added to
            // failedUpdates.
            errorCount.incrementAndGet()
        }
    }
