/*
 * Talks to Shikimori on a client copy that passes every request through RequestLimiter. The OAuth
 * token lives in oauth: the constructor restores it from tokenStore, accessToken sets and stores
 * it from a code, and logout clears both. get and addUserRate send it as a bearer whenever it is
 * set. Answers pass through bodyOrThrow, which turns a non-2xx status into HttpException. getRates
 * pages through a rate list until a page holds no extra entry.
 */
package eu.kanade.tachiyomi.data.track.shikimori

import eu.kanade.tachiyomi.data.track.shikimori.dto.SMAddEntryResponse
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMOAuth
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMRateTarget
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMUser
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMUserRate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tachiyomi.core.common.preference.Preference
import java.io.IOException

/**
 * Shikimori REST client: OAuth code exchange, the signed-in user and the user's anime and manga
 * rates. The address is [baseUrl]; the system property `aurora.shikimori.baseUrl` replaces it.
 */
class ShikimoriApi(
    client: OkHttpClient,
    var oauth: SMOAuth? = null,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL,
    private val tokenStore: Preference<String>? = null,
) {

    /** A response other than 2xx; [code] is the HTTP status. */
    class HttpException(val code: Int) : IOException("HTTP $code")

    /**
     * newBuilder shares the given client's pool and dispatcher, but only this copy carries the
     * limiter.
     */
    private val client = client.newBuilder().addInterceptor(RequestLimiter).build()

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The store is consulted only when no oauth was passed in, so an explicit value wins. A stored
     * value that fails to decode throws from the constructor.
     */
    init {
        // The sign-in kept from an earlier run.
        if (oauth == null) oauth = tokenStore?.get()?.takeIf { it.isNotEmpty() }?.let { json.decodeFromString<SMOAuth>(it) }
    }

    /** The page where the user allows the app; Shikimori then opens [REDIRECT_URL] with the code. */
    fun authUrl(): String =
        "$baseUrl/oauth/authorize?client_id=$CLIENT_ID&redirect_uri=$REDIRECT_URL&response_type=code"

    fun logout() {
        // oauth is cleared first, so requests made after this stop sending the bearer even if the
        // store lags.
        oauth = null
        tokenStore?.delete()
    }

    suspend fun accessToken(code: String): SMOAuth = withContext(Dispatchers.IO) {
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("client_id", CLIENT_ID)
            .add("client_secret", CLIENT_SECRET)
            .add("code", code)
            .add("redirect_uri", REDIRECT_URL)
            .build()
        // The code exchange carries no Authorization header, only the client credentials in the
        // form.
        val request = Request.Builder().url("$baseUrl/oauth/token").post(body).header("User-Agent", USER_AGENT).build()
        // The raw body is kept so that the stored string is exactly what init decodes on a later
        // run.
        val answer = client.newCall(request).execute().bodyOrThrow()
        json.decodeFromString<SMOAuth>(answer)
            .also {
                // oauth and the store change only after decoding succeeds; a failed decode leaves
                // the previous sign-in untouched.
                oauth = it
                tokenStore?.set(answer)
            }
    }

    suspend fun getCurrentUser(): SMUser = withContext(Dispatchers.IO) {
        // Without a current oauth, the request goes out unauthenticated and the server's error
        // surfaces as HttpException.
        json.decodeFromString<SMUser>(get("$baseUrl/api/users/whoami"))
    }

    suspend fun getAnimeRates(userId: Long): List<SMUserRate> = getRates(userId, "anime_rates")

    suspend fun getMangaRates(userId: Long): List<SMUserRate> = getRates(userId, "manga_rates")

    suspend fun searchAnime(query: String): List<SMRateTarget> = withContext(Dispatchers.IO) {
        // At most SEARCH_LIMIT (20) titles come back; there is no paging here.
        val url = "$baseUrl/api/animes".toHttpUrl().newBuilder()
            .addQueryParameter("search", query)
            .addQueryParameter("limit", SEARCH_LIMIT.toString())
            .build()
        json.decodeFromString<List<SMRateTarget>>(get(url.toString()))
    }

    /** Adds a title to the user's list ([targetType] "Anime" or "Manga"); a score of 0 means unrated. */
    suspend fun addUserRate(userId: Long, targetId: Long, targetType: String, status: String, score: Int): SMAddEntryResponse =
        withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                putJsonObject("user_rate") {
                    put("user_id", userId)
                    put("target_id", targetId)
                    put("target_type", targetType)
                    put("status", status)
                    put("score", score)
                }
            }.toString().toRequestBody("application/json".toMediaType())
            val builder = Request.Builder().url("$baseUrl/api/v2/user_rates").post(body).header("User-Agent", USER_AGENT)
            // The bearer is added only while signed in.
            oauth?.let { builder.header("Authorization", "Bearer ${it.accessToken}") }
            json.decodeFromString<SMAddEntryResponse>(client.newCall(builder.build()).execute().bodyOrThrow())
        }

    /** Shikimori returns one entry more than [RATES_LIMIT] while another page follows. */
    private suspend fun getRates(userId: Long, list: String): List<SMUserRate> = withContext(Dispatchers.IO) {
        // Pages are fetched one by one from page 1 and appended in order.
        val rates = mutableListOf<SMUserRate>()
        var page = 1
        while (true) {
            val pageRates = json.decodeFromString<List<SMUserRate>>(
                get("$baseUrl/api/users/$userId/$list?limit=$RATES_LIMIT&page=$page"),
            )
            // For example, a page of 5001 entries keeps 5000 and fetches the next page, while a
            // page of 3 keeps 3 and ends the loop.
            rates += pageRates.take(RATES_LIMIT)
            if (pageRates.size <= RATES_LIMIT) break
            page++
        }
        rates
    }

    /**
     * This call blocks; each caller wraps it in Dispatchers.IO.
     */
    private fun get(url: String): String {
        val builder = Request.Builder().url(url).header("User-Agent", USER_AGENT)
        oauth?.let { builder.header("Authorization", "Bearer ${it.accessToken}") }
        return client.newCall(builder.build()).execute().bodyOrThrow()
    }

    /**
     * use closes the response before HttpException is thrown.
     */
    private fun Response.bodyOrThrow(): String = use {
        if (!it.isSuccessful) throw HttpException(it.code)
        it.body.string()
    }

    /**
     * Keeps this app's requests within Shikimori's limits (5 a second, 90 a minute), waiting when
     * needed. A request counts from when its answer came back, which is never before the server
     * counted it.
     */
    private object RequestLimiter : Interceptor {
        /**
         * Each slot is a one-element array, so its timestamp can be rewritten after the answer
         * arrives without moving it in the deque.
         */
        private val sent = ArrayDeque<LongArray>()

        override fun intercept(chain: Interceptor.Chain): Response {
            val slot = LongArray(1)
            // The lock is held while sleeping, so other threads wait behind the current one and
            // none can take a slot ahead of it.
            synchronized(this) {
                while (true) {
                    val now = System.currentTimeMillis()
                    // Slots are later restamped with completion times, so the deque is not
                    // strictly ordered. Entries in the middle may outlive a minute until the head
                    // goes.
                    while (sent.isNotEmpty() && now - sent.first()[0] >= 60_000) sent.removeFirst()
                    val lastSecond = sent.map { it[0] }.filter { now - it < 1000 }
                    val wait = when {
                        // minOf is used rather than the head because of restamping. For example,
                        // with 90 slots and the oldest at now-59000, the wait is 1000 ms.
                        sent.size >= 90 -> sent.minOf { it[0] } + 60_000 - now
                        // For example, with 5 slots in the last second and the oldest at now-800,
                        // the wait is 200 ms.
                        lastSecond.size >= 5 -> lastSecond.min() + 1000 - now
                        else -> 0L
                    }
                    if (wait <= 0) break
                    Thread.sleep(wait)
                }
                // The slot is added before sending, so requests still in flight already count
                // toward both limits.
                slot[0] = System.currentTimeMillis()
                sent.addLast(slot)
            }
            try {
                return chain.proceed(chain.request())
            } finally {
                // finally restamps the slot even when proceed throws, so failed requests still
                // count from the moment they ended.
                synchronized(this) { slot[0] = System.currentTimeMillis() }
            }
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "aurora.shikimori.baseUrl"
        const val BASE_URL = "https://shikimori.one"
        const val CLIENT_ID = "aurora"
        const val CLIENT_SECRET = ""
        const val REDIRECT_URL = "aurora://shikimori-auth"
        const val USER_AGENT = "Aurora"
        const val RATES_LIMIT = 5000
        const val SEARCH_LIMIT = 20
    }
}
