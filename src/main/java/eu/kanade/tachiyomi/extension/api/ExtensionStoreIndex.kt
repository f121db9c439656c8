/*
 * Downloads each store's extension list in turn and decodes it into ExtensionIndexEntry records
 * paired with their store. The list URL is the store's extensionListUrl, or index.min.json under
 * its legacy base URL when that is null. A store that fails to download or decode is logged and
 * adds nothing, while the other stores are still read.
 */
package eu.kanade.tachiyomi.extension.api

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import logcat.LogPriority
import okhttp3.OkHttpClient
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.model.legacyBaseUrl
import tachiyomi.core.common.util.system.logcat

/** One extension of a store's `index.min.json`. */
@Serializable
data class ExtensionIndexEntry(
    val name: String,
    val pkg: String,
    val apk: String,
    val lang: String,
    val code: Long,
    val version: String,
    val nsfw: Int = 0,
    val sources: List<ExtensionIndexSource> = emptyList(),
)

/**
 * The id stays a string as it appears in the list; MangaExtensionManager turns it into a Long with
 * toLong when it builds AvailableSources.
 */
@Serializable
data class ExtensionIndexSource(val name: String, val lang: String, val id: String, val baseUrl: String = "")

/** Reads the extension lists of the stores; a store whose list fails is left out. */
class ExtensionStoreIndex(private val client: OkHttpClient, private val json: Json) {

    suspend fun fetch(stores: List<ExtensionStore>): List<Pair<ExtensionStore, ExtensionIndexEntry>> =
        stores.flatMap { store ->
            val url = store.extensionListUrl ?: "${store.legacyBaseUrl()}/index.min.json"
            try {
                val body = client.newCall(GET(url)).awaitSuccess().use { it.body.string() }
                json.decodeFromString<List<ExtensionIndexEntry>>(body).map { store to it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.WARN, e) { "Failed to read the extension list of ${store.name} ($url)" }
                emptyList()
            }
        }
}
