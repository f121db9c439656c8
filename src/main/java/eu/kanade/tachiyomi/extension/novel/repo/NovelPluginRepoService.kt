/*
 * Downloads a plugin repo index over HTTP on the IO dispatcher and passes the body to
 * NovelPluginRepoParser. Any failure other than cancellation becomes an empty list plus a warning
 * log, so callers cannot tell an empty repo from a failed fetch or parse.
 */
package eu.kanade.tachiyomi.extension.novel.repo

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import okhttp3.OkHttpClient

class NovelPluginRepoService(
    val client: OkHttpClient,
    val parser: NovelPluginRepoParser,
) : NovelPluginRepoServiceContract {

    suspend fun fetchRepoEntries(url: String): List<NovelPluginRepoEntry> {
        return withContext(Dispatchers.IO) {
            try {
                val response = client.newCall(GET(url)).awaitSuccess()
                response.use { resp ->
                    val raw = resp.body.string()
                    // A blank body returns early, so the parser never sees empty input.
                    if (raw.isBlank()) return@withContext emptyList()
                    runCatching { parser.parse(raw) }
                        .onFailure { logcat(LogPriority.WARN, it) { "Failed to parse novel plugin repo url=$url" } }
                        .getOrDefault(emptyList())
                }
            } catch (e: CancellationException) {
                // This is rethrown before the generic catch so that coroutine cancellation is not
                // swallowed as a fetch failure.
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.WARN, e) { "Failed to fetch novel plugin repo url=$url" }
                emptyList()
            }
        }
    }
}
