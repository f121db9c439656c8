/*
 * Works out which chapters of the loaded novel are downloaded and puts that id set into the screen
 * state. When deferred, it waits, then tries the download cache's per-novel chapter ids. If not
 * deferred, or on a cache miss, it scans through resolveDownloadedChapterIds and writes the result
 * back into the cache and its disk copy. A caller-supplied requestVersion is compared with
 * downloadedStateVersion, so a superseded call stops before it touches the cache or the state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat

internal suspend fun NovelScreenModel.syncDownloadedState(
    deferFilesystemFallback: Boolean,
    loadedState: State.Success,
    requestVersion: Long,
) {
    // Only the deferred path pauses, for 500 ms, before reading the cache.
    if (deferFilesystemFallback) {
        delay(500)
    }

    // The non-deferred path never reads the cache, so it always goes to the filesystem scan.
    val cachedIds = if (deferFilesystemFallback) {
        downloadCache?.cachedChapterIds?.get(loadedState.novel.id)
    } else {
        null
    }
    val downloadedChapterIds = if (cachedIds != null) {
        val currentIds = loadedState.chapters.map { it.id }.toSet()
        // Cached ids are trimmed to chapters still in the loaded list: cached {1, 2, 9} with
        // chapters {1, 2, 3} gives {1, 2}.
        cachedIds.intersect(currentIds).also {
            logcat(LogPriority.VERBOSE) { "Novel downloaded-state sync: novel=${loadedState.novel.id}, from_cache=true, count=${it.size}" }
        }
    } else {
        logcat(LogPriority.VERBOSE) {
            "Novel downloaded-state sync: novel=${loadedState.novel.id}, cache_miss=true, filesystem_fallback=true, deferred=$deferFilesystemFallback"
        }
        val startedAt = System.currentTimeMillis()
        resolveDownloadedChapterIds(loadedState.novel, loadedState.chapters).also { ids ->
            val elapsedMs = System.currentTimeMillis() - startedAt
            // A newer sync request has superseded this one
            if (downloadedStateVersion.get() != requestVersion) return
            logcat(LogPriority.VERBOSE) {
                "Novel downloaded-state sync: novel=${loadedState.novel.id}, from_fs=true, count=${ids.size}, elapsedMs=$elapsedMs"
            }
            downloadCache?.let { cache ->
                val novelId = loadedState.novel.id
                // The version bump and both map writes happen under one lock, so a novel's id set
                // and count change together.
                synchronized(cache.cacheStateLock) {
                    cache.cacheStateVersion.incrementAndGet()
                    // An empty result removes the novel's entries instead of storing an empty set
                    // and a zero count.
                    if (ids.isEmpty()) {
                        cache.cachedChapterIds.remove(novelId)
                        cache.cachedCounts.remove(novelId)
                    } else {
                        cache.cachedChapterIds[novelId] = ids
                        cache.cachedCounts[novelId] = ids.size
                    }
                }
                if (ids.isEmpty()) {
                    cache.persistDiskCache()
                } else {
                    cache.writeDiskCache()
                }
                cache.rebuildDownloadedIds()
            }
        }
    }

    // Checked again here because the cache path skips the check inside the scan branch.
    if (downloadedStateVersion.get() != requestVersion) return

    mutableState.update { currentState ->
        when (currentState) {
            is State.Loading -> currentState
            is State.Success -> {
                // Returning the current object when the sets are equal avoids creating a new
                // State.
                val newState = if (downloadedChapterIds == currentState.downloadedChapterIds) {
                    currentState
                } else {
                    currentState.copy(downloadedChapterIds = downloadedChapterIds)
                }
                // cacheState runs on every Success update, even when the downloaded set is
                // unchanged.
                NovelScreenModel.cacheState(newState)
                newState
            }
        }
    }
}
