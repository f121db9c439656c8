/*
 * Prunes the novel chapter disk cache when unlimited caching is off, then publishes the cache's
 * stats as the produced state value.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderChapterDiskCacheStore

private suspend fun ProduceStateScope<NovelReaderChapterDiskCacheStore.Stats?>.ChapterCacheStatsUpdater(
    cacheReadChaptersUnlimited: MutableState<Boolean>,
) {
    if (!cacheReadChaptersUnlimited.value) {
        val cache = NovelReaderChapterDiskCacheStore.cache
        val config = NovelReaderChapterDiskCacheStore.config(null)
        synchronized(cache.lock) {
            cache.pruneLocked(config)
        }
    }

    // Read after pruning, so the stats show the trimmed cache.
    value = NovelReaderChapterDiskCacheStore.cache.stats()
}
