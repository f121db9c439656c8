/*
 * URL helpers that return a fallback instead of throwing: path extraction gives an empty string
 * and resolution gives the trimmed input when parsing fails. Resolution keeps absolute inputs,
 * returns relative ones unchanged when there is no base, and otherwise resolves them against the
 * base after giving a path-less absolute base a root path.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import java.net.URI

internal fun getPathname(url: String): String = runCatching {
    // An opaque URI such as a mailto: address has a null path, so it also yields an empty string.
    URI(url.trim()).path ?: ""
}.getOrDefault("")

internal fun resolveUrl(input: String, base: String?): String {
    val inputText = input.trim()
    val baseText = base?.trim().orEmpty()
    return runCatching {
        if (URI(inputText).isAbsolute) {
            URI(inputText).toString()
        } else if (baseText.isBlank()) {
            inputText
        } else if (baseText.isBlank()) {
            URI("").resolve(URI(inputText)).toString()
        } else {
            // Resolution replaces the base's last path segment, so base path /novels/1 with input
            // ch2 gives /novels/ch2.
            ensureResolvableBaseUri(URI(baseText)).resolve(URI(inputText)).toString()
        }
    }.getOrElse { inputText }
}

// An absolute base without a path gets "/" so relative references resolve against the root.
private fun ensureResolvableBaseUri(baseUri: URI): URI {
    // Relative bases are returned unchanged.
    if (!baseUri.isAbsolute) return baseUri
    return if (baseUri.path.isNullOrEmpty()) {
        URI(
            baseUri.scheme,
            baseUri.authority,
            "/",
            baseUri.query,
            baseUri.fragment,
        )
    } else {
        baseUri
    }
}
