/*
 * Runs an authorization-code sign-in. authUrl sends the user to the authorize page on baseUrl.
 * exchange trades the returned code for a token at baseUrl, then reads the username with that
 * token from apiUrl and returns the username and token as a pair. A missing code or answer key
 * throws, so nothing partial is returned.
 */
package eu.kanade.tachiyomi.data.track.bangumi

import android.net.Uri
import eu.kanade.tachiyomi.data.track.OAuthTracker
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request

/**
 * Bangumi: signs in through its page in the browser; the page's code is exchanged for the token
 * (bgm.tv), then the user's name is read (api.bgm.tv).
 */
class Bangumi(id: Long) : OAuthTracker(id, "Bangumi", "aurora.bangumi.baseUrl", "https://bgm.tv") {

    /**
     * Once the base address is replaced, both sign-in and API calls go to that one address;
     * otherwise the API is on its own host.
     */
    private val apiUrl: String get() = if (baseUrlReplaced) baseUrl else "https://api.bgm.tv"

    override val authUrl get() = "$baseUrl/oauth/authorize?client_id=$CLIENT_ID&response_type=code&redirect_uri=$redirectUri"

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        val code = callback.getQueryParameter("code") ?: error("No code")
        val body = form(
            "grant_type" to "authorization_code",
            "client_id" to CLIENT_ID,
            "client_secret" to CLIENT_SECRET,
            "code" to code,
            "redirect_uri" to redirectUri,
        )
        // The form body is posted without a bearer, since no token exists yet. Its redirect_uri
        // must be the same value authUrl sent.
        val token = call(Request.Builder().url("$baseUrl/oauth/access_token").post(body).build())["access_token"]!!.jsonPrimitive.content
        val user = call(bearer("$apiUrl/v0/me", token).build())["username"]!!.jsonPrimitive.content
        return user to token
    }

    companion object {
        const val CLIENT_ID = "aurora"
        const val CLIENT_SECRET = ""
    }
}
