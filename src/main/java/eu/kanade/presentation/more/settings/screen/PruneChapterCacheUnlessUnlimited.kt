/*
 * When checked is false, prunes the novel chapter disk cache inside a synchronized block on
 * cache.lock; returns true in both cases.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderChapterDiskCacheStore

internal fun PruneChapterCacheUnlessUnlimited(checked: Boolean): Boolean {
    if (!checked) {
        val cache = NovelReaderChapterDiskCacheStore.cache
        val config = NovelReaderChapterDiskCacheStore.config(false)
        synchronized(cache.lock) {
            cache.pruneLocked(config)
        }
    }
    return true
}
