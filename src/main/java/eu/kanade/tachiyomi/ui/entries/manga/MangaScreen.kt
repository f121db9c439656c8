package eu.kanade.tachiyomi.ui.entries.manga

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import uy.kohesive.injekt.api.get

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

/**
 * The manga's entry screen. Its smallest form (the library's part): the stored manga's title,
 * author and description; the entry part replaces it with the full screen.
 */
class MangaScreen(
    val mangaId: Long,
    val fromSource: Boolean = false,
) : eu.kanade.presentation.util.Screen() {

    @androidx.compose.runtime.Composable
    override fun Content() {
        val manga = androidx.compose.runtime.produceState<tachiyomi.domain.entries.manga.model.Manga?>(null, mangaId) {
            value = uy.kohesive.injekt.Injekt.get<tachiyomi.domain.entries.manga.repository.MangaRepository>().getMangaById(mangaId)
        }.value
        androidx.compose.foundation.layout.Column(
            androidx.compose.ui.Modifier.fillMaxSize().padding(16.dp),
        ) {
            manga?.let {
                androidx.compose.material3.Text(it.title, style = androidx.compose.material3.MaterialTheme.typography.titleLarge)
                it.author?.let { author -> androidx.compose.material3.Text(author) }
                it.description?.let { description -> androidx.compose.material3.Text(description) }
            }
        }
    }
}
