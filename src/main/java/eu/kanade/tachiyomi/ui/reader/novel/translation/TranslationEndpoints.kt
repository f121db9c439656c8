package eu.kanade.tachiyomi.ui.reader.novel.translation

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * System property naming a server that stands in for every translation host (scheme, host and
 * port; the path of each service's own URL is kept). Unset, the services call their real hosts.
 */
const val TRANSLATION_BASE_URL_PROPERTY = "aurora.translation.baseUrl"

/**
 * Returns [url] with its scheme, host and port taken from [TRANSLATION_BASE_URL_PROPERTY] when
 * that is set, otherwise [url] unchanged.
 */
fun resolveTranslationBaseUrl(url: String): String {
    val override = System.getProperty(TRANSLATION_BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }
        ?.toHttpUrlOrNull()
        ?: return url
    val original = url.trim().toHttpUrlOrNull() ?: return url
    return original.newBuilder()
        .scheme(override.scheme)
        .host(override.host)
        .port(override.port)
        .build()
        .toString()
        .trimEnd('/')
}
