package eu.kanade.tachiyomi.data.track.tmdb

import android.net.Uri
import eu.kanade.tachiyomi.data.track.OAuthTracker
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request

/**
 * TMDB: signs in through its page in the browser, which approves a request token and sends it
 * back (request_token=...&approved=true); the approved token becomes a session, kept as the
 * sign-in with the account's user name.
 */
class Tmdb(id: Long) : OAuthTracker(id, "TMDB", "aurora.tmdb.baseUrl", "https://api.themoviedb.org") {
    override val authUrl = "https://www.themoviedb.org/auth/access"

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        val requestToken = callback.getQueryParameter("request_token")
            ?.takeIf { callback.getQueryParameter("approved") == "true" } ?: error("Not approved")
        val body = buildJsonObject { put("request_token", requestToken) }
        val session = call(
            Request.Builder().url("$baseUrl/3/authentication/session/new?api_key=$API_KEY").post(jsonBody(body)).build(),
        )["session_id"]!!.jsonPrimitive.content
        val account = call(Request.Builder().url("$baseUrl/3/account?api_key=$API_KEY&session_id=$session").build())
        return account["username"]!!.jsonPrimitive.content to session
    }

    companion object {
        const val API_KEY = "aurora"
    }
}
