/*
 * Starts one async request per chunk of a prefetched translation and waits for all of them to
 * finish. The shared semaphore limits how many requests run at once, and every request writes into
 * the same translated map.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

private suspend fun NovelReaderScreenModel.prefetchChunks(
    scope: CoroutineScope,
    chunks: List<List<String?>>,
    semaphore: Semaphore,
    settings: NovelReaderSettings,
    chunkSize: Int,
    translated: LinkedHashMap<Int, String>,
) {
    // Each chunk's index is passed along so its results land at offsets of chunkIndex * chunkSize.
    // awaitAll throws if any request fails.
    chunks.mapIndexed { chunkIndex, chunk ->
        scope.async {
            requestPrefetchChunk(
                semaphore = semaphore,
                chunk = chunk,
                settings = settings,
                chunkIndex = chunkIndex,
                chunkSize = chunkSize,
                translated = translated,
            )
        }
    }.awaitAll()
}
