/*
 * Suspends for delayMs milliseconds; zero or negative values return at once.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import kotlinx.coroutines.delay

internal suspend fun delayIfPositive(delayMs: Long) {
    if (delayMs > 0L) {
        delay(delayMs)
    }
}
