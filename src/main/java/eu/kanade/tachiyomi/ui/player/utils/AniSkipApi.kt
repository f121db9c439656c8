package eu.kanade.tachiyomi.ui.player.utils

import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Where an opening, ending or recap lies in an episode, in seconds. */
@Serializable
data class AniSkipInterval(val startTime: Double, val endTime: Double)

@Serializable
enum class SkipType {
    @SerialName("op")
    OPENING,

    @SerialName("ed")
    ENDING,

    @SerialName("recap")
    RECAP,

    @SerialName("mixed-op")
    MIXED_OP,

    @SerialName("mixed-ed")
    MIXED_ED,
}

@Serializable
private data class AniSkipResponse(val found: Boolean, val results: List<Stamp> = emptyList())

/**
 * The AniSkip API: the skip times of an anime's episode, by its MyAnimeList id. The base URL is
 * the system property `aurora.aniskip.baseUrl` when set.
 */
class AniSkipApi(private val client: OkHttpClient = Injekt.get<NetworkHelper>().client) {

    private val json = Json { ignoreUnknownKeys = true }

    /** The stamps of episode [episodeNumber] ([episodeLength] seconds long), or null when none are known. */
    suspend fun getResult(malId: Long, episodeNumber: Int, episodeLength: Long): List<Stamp>? = withContext(Dispatchers.IO) {
        val baseUrl = System.getProperty("aurora.aniskip.baseUrl") ?: "https://api.aniskip.com"
        val types = SkipType.entries.joinToString("&") { "types[]=" + json.encodeToString(SkipType.serializer(), it).trim('"') }
        val url = "$baseUrl/v2/skip-times/$malId/$episodeNumber?$types&episodeLength=$episodeLength"
        runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body.string()
                json.decodeFromString(AniSkipResponse.serializer(), body).takeIf { it.found }?.results
            }
        }.getOrNull()
    }
}
