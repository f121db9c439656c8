@file:JvmName("DownloadEngineFacadeKt")

package eu.kanade.tachiyomi.data.download.engine

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Combines the anime queue, manga queue and novel queue state into a single snapshot flow.
 */
internal inline fun <A, M> combineDownloadEngineInputs(
    animeQueue: Flow<List<A>>,
    mangaQueue: Flow<List<M>>,
    novelQueueState: Flow<NovelDownloadQueueState>,
    crossinline buildSnapshot: (
        List<A>,
        List<M>,
        NovelDownloadQueueState,
    ) -> DownloadEngineSnapshot,
): Flow<DownloadEngineSnapshot> =
    combine<Any, DownloadEngineSnapshot>(animeQueue, mangaQueue, novelQueueState) { values ->
        @Suppress("UNCHECKED_CAST")
        val animeStates = values[0] as List<A>
        // Indices follow the argument order of combine, and the element type is erased, so a wrong
        // element type only fails later, where the list is read.
        @Suppress("UNCHECKED_CAST")
        val mangaStates = values[1] as List<M>
        // This cast is checked at runtime, so it needs no suppression.
        val novelState = values[2] as NovelDownloadQueueState
        // Runs again whenever any queue emits, once all three have emitted at least once.
        buildSnapshot(animeStates, mangaStates, novelState)
    }

/**
 * Returns a copy of this snapshot with the storage figures taken from [stats].
 */
internal fun DownloadEngineSnapshot.withStorageStats(
    stats: DownloadEngineStorageStats,
): DownloadEngineSnapshot =
    copy(
        animeStorageBytes = stats.animeStorageBytes,
        mangaStorageBytes = stats.mangaStorageBytes,
        novelStorageBytes = stats.novelStorageBytes,
        freeSpaceBytes = stats.freeSpaceBytes,
    )
