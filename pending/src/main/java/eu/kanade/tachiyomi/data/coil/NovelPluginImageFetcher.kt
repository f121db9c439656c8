package eu.kanade.tachiyomi.data.coil

import eu.kanade.tachiyomi.source.novel.NovelPluginImagePayload
import eu.kanade.tachiyomi.source.novel.NovelPluginImageResolver
import kotlinx.coroutines.delay

/**
 * Calls [resolver] up to [maxAttempts] times (at least once), waiting [delayMillis] between attempts,
 * and returns the first non-null payload.
 */
internal suspend fun resolveNovelPluginImagePayload(
    url: String,
    maxAttempts: Int = 3,
    delayMillis: Long = 150L,
    resolver: suspend (String) -> NovelPluginImagePayload? = NovelPluginImageResolver::resolve,
): NovelPluginImagePayload? {
    // Values of zero or below still make one call.
    val safeAttempts = maxAttempts.coerceAtLeast(1)
    // With the defaults, a fully failing lookup makes three calls and waits twice, 300 ms in all.
    repeat(safeAttempts) { attempt ->
        resolver(url)?.let { return it }
        // No wait follows the last attempt, so a final null returns at once.
        if (attempt < safeAttempts - 1) delay(delayMillis)
    }
    return null
}
