package eu.kanade.tachiyomi.ui.reader.novel.translation

import kotlinx.coroutines.delay
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * A translation host answered with a non-success HTTP [code].
 */
class TranslationHttpException(
    val code: Int,
    message: String,
    val retryAfterMs: Long? = null,
) : IOException(message) {
    /** Rate limits and server errors may pass; other client errors will not. */
    val isRetriable: Boolean
        get() = code == 429 || code >= 500
}

/**
 * Reads a Retry-After header given in seconds; anything else gives null.
 */
internal fun parseRetryAfterMs(value: String?): Long? =
    value?.trim()?.toLongOrNull()?.takeIf { it >= 0 }?.times(1000)

/**
 * Runs [block] up to [maxAttempts] times. A retriable HTTP error or an I/O error waits (the
 * server's Retry-After when given, otherwise [baseDelayMs] doubled per attempt) and tries again;
 * any other error, or the last failure, is thrown.
 */
suspend fun <T> withRetry(
    maxAttempts: Int = 3,
    baseDelayMs: Long = 1_000L,
    block: suspend (attempt: Int) -> T,
    onRetry: ((attempt: Int, error: Throwable, waitMs: Long) -> Unit)? = null,
): T {
    var attempt = 1
    while (true) {
        try {
            return block(attempt)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val retriable = when (e) {
                is TranslationHttpException -> e.isRetriable
                is IOException -> true
                else -> false
            }
            if (!retriable || attempt >= maxAttempts) throw e
            val waitMs = (e as? TranslationHttpException)?.retryAfterMs
                ?: (baseDelayMs shl (attempt - 1))
            onRetry?.invoke(attempt, e, waitMs)
            delay(waitMs)
            attempt++
        }
    }
}

/**
 * One-line description of a translation failure for the in-dialog logs.
 */
fun formatAiTranslationThrowableForLog(error: Throwable): String {
    return when (error) {
        is TranslationHttpException -> "HTTP ${error.code}: ${error.message}"
        is SocketTimeoutException -> "timeout (${error.message ?: "no response"})"
        is UnknownHostException -> "host not found (${error.message})"
        else -> "${error::class.java.simpleName}: ${error.message ?: "no message"}"
    }
}

@JvmName("formatAiTranslationThrowableForLogOf")
fun Throwable.formatAiTranslationThrowableForLog(): String = formatAiTranslationThrowableForLog(this)
