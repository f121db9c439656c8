package talnerio.core.common.torrent

import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import talnerio.core.common.torrent.model.FileStats

/**
 * The local torrent-stream server's HTTP API: whether it answers, adding a torrent (a magnet link or a .torrent
 * address) and its files, and the address that streams one of them. The server listens on [baseUrl]; the system
 * property `aurora.torrserver.baseUrl` replaces it.
 */
class TorrentServerApi(
    private val network: NetworkHelper,
    private val json: Json,
) {
    val baseUrl: String get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    /** The server's version, or null while it does not answer. */
    suspend fun echo(): String? = withContext(Dispatchers.IO) {
        runCatching {
            network.client.newCall(Request.Builder().url("$baseUrl/echo").build()).execute().use { response ->
                response.body.string().takeIf { response.isSuccessful }
            }
        }.getOrNull()
    }

    /** Adds the torrent of [link]; its hash and files. */
    suspend fun addTorrent(link: String, title: String): TorrentStatus = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("action", "add")
            put("link", link)
            put("title", title)
            put("save_to_db", false)
        }.toString().toRequestBody("application/json".toMediaType())
        network.client.newCall(Request.Builder().url("$baseUrl/torrents").post(body).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code} from the torrent server" }
            json.decodeFromString<TorrentStatus>(response.body.string())
        }
    }

    /** Streams file [index] (1-based, as the server counts) of the torrent [hash]. */
    fun streamUrl(hash: String, index: Int): String = "$baseUrl/stream".toHttpUrl().newBuilder()
        .addQueryParameter("link", hash)
        .addQueryParameter("index", index.toString())
        .addQueryParameter("play", null)
        .build().toString()

    @Serializable
    data class TorrentStatus(
        val hash: String,
        val title: String? = null,
        val file_stats: List<FileStats> = emptyList(),
    )

    companion object {
        const val BASE_URL_PROPERTY = "aurora.torrserver.baseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8090"
    }
}
