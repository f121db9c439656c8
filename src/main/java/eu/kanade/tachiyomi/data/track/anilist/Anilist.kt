package eu.kanade.tachiyomi.data.track.anilist

import android.net.Uri
import eu.kanade.tachiyomi.data.track.OAuthTracker
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * AniList: signs in through its page in the browser, which sends the token back in the address'
 * fragment (access_token=...); the signed-in user (Viewer) comes from the GraphQL API.
 */
class Anilist(id: Long) : OAuthTracker(id, "AniList", "aurora.anilist.baseUrl", "https://graphql.anilist.co") {
    override val authUrl = "https://anilist.co/api/v2/oauth/authorize?client_id=aurora&response_type=token"

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        val token = Uri.parse("?" + callback.fragment.orEmpty()).getQueryParameter("access_token") ?: error("No token")
        val query = buildJsonObject { put("query", "query { Viewer { id name } }") }
        val viewer = call(bearer(baseUrl, token).post(jsonBody(query)).build())["data"]!!.jsonObject["Viewer"]!!.jsonObject
        return viewer["name"]!!.jsonPrimitive.content to token
    }
}
