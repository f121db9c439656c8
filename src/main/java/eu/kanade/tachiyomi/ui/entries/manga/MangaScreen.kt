package eu.kanade.tachiyomi.ui.entries.manga

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Rewrites InkStory API book URLs (/v2/books/<id>) to the public content page.
internal fun normalizeMangaWebUrl(webUrl: String): String {
    // Strings OkHttp cannot parse as http(s) URLs are returned unchanged.
    val url = webUrl.toHttpUrlOrNull() ?: return webUrl
    if (url.host != "inkstory.net" && url.host != "api.inkstory.net") return webUrl

    // Blank segments are dropped so trailing or doubled slashes still match; /v2//books/42/
    // becomes content/42.
    val pathSegments = url.pathSegments.filter { it.isNotBlank() }
    if (pathSegments.size >= 3 && pathSegments[0] == "v2" && pathSegments[1] == "books") {
        pathSegments[2].takeIf { it.isNotBlank() }?.let {
            return "https://inkstory.net/content/$it"
        }
    }
    return webUrl
}

internal fun shouldShowMangaScanlatorSelector(webUrl: String?, isFullTextSource: Boolean): Boolean {
    if (isFullTextSource) return true
    // Null or unparseable URLs hide the selector.
    val host = webUrl?.toHttpUrlOrNull()?.host ?: return false
    return host == "inkstory.net" || host == "api.inkstory.net"
}

internal fun shouldExposeMangaMigrationAction(chapterCount: Long): Boolean = chapterCount > 0
