package eu.kanade.tachiyomi.data.suggestions

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of suggestion results with a time-to-live and a size bound.
 */
object SuggestionCache {
    // 24 hours cache for source results
    private const val SOURCE_CACHE_TTL = 24 * 60 * 60 * 1000L
    private const val MAX_CACHE_SIZE = 300

    // Cache stores (timestamp, results); the timestamp drives expiry and eviction of the oldest entries.
    val cache = ConcurrentHashMap<String, Pair<Long, List<ProcessedSearchResult>>>()

    /**
     * Get cached results if available and fresh
     */
    fun get(key: String): List<ProcessedSearchResult>? {
        val (timestamp, results) = cache[key] ?: return null
        if (System.currentTimeMillis() - timestamp < SOURCE_CACHE_TTL) {
            return results
        }
        // A stale entry is removed when it is read, not only on put.
        cache.remove(key)
        return null
    }

    /**
     * Store results in cache
     */
    fun put(key: String, results: List<ProcessedSearchResult>) {
        val now = System.currentTimeMillis()
        // Expired entries are purged first, so the size check below only evicts entries that are
        // still fresh.
        cache.entries.removeIf { (_, pair) -> now - pair.first > SOURCE_CACHE_TTL }

        if (cache.size >= MAX_CACHE_SIZE) {
            // Enough of the oldest entries are dropped to leave room for exactly one. With 300
            // cached, 300 - 299 = 1 is evicted, so the new entry brings the size back to 300.
            val entriesToRemove = cache.size - (MAX_CACHE_SIZE - 1)
            cache.entries.sortedBy { it.value.first }.take(entriesToRemove).forEach { cache.remove(it.key) }
        }
        cache[key] = System.currentTimeMillis() to results
    }

    /**
     * Build cache key
     */
    fun makeKey(
        source: String,
        title: String,
        type: String,
        genres: List<String>,
        description: String? = null,
        authors: String? = null
    ): String {
        val parts = mutableListOf<String>()
        parts.add("$source:${title.lowercase().trim()}:$type")

        if (genres.isNotEmpty()) {
            // Genres are sorted so that the same set in any order yields the same key.
            parts.add(genres.map { it.lowercase().trim() }.sorted().joinToString("|"))
        }
        if (!description.isNullOrBlank()) {
            // Only the hash goes into the key, which keeps keys short for long descriptions.
            parts.add("d:${description.lowercase().trim().hashCode()}")
        }
        if (!authors.isNullOrBlank()) {
            parts.add("a:${authors.lowercase().trim().hashCode()}")
        }
        return parts.joinToString(":")
    }

    /**
     * Invalidate cache entries for a specific seed
     */
    fun invalidateForSeed(seed: SuggestionSeed, alternativeTitle: String?) {
        val primaryTitleLower = seed.primaryTitle.lowercase().trim()
        val altTitleLower = alternativeTitle?.lowercase()?.trim()

        val keysToRemove = cache.keys.filter { key ->
             key.contains(primaryTitleLower) || (altTitleLower != null && key.contains(altTitleLower))
        }

        keysToRemove.forEach { cache.remove(it) }
    }
}
