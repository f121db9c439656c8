/*
 * Refreshes one library anime's episode list as an extension of the update job, recording the
 * outcome in collections the caller passes in. On success it clears any stored error for the
 * anime, queues filtered episodes for download, raises the unseen-updates counter and adds the
 * anime with its new episodes to newUpdates. On failure it adds a LibraryUpdateFailure and upserts
 * a stored error entry tagged manual or automatic. The thread-safe list and atomic flag parameters
 * let several calls share the same results.
 */
package eu.kanade.tachiyomi.data.library.anime

import eu.kanade.tachiyomi.data.library.LibraryUpdateFailure
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRunType
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore

import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.NoEpisodesException
import tachiyomi.domain.source.anime.model.AnimeSourceNotInstalledException
import tachiyomi.i18n.MR

internal suspend fun AnimeLibraryUpdateJob.updateAnimeEpisodes(
    anime: Anime,
    fetchWindow: Pair<Long, Long>,
    hasDownloads: AtomicBoolean,
    newUpdates: CopyOnWriteArrayList<Pair<Anime, Array<Episode>>>,
    failedUpdates: CopyOnWriteArrayList<LibraryUpdateFailure>,
    isManualRun: Boolean,
) {
    try {
        // Newest uploads come first, so the array stored in newUpdates is ordered by descending
        // upload date.
        val newEpisodes = updateAnime(anime, fetchWindow).sortedByDescending { it.dateUpload }

        // A successful fetch clears any error previously stored for this entry
        LibraryUpdateErrorStore.mutate { it.clear(LibraryUpdateErrorMedia.Anime, anime.id) }

        // The stale error is cleared even when nothing new was found.
        if (newEpisodes.isEmpty()) return

        val episodesToDownload = filterEpisodesForDownload.await(newEpisodes, anime)
        if (episodesToDownload.isNotEmpty()) {
            downloadManager.downloadEpisodes(anime, episodesToDownload, false)
            hasDownloads.set(true)
        }

        val unseenUpdatesCount = libraryPreferences.preferenceStore.getInt("library_unseen_updates_count", 0)
        // Adds to the running total, so a stored 3 plus 2 new episodes becomes 5.
        unseenUpdatesCount.set(unseenUpdatesCount.get() + newEpisodes.size)
        newUpdates.add(anime to newEpisodes.toTypedArray())
    } catch (e: Throwable) {
        // Cancellation is rethrown so stopping the job is not recorded as a failed update.
        if (e is CancellationException) throw e

        // The else branch can yield null, which reaches failedUpdates as is but is replaced by the
        // unknown-error string in the stored entry.
        val errorMessage = when (e) {
            is NoEpisodesException -> context.stringResource(MR.strings.no_episodes_error)
            is AnimeSourceNotInstalledException -> context.stringResource(MR.strings.loader_not_implemented_error)
            else -> e.message
        }
        val sourceName = sourceManager.getOrStub(anime.source).toString()

        failedUpdates.add(
            LibraryUpdateFailure(
                title = anime.title,
                sourceName = sourceName,
                reason = errorMessage,
            ),
        )
        LibraryUpdateErrorStore.upsert(
            media = LibraryUpdateErrorMedia.Anime,
            itemId = anime.id,
            title = anime.title,
            sourceId = anime.source,
            sourceName = sourceName,
            coverUrl = anime.thumbnailUrl,
            message = errorMessage ?: context.stringResource(MR.strings.unknown_error),
            runType = if (isManualRun) LibraryUpdateErrorRunType.Manual else LibraryUpdateErrorRunType.Automatic,
        )
    }
}
