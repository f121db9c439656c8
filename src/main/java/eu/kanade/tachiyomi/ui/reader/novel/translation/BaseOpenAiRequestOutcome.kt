/*
 * Describes how one request ended: success with the response body, a retriable result with a wait
 * in milliseconds and a message, or a failure with a message.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

internal sealed interface BaseOpenAiRequestOutcome {
    data class Success(val body: String) : BaseOpenAiRequestOutcome
    data class Retriable(val waitMs: Long, val message: String) : BaseOpenAiRequestOutcome
    data class Failure(val message: String) : BaseOpenAiRequestOutcome
}
