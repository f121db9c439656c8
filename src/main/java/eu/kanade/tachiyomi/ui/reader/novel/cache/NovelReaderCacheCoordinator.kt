package eu.kanade.tachiyomi.ui.reader.novel.cache

import java.util.concurrent.ConcurrentHashMap

/** Combined byte budget shared by all registered caches (512 MiB). */
private const val TOTAL_CACHE_LIMIT_BYTES = 512L * 1024L * 1024L

/**
 * Lightweight cap that arbitrates cache usage across independent novel reader caches.
 * This coordinator only trims oldest registered caches when the combined footprint
 * exceeds the shared limit.
 */
class NovelReaderCacheCoordinator {

    private data class RegisteredCache(
        val reporter: NovelReaderCacheReporter,
        val registeredAtMs: Long = System.currentTimeMillis(),
    )

    private val caches = ConcurrentHashMap<String, RegisteredCache>()

    fun register(reporter: NovelReaderCacheReporter) {
        /**
         * Re-registering an id replaces its entry and resets its age, so that cache becomes the
         * newest and is trimmed last.
         */
        caches[reporter.cacheId()] = RegisteredCache(reporter)
        val totalBytes = totalBytes()
        var overflow = totalBytes - TOTAL_CACHE_LIMIT_BYTES
        if (overflow <= 0L) return
        caches.values
            .sortedBy { it.registeredAtMs }
            .forEach { registered ->
                if (overflow <= 0L) return
                val reporter = registered.reporter
                val before = reporter.currentBytes()
                // Asks for the whole overflow, floored at 0. With 88 MiB over and 50 MiB held, the
                // target is 0.
                reporter.trimToTargetBytes(maxOf(0L, before - overflow))
                // Re-measured because a trim may free more or less than was requested.
                overflow = totalBytes() - TOTAL_CACHE_LIMIT_BYTES
            }
    }

    fun totalBytes(): Long {
        var total = 0L
        caches.values.forEach { registered ->
            total += registered.reporter.currentBytes()
        }
        return total
    }
}
