/*
 * Signs a user in to MangaUpdates. authenticate runs on Dispatchers.IO and PUTs a JSON body with
 * the name and password to the login endpoint. It returns the session token nested under
 * "context". A non-2xx answer throws IOException carrying the status. A 2xx answer without
 * context.session_token throws NullPointerException.
 */
package eu.kanade.tachiyomi.data.track.mangaupdates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * MangaUpdates' account API: the sign-in with user name and password answers a session token.
 * The address is [baseUrl]; the system property `aurora.mangaupdates.baseUrl` replaces it.
 */
class MangaUpdatesApi(
    private val client: OkHttpClient,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL,
) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun authenticate(username: String, password: String): String = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("username", username)
            put("password", password)
        }.toString().toRequestBody("application/json".toMediaType())
        // The login endpoint is called with PUT, not POST.
        val request = Request.Builder().url("$baseUrl/v1/account/login").put(body).build()
        // use closes the response on both the error path and the success path.
        client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            val answer = json.parseToJsonElement(it.body.string()).jsonObject
            answer["context"]!!.jsonObject["session_token"]!!.jsonPrimitive.content
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "aurora.mangaupdates.baseUrl"
        const val BASE_URL = "https://api.mangaupdates.com"
    }
}
