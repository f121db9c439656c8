/*
 * Talks to AniList's GraphQL endpoint through the OAuthTracker helpers call, bearer and jsonBody.
 * exchange takes the token from the redirect and uses it to read the viewer's name, then returns
 * the name and token as a pair. search, searchAnimeMetadata and save each POST one query with
 * getPassword() as the bearer and read their answer from the "data" object. bind and update both
 * go through save, so binding a title already writes its current progress and status to the list.
 */
package eu.kanade.tachiyomi.data.track.anilist

import android.net.Uri
import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import eu.kanade.tachiyomi.data.track.MangaTracker
import eu.kanade.tachiyomi.data.track.OAuthTracker
import eu.kanade.tachiyomi.data.track.anilist.dto.ALSearchMedia
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * AniList: signs in through its page in the browser, which sends the token back in the address'
 * fragment (access_token=...); the signed-in user (Viewer) comes from the GraphQL API, as do the
 * search of manga titles and the user's list entries, which a bound title's progress is saved to.
 */
class Anilist(id: Long) : OAuthTracker(id, "AniList", "aurora.anilist.baseUrl", "https://graphql.anilist.co"), MangaTracker {
    /**
     * With response_type=token, AniList returns the token directly in the redirect, so there is no
     * code to exchange.
     */
    override val authUrl = "https://anilist.co/api/v2/oauth/authorize?client_id=aurora&response_type=token"

    override suspend fun exchange(callback: Uri): Pair<String, String> {
        // The fragment is prefixed with "?" so that Uri parses it as a query. For example,
        // "access_token=abc&token_type=Bearer" yields "abc". A missing fragment becomes "?" and
        // fails with "No token".
        val token = Uri.parse("?" + callback.fragment.orEmpty()).getQueryParameter("access_token") ?: error("No token")
        val query = buildJsonObject { put("query", "query { Viewer { id name } }") }
        // Each !! throws NullPointerException when data or Viewer is absent, which aborts the
        // sign-in before anything is returned.
        val viewer = call(bearer(baseUrl, token).post(jsonBody(query)).build())["data"]!!.jsonObject["Viewer"]!!.jsonObject
        return viewer["name"]!!.jsonPrimitive.content to token
    }

    override suspend fun search(query: String): List<MangaTrack> {
        val body = buildJsonObject {
            put("query", SEARCH_QUERY)
            putJsonObject("variables") { put("search", query) }
        }
        // Only the Page object is decoded as ALSearchMedia; the lenient json drops fields the DTOs
        // don't declare.
        val page = call(bearer(baseUrl, getPassword()).post(jsonBody(body)).build())["data"]!!.jsonObject["Page"]!!
        return json.decodeFromJsonElement<ALSearchMedia>(page).media.map { item ->
            MangaTrack.create(id).apply {
                remote_id = item.id
                title = item.title.userPreferred
                // A null chapter count becomes 0, which save treats as an unknown total.
                total_chapters = item.chapters ?: 0
                tracking_url = item.siteUrl
            }
        }
    }

    /** The first anime of that name: its id, format, average score (0..100), status and cover (the anime title's metadata). */
    suspend fun searchAnimeMetadata(query: String): AnimeMetadata? {
        val body = buildJsonObject {
            put("query", ANIME_METADATA_QUERY)
            putJsonObject("variables") { put("search", query) }
        }
        // Only the first search result is used; an empty media array returns null.
        val media = call(bearer(baseUrl, getPassword()).post(jsonBody(body)).build())["data"]!!.jsonObject["Page"]!!
            .jsonObject["media"]!!.jsonArray.firstOrNull()?.jsonObject ?: return null
        // id is required and throws when missing. The other fields come back null when they are
        // absent or JSON null.
        return AnimeMetadata(
            media["id"]!!.jsonPrimitive.long,
            media["format"]?.jsonPrimitive?.contentOrNull,
            media["averageScore"]?.jsonPrimitive?.intOrNull,
            media["status"]?.jsonPrimitive?.contentOrNull,
            media["coverImage"]?.jsonObject?.get("large")?.jsonPrimitive?.contentOrNull,
        )
    }

    data class AnimeMetadata(val id: Long, val format: String?, val averageScore: Int?, val status: String?, val cover: String?)

    override suspend fun bind(track: MangaTrack): MangaTrack = save(track)

    override suspend fun update(track: MangaTrack, didReadChapter: Boolean): MangaTrack = save(track)

    /** Saves the track's progress to the user's list (reading until the last chapter is read); the list entry's id becomes its library id. */
    private suspend fun save(track: MangaTrack): MangaTrack {
        val body = buildJsonObject {
            put("query", SAVE_QUERY)
            putJsonObject("variables") {
                put("mediaId", track.remote_id)
                // Progress is truncated to an Int, so 12.5 chapters read is sent as 12.
                put("progress", track.last_chapter_read.toInt())
                // For example, with total 50 and read 50 the status is COMPLETED. A total of 0
                // always gives CURRENT.
                put("status", if (track.total_chapters > 0 && track.last_chapter_read >= track.total_chapters) "COMPLETED" else "CURRENT")
            }
        }
        val entry = call(bearer(baseUrl, getPassword()).post(jsonBody(body)).build())["data"]!!.jsonObject["SaveMediaListEntry"]!!.jsonObject
        /**
         * The passed track is changed in place and returned.
         */
        return track.apply { library_id = entry["id"]!!.jsonPrimitive.long }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets the DTOs declare only the fields they read.
         */
        private val json = Json { ignoreUnknownKeys = true }
        private const val ANIME_METADATA_QUERY =
            "query (\$search: String) { Page { media(search: \$search, type: ANIME) { id format averageScore status coverImage { large } } } }"
        private const val SEARCH_QUERY =
            "query (\$search: String) { Page { media(search: \$search, type: MANGA) { id title { userPreferred } chapters siteUrl } } }"
        private const val SAVE_QUERY =
            "mutation (\$mediaId: Int, \$progress: Int, \$status: MediaListStatus) " +
                "{ SaveMediaListEntry(mediaId: \$mediaId, progress: \$progress, status: \$status) { id } }"
    }
}
