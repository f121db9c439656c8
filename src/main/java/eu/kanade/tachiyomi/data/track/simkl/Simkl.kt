/*
 * Performs an authorization-code sign-in with Simkl. authUrl opens Simkl's authorize page.
 * exchange posts the code as JSON to the token endpoint on baseUrl, then reads the account
 * settings with the new token and returns the user's name and the token as a pair. A missing code,
 * or any missing key in either answer, throws before a pair is returned.
 */
package eu.kanade.tachiyomi.data.track.simkl

import android.net.Uri
import eu.kanade.tachiyomi.data.track.OAuthTracker
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request

/**
 * Simkl: signs in through its page in the browser; the page's code is exchanged for the token
 * (api.simkl.com), then the user's name is read from the account settings.
 */
class Simkl(id: Long) : OAuthTracker(id, "Simkl", "aurora.simkl.baseUrl", "https://api.simkl.com") {

    /**
     * The authorize page is on a fixed host rather than baseUrl, so replacing the base address
     * moves only the token and settings calls.
     */
    override val authUrl get() = "https://simkl.com/oauth/authorize?response_type=code&client_id=$CLIENT_ID&redirect_uri=$redirectUri"

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        val code = callback.getQueryParameter("code") ?: error("No code")
        val body = buildJsonObject {
            put("code", code)
            put("client_id", CLIENT_ID)
            put("client_secret", CLIENT_SECRET)
            put("redirect_uri", redirectUri)
            put("grant_type", "authorization_code")
        }
        // Unlike the form posts of the other trackers, this token request sends a JSON body.
        val token = call(Request.Builder().url("$baseUrl/oauth/token").post(jsonBody(body)).build())["access_token"]!!.jsonPrimitive.content
        // The settings call needs both the bearer token and the simkl-api-key header carrying the
        // client id. The name is read from the nested user object.
        val settings = call(bearer("$baseUrl/users/settings", token).header("simkl-api-key", CLIENT_ID).build())
        return settings["user"]!!.jsonObject["name"]!!.jsonPrimitive.content to token
    }

    companion object {
        const val CLIENT_ID = "aurora"
        const val CLIENT_SECRET = ""
    }
}
