/*
 * Builds a GET request for the URL with the given headers, none by default.
 */
package eu.kanade.tachiyomi.network

import okhttp3.Headers
import okhttp3.Request

fun GET(
    url: String,
    headers: Headers = Headers.headersOf(),
): Request {
    return Request.Builder()
        .url(url)
        .headers(headers)
        .build()
}
