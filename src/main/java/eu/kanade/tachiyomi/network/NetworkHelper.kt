package eu.kanade.tachiyomi.network

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the app's shared HTTP client; services derive their own clients from it with
 * `client.newBuilder()`.
 */
class NetworkHelper(
    @Suppress("UNUSED_PARAMETER") context: Context,
) {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .callTimeout(2, TimeUnit.MINUTES)
        .build()

    /** The User-Agent a source sends unless it sets its own. */
    fun defaultUserAgentProvider(): String = DEFAULT_USER_AGENT

    private companion object {
        const val DEFAULT_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36"
    }
}
