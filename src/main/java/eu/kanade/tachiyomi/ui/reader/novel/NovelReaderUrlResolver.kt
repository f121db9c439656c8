/*
 * Turns chapter links into absolute web URLs. normalizeUrlBase cleans a base string into a
 * parseable http(s) URL or returns null. resolveNovelChapterWebUrl returns an already absolute
 * href as it is. Otherwise it tries the href against each cleaned base in a set order and keeps
 * the first result that OkHttp can parse.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.extension.novel.runtime.resolveUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun normalizeUrlBase(value: String?): String? {
    val raw = value?.trim().orEmpty()
    if (raw.isBlank()) return null

    val candidate = when {
        raw.startsWith("http://") || raw.startsWith("https://") -> raw
        raw.startsWith("/") -> return null
        else -> {
            val hostCandidate = raw.substringBefore('/')
            val hasValidTld = hostCandidate.contains('.') || hostCandidate == "localhost"
            if (!hasValidTld) return null
            "https://$raw"
        }
    }

    return candidate.toHttpUrlOrNull()?.toString()
}

internal fun resolveNovelChapterWebUrl(
    href: String,
    fallbackChapterUrl: String?,
    baseUrl: String,
): String? {
    val trimmedHref = href.trim()
    if (trimmedHref.isBlank()) return null

    trimmedHref.toHttpUrlOrNull()?.let { return it.toString() }

    val normalizedBaseUrl = normalizeUrlBase(baseUrl)
    val normalizedFallbackUrl = normalizeUrlBase(fallbackChapterUrl)
    val appendedSlashBaseUrl = normalizedBaseUrl?.toHttpUrlOrNull()?.let { httpUrl ->
        val pathname = httpUrl.encodedPath
        if (pathname.endsWith("/")) {
            httpUrl.toString()
        } else {
            httpUrl.newBuilder()
                .encodedPath("$pathname/")
                .build()
                .toString()
        }
    } ?: normalizedBaseUrl
    val isAbsolutePath = trimmedHref.startsWith("/")
    val candidateBases = linkedSetOf<String>()
    // Root-relative hrefs try the chapter URL before the base, while relative ones prefer the
    // base.
    if (isAbsolutePath) {
        normalizedFallbackUrl?.let(candidateBases::add)
        normalizedBaseUrl?.let(candidateBases::add)
    } else {
        normalizedBaseUrl?.let(candidateBases::add)
        appendedSlashBaseUrl?.let { candidateBases.add(it) }
        normalizedFallbackUrl?.let(candidateBases::add)
    }

    candidateBases.forEach { candidateBase ->
        resolveUrl(trimmedHref, candidateBase)
            .trim()
            .toHttpUrlOrNull()
            ?.let { return it.toString() }
    }

    return null
}
