package eu.kanade.tachiyomi.data.suggestions.sources

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.awaitSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

enum class SuggestionMediaType { ANIME, MANGA, NOVEL }

/**
 * An outside recommendation service. [fetchSuggestions] looks the seed up by its titles (the
 * first one the service knows is the base) and returns the titles the service recommends for it;
 * [matchedBase] tells whether a base was found.
 */
abstract class RecommendationPagingSource(
    val mediaType: SuggestionMediaType,
    protected val client: OkHttpClient = Injekt.get<NetworkHelper>().client,
) {
    abstract val name: String

    @Volatile
    var matchedBase: Boolean = false
        protected set

    abstract suspend fun fetchSuggestions(seed: SuggestionSeed): List<SuggestionItem>

    protected fun searchTitles(seed: SuggestionSeed): List<String> =
        (listOf(seed.primaryTitle) + seed.candidateTitles).map { it.trim() }.filter { it.isNotEmpty() }.distinct()

    protected suspend fun getText(request: Request): String =
        client.newCall(request).awaitSuccess().use { it.body.string() }

    protected companion object {
        val json = Json { ignoreUnknownKeys = true }

        /** The service's base URL: the system property [property] when set (stand-ins), else [default]. */
        fun baseUrl(property: String, default: String): String =
            (System.getProperty(property)?.takeIf { it.isNotBlank() } ?: default).trimEnd('/')

        fun JsonElement?.obj(key: String): JsonObject? = (this as? JsonObject)?.get(key) as? JsonObject

        fun JsonElement?.arr(key: String): JsonArray? = (this as? JsonObject)?.get(key) as? JsonArray

        fun JsonElement?.str(key: String): String? = ((this as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull

        fun JsonElement?.long(key: String): Long? = str(key)?.toLongOrNull()
    }
}
