/*
 * Lists model IDs from an OpenAI-style endpoint. It sends GET to the base URL plus /models with a
 * bearer key and any extra headers on the IO context, then reads string ids from the JSON object's
 * data array. Blank inputs, a non-success status or an unparsable body all yield an empty list.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.Headers
import okhttp3.OkHttpClient
import tachiyomi.core.common.util.lang.withIOContext

open class BaseOpenAiModelsService(
    protected val client: OkHttpClient,
    protected val json: Json
) {
    suspend fun fetchModelIds(
        baseUrl: String,
        apiKey: String,
        extraHeaders: Map<String, String>
    ): List<String> {
        // Trailing slashes are dropped, so " base/v1/ " becomes "base/v1" and the request goes to
        // "base/v1/models".
        val normalized = baseUrl.trim().trimEnd('/')
        if (normalized.isBlank()) return emptyList()
        if (apiKey.isBlank()) return emptyList()

        val body = withIOContext {
            // Extra headers are flattened into alternating name and value entries after
            // Authorization, which is the layout headersOf takes.
            val request = GET(
                "$normalized/models",
                headers = Headers.headersOf(
                    "Authorization",
                    "Bearer $apiKey",
                    *extraHeaders.flatMap { (name, value) -> listOf(name, value) }.toTypedArray()
                )
            )
            // A non-success status makes the IO block return null, and the elvis below turns that
            // into an empty list; use closes the response on both paths.
            client.newCall(request).await()
                .use { response ->
                    if (!response.isSuccessful) return@withIOContext null
                    response.body.string()
                }
        } ?: return emptyList()

        // A body that is not JSON, or is JSON but not an object, gives an empty list.
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return emptyList()
        val dataArray = root["data"].asArrayOrNull().orEmpty()
        return dataArray
            .mapNotNull { item ->
                val obj = item.asObjectOrNull()
                // Items with no usable string id, or whose id is blank after trimming, are
                // skipped; the rest are deduplicated and sorted in natural string order.
                obj?.get("id").asStringOrNull()?.trim()?.takeIf { it.isNotBlank() }
            }
            .distinct()
            .sorted()
    }
}
