package eu.kanade.tachiyomi.data.track

import android.net.Uri
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.awaitSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A tracker that signs in through its page in the browser: the page sends the user back to
 * [redirectUri] (aurora://{name}-auth, TrackLoginActivity) with a code or token, which [exchange]
 * turns into the access token and the user's name, kept as the sign-in. The service's address is
 * [baseUrl]: the system property [property] when set (stand-ins), else [defaultBaseUrl].
 */
abstract class OAuthTracker(
    id: Long,
    name: String,
    private val property: String,
    private val defaultBaseUrl: String,
) : BaseTracker(id, name) {

    val redirectUri: String get() = "aurora://${name.lowercase()}-auth"

    protected val baseUrl: String get() = (System.getProperty(property)?.takeIf { it.isNotBlank() } ?: defaultBaseUrl).trimEnd('/')

    /** Whether the service's own address is replaced (a stand-in answers every host of the service). */
    protected val baseUrlReplaced: Boolean get() = !System.getProperty(property).isNullOrBlank()

    /** The user's name and the access token for what the sign-in page sent back. */
    protected abstract suspend fun exchange(callback: Uri): Pair<String, String>

    suspend fun login(callback: Uri) {
        try {
            val (username, token) = exchange(callback)
            saveCredentials(username, token)
        } catch (e: Throwable) {
            logout()
            throw e
        }
    }

    protected suspend fun call(request: Request): JsonObject {
        val client = Injekt.get<NetworkHelper>().client
        val text = client.newCall(request).awaitSuccess().use { it.body.string() }
        return json.parseToJsonElement(text).jsonObject
    }

    protected fun form(vararg fields: Pair<String, String>): RequestBody =
        FormBody.Builder().apply { fields.forEach { (key, value) -> add(key, value) } }.build()

    protected fun jsonBody(body: JsonObject): RequestBody = body.toString().toRequestBody(JSON)

    protected fun bearer(url: String, token: String): Request.Builder =
        Request.Builder().url(url).header("Authorization", "Bearer $token")

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
        private val JSON = "application/json".toMediaType()
    }
}
