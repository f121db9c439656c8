/*
 * Caches implement this so the coordinator can measure and trim them.
 */
package eu.kanade.tachiyomi.ui.reader.novel.cache

interface NovelReaderCacheReporter {
    fun cacheId(): String
    fun currentBytes(): Long
    fun trimToTargetBytes(targetBytes: Long)
}
