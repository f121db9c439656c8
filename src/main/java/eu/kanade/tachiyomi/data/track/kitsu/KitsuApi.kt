/*
 * Wraps Kitsu's HTTP endpoints over one OkHttpClient. Each public call switches to Dispatchers.IO
 * and goes through call, which throws IOException on a non-2xx status and otherwise parses the
 * body as a JSON object. login and getUserId work with an explicit token. search and the
 * library-entry calls read the current token through the token lambda on every request.
 * addLibraryEntry must come before updateLibraryEntry, because the update addresses the entry by
 * the library_id that the add stored on the track.
 */
package eu.kanade.tachiyomi.data.track.kitsu

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Kitsu's JSON:API: the password sign-in, the signed-in user, manga search and the user's library
 * entries. The address is [baseUrl]; the system property `aurora.kitsu.baseUrl` replaces it.
 */
class KitsuApi(
    private val client: OkHttpClient,
    private val token: () -> String,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL,
) {
    /**
     * ignoreUnknownKeys tolerates the many extra JSON:API fields, since only a few keys are read.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** The access token for [username] (the account's email) and [password]. */
    suspend fun login(username: String, password: String): String = withContext(Dispatchers.IO) {
        // This is an OAuth password grant sent form-encoded, with no Authorization header.
        val body = FormBody.Builder()
            .add("grant_type", "password")
            .add("client_id", CLIENT_ID)
            .add("username", username)
            .add("password", password)
            .build()
        val answer = call(Request.Builder().url("$baseUrl/api/oauth/token").post(body).build())
        answer["access_token"]!!.jsonPrimitive.content
    }

    suspend fun getUserId(accessToken: String): Long = withContext(Dispatchers.IO) {
        val request = Request.Builder().url("$baseUrl/api/edge/users?filter[self]=true")
            .header("Authorization", "Bearer $accessToken").build()
        // filter[self]=true limits the result to the token's own user. first() throws
        // NoSuchElementException on an empty data array. JSON:API ids are strings, hence toLong.
        call(request)["data"]!!.jsonArray.first().jsonObject["id"]!!.jsonPrimitive.content.toLong()
    }

    suspend fun search(query: String): List<MangaTrack> = withContext(Dispatchers.IO) {
        // addQueryParameter percent-encodes both the bracketed name and the user's text, so spaces
        // and symbols in query are sent safely.
        val url = "$baseUrl/api/edge/manga".toHttpUrl().newBuilder().addQueryParameter("filter[text]", query).build()
        call(authorized(Request.Builder().url(url)).build())["data"]!!.jsonArray.map { item ->
            val attributes = item.jsonObject["attributes"]!!.jsonObject
            MangaTrack.create(Kitsu.ID).apply {
                remote_id = item.jsonObject["id"]!!.jsonPrimitive.content.toLong()
                title = attributes["canonicalTitle"]!!.jsonPrimitive.content
                // A missing or null chapterCount becomes 0, meaning the total is unknown.
                total_chapters = attributes["chapterCount"]?.jsonPrimitive?.longOrNull ?: 0
                // For example, remote id 13 gives baseUrl/manga/13.
                tracking_url = "$baseUrl/manga/$remote_id"
            }
        }
    }

    /** Adds the track's title to [userId]'s library; the entry's id becomes the track's library id. */
    suspend fun addLibraryEntry(track: MangaTrack, userId: Long, status: String): MangaTrack = withContext(Dispatchers.IO) {
        // In this JSON:API document, attributes carry status and progress, while relationships
        // link the user and the manga by string ids.
        val body = buildJsonObject {
            putJsonObject("data") {
                put("type", "libraryEntries")
                putJsonObject("attributes") {
                    put("status", status)
                    // Progress is truncated to an Int, so 7.5 is sent as 7.
                    put("progress", track.last_chapter_read.toInt())
                }
                putJsonObject("relationships") {
                    putJsonObject("user") { putJsonObject("data") { put("id", userId.toString()); put("type", "users") } }
                    putJsonObject("media") { putJsonObject("data") { put("id", track.remote_id.toString()); put("type", "manga") } }
                }
            }
        }
        val request = authorized(Request.Builder().url("$baseUrl/api/edge/library-entries"))
            .post(body.toString().toRequestBody(JSON_API)).build()
        // The id is written onto the passed track, and updateLibraryEntry later uses it in its
        // path.
        track.library_id = call(request)["data"]!!.jsonObject["id"]!!.jsonPrimitive.content.toLong()
        track
    }

    suspend fun updateLibraryEntry(track: MangaTrack, status: String): MangaTrack = withContext(Dispatchers.IO) {
        // JSON:API requires the entry id both in the body and in the PATCH path. An unset
        // library_id therefore targets the wrong entry or fails.
        val body = buildJsonObject {
            putJsonObject("data") {
                put("type", "libraryEntries")
                put("id", track.library_id.toString())
                putJsonObject("attributes") {
                    put("status", status)
                    put("progress", track.last_chapter_read.toInt())
                }
            }
        }
        val request = authorized(Request.Builder().url("$baseUrl/api/edge/library-entries/${track.library_id}"))
            .patch(body.toString().toRequestBody(JSON_API)).build()
        // The answer body is discarded; only a non-2xx status matters, and it throws.
        call(request)
        track
    }

    /**
     * token() is read per request, so a newer sign-in takes effect without rebuilding this object.
     */
    private fun authorized(builder: Request.Builder) = builder.header("Authorization", "Bearer ${token()}")

    /**
     * use closes the response even when the status check throws.
     */
    private fun call(request: Request): JsonObject = client.newCall(request).execute().use {
        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
        json.parseToJsonElement(it.body.string()).jsonObject
    }

    companion object {
        const val BASE_URL_PROPERTY = "aurora.kitsu.baseUrl"
        const val BASE_URL = "https://kitsu.io"
        const val CLIENT_ID = "aurora"
        /**
         * The JSON:API media type is used for write bodies.
         */
        private val JSON_API = "application/vnd.api+json".toMediaType()
    }
}
