package eu.kanade.tachiyomi.data.sync.service

import android.content.Intent
import android.net.Uri
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.IOException

/**
 * Cloud sync through Google Drive: OAuth sign-in (the consent page opens [REDIRECT_URL] with a code), and the
 * one sync file in the app's Drive data folder (download, upload, delete). The addresses are Google's; the system
 * property `aurora.googledrive.baseUrl` replaces both, and `aurora.googledrive.clientId` gives the OAuth client.
 */
class GoogleDriveService(
    private val syncPreferences: SyncPreferences = Injekt.get(),
    private val network: NetworkHelper = Injekt.get(),
) {
    private val apiUrl = System.getProperty(BASE_URL_PROPERTY) ?: "https://www.googleapis.com"
    private val authUrl = System.getProperty(BASE_URL_PROPERTY) ?: "https://accounts.google.com"
    private val tokenUrl = System.getProperty(BASE_URL_PROPERTY) ?: "https://oauth2.googleapis.com"
    private val clientId: String get() = System.getProperty(CLIENT_ID_PROPERTY).orEmpty()

    /** Opens Google's consent page; fails when no OAuth client is configured. */
    val signInIntent: Intent
        get() {
            check(clientId.isNotEmpty()) { "Google Drive OAuth credentials are not configured" }
            val url = Uri.parse("$authUrl/o/oauth2/v2/auth").buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", REDIRECT_URL)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", SCOPE)
                .build()
            return Intent(Intent.ACTION_VIEW, url)
        }

    fun isSignedIn(): Boolean = syncPreferences.googleDriveAccessToken().get().isNotEmpty()

    /** Exchanges the consent page's [code] for the access token, which is kept. */
    suspend fun handleAuthorizationCode(code: String) {
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("client_id", clientId)
            .add("code", code)
            .add("redirect_uri", REDIRECT_URL)
            .build()
        val answer = Json.parseToJsonElement(call(Request.Builder().url("$tokenUrl/token").post(body).build())!!.decodeToString())
        syncPreferences.googleDriveAccessToken().set(answer.jsonObject["access_token"]!!.jsonPrimitive.content)
    }

    fun signOut() = syncPreferences.googleDriveAccessToken().delete()

    /** The sync file's contents, or null when Drive holds none yet. */
    suspend fun download(): ByteArray? = fileId()?.let { call(authorized("$apiUrl/drive/v3/files/$it?alt=media").build()) }

    /** Replaces the sync file with [bytes] (creates it in the data folder the first time). */
    suspend fun upload(bytes: ByteArray) {
        val media = bytes.toRequestBody("application/octet-stream".toMediaType())
        val id = fileId()
        if (id != null) {
            call(authorized("$apiUrl/upload/drive/v3/files/$id?uploadType=media").patch(media).build())
        } else {
            val metadata = """{"name":"$SYNC_FILE","parents":["appDataFolder"]}""".toRequestBody("application/json".toMediaType())
            val body: RequestBody = MultipartBody.Builder().setType("multipart/related".toMediaType())
                .addPart(metadata).addPart(media).build()
            call(authorized("$apiUrl/upload/drive/v3/files?uploadType=multipart").post(body).build())
        }
    }

    /** Deletes the sync file from Drive; false when there was none. */
    suspend fun deleteSyncData(): Boolean {
        val id = fileId() ?: return false
        call(authorized("$apiUrl/drive/v3/files/$id").delete().build())
        return true
    }

    private suspend fun fileId(): String? {
        val url = Uri.parse("$apiUrl/drive/v3/files").buildUpon()
            .appendQueryParameter("spaces", "appDataFolder")
            .appendQueryParameter("q", "name = '$SYNC_FILE'")
            .build().toString()
        val files = Json.parseToJsonElement(call(authorized(url).build())!!.decodeToString()).jsonObject["files"]!!.jsonArray
        return (files.firstOrNull() as? JsonObject)?.get("id")?.jsonPrimitive?.content
    }

    private fun authorized(url: String) =
        Request.Builder().url(url).header("Authorization", "Bearer ${syncPreferences.googleDriveAccessToken().get()}")

    private suspend fun call(request: Request): ByteArray? = withContext(Dispatchers.IO) {
        network.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Google Drive: HTTP ${response.code}")
            response.body.bytes()
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "aurora.googledrive.baseUrl"
        const val CLIENT_ID_PROPERTY = "aurora.googledrive.clientId"
        const val REDIRECT_URL = "aurora://google-drive-auth"
        const val SCOPE = "https://www.googleapis.com/auth/drive.appdata"
        const val SYNC_FILE = "aurora_sync.proto.gz"
    }
}
