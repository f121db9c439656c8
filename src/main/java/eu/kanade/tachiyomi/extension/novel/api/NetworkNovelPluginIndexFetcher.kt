/*
 * Downloads a novel plugin index as raw text on the IO dispatcher. A URL ending in ".json" is
 * fetched as is. Any other URL becomes four candidate index files under it, tried in order. The
 * first successful body is returned, and if every candidate fails, the last error is thrown.
 */
package eu.kanade.tachiyomi.extension.novel.api

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class NetworkNovelPluginIndexFetcher(
    private val client: OkHttpClient,
) : NovelPluginIndexFetcher {
    override suspend fun fetch(repoUrl: String): String = withContext(Dispatchers.IO) {
        // Trailing slashes are trimmed so that "a/b/" yields "a/b/plugins.min.json" instead of a
        // doubled slash.
        val normalized = repoUrl.trimEnd('/')
        val urls = when {
            normalized.endsWith(".json") -> listOf(normalized)
            else -> listOf(
                "$normalized/plugins.min.json",
                "$normalized/plugins.json",
                "$normalized/index.min.json",
                "$normalized/index.json",
            )
        }

        // Try each candidate in order; the first successful response wins
        var lastError: Exception? = null
        for (candidate in urls) {
            try {
                client.newCall(GET(candidate)).awaitSuccess().use { response ->
                    return@withContext response.body.string()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of the loop moving on to
                // the next candidate.
                throw e
            } catch (e: Exception) {
                lastError = e
            }
        }

        // This is reached only after every candidate has failed, and it throws the error from the
        // last one tried.
        throw lastError ?: IllegalStateException("Required value was null.")
    }
}
