package priverix.data.extension.service

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.util.lang.Hash
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import priverix.domain.extensionrepo.service.ExtensionRepoMetaDto
import priverix.domain.extensionstore.model.ExtensionStore
import tachiyomi.core.common.util.lang.withIOContext

/**
 * Reads an extension store from its index URL: the repository's `repo.json` (its name, short name,
 * website and signing key) beside the `index.min.json` that lists its extensions; without a `repo.json`,
 * the list the URL names (a novel plugin repo's `plugins.min.json`).
 */
class ExtensionStoreService(
    private val client: OkHttpClient,
    private val json: Json,
) {

    suspend fun fetch(indexUrl: String): Result<ExtensionStore> = withIOContext {
        runCatching {
            val base = indexUrl.trimEnd('/').removeSuffix("/index.min.json").removeSuffix("/repo.json")
            // A URL naming its list (index.min.json, a novel repo's plugins.min.json) is the list itself.
            val listUrl = if (indexUrl.endsWith(".json") && !indexUrl.endsWith("/repo.json")) indexUrl else "$base/index.min.json"
            val meta = runCatching { json.decodeFromString<ExtensionRepoMetaDto>(get("$base/repo.json")).meta }.getOrNull()
            if (meta != null) {
                ExtensionStore(
                    indexUrl = indexUrl,
                    name = meta.name,
                    shortName = meta.shortName,
                    signingKeyFingerprint = meta.signingKeyFingerprint,
                    contact = ExtensionStore.Contact(website = meta.website, discord = null),
                    isLegacy = true,
                    extensionListUrl = listUrl,
                )
            } else {
                // A repository without repo.json is a store only when its extension list reads.
                require(json.decodeFromString<JsonElement>(get(listUrl)) is JsonArray) { "No extension list at $listUrl" }
                val url = indexUrl.toHttpUrlOrNull() ?: error("Invalid store URL $indexUrl")
                ExtensionStore(
                    indexUrl = indexUrl,
                    name = url.host + url.encodedPath.substringBeforeLast('/'),
                    shortName = null,
                    signingKeyFingerprint = "NOFINGERPRINT-${Hash.sha256(indexUrl)}",
                    contact = ExtensionStore.Contact(website = base, discord = null),
                    isLegacy = true,
                    extensionListUrl = listUrl,
                )
            }
        }
    }

    private suspend fun get(url: String): String = client.newCall(GET(url)).awaitSuccess().use { it.body.string() }
}
