package eu.kanade.tachiyomi.data.track.myanimelist

import android.net.Uri
import eu.kanade.tachiyomi.data.track.OAuthTracker
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import java.security.SecureRandom
import android.util.Base64

/**
 * MyAnimeList: signs in through its page in the browser with PKCE (plain): the page's code and the
 * verifier sent with [authUrl] are exchanged for the token, then the user's name is read.
 */
class MyAnimeList(id: Long) : OAuthTracker(id, "MyAnimeList", "aurora.myanimelist.baseUrl", "https://myanimelist.net") {

    private val apiUrl: String get() = if (baseUrlReplaced) baseUrl else "https://api.myanimelist.net"

    private val codeVerifier get() = trackPreferences.preferenceStore.getString("mal_code_verifier_$id", "")

    /** Each page opened gets a fresh verifier, kept until its code comes back. */
    override val authUrl: String
        get() {
            val verifier = ByteArray(48).also { SecureRandom().nextBytes(it) }
                .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) }
            codeVerifier.set(verifier)
            return "$baseUrl/v1/oauth2/authorize?response_type=code&client_id=$CLIENT_ID" +
                "&code_challenge=$verifier&code_challenge_method=plain&redirect_uri=$redirectUri"
        }

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        val code = callback.getQueryParameter("code") ?: error("No code")
        val body = form(
            "client_id" to CLIENT_ID,
            "grant_type" to "authorization_code",
            "code" to code,
            "code_verifier" to codeVerifier.get(),
            "redirect_uri" to redirectUri,
        )
        val token = call(Request.Builder().url("$baseUrl/v1/oauth2/token").post(body).build())["access_token"]!!.jsonPrimitive.content
        codeVerifier.delete()
        val user = call(bearer("$apiUrl/v2/users/@me", token).build())["name"]!!.jsonPrimitive.content
        return user to token
    }

    companion object {
        const val CLIENT_ID = "aurora"
    }
}
