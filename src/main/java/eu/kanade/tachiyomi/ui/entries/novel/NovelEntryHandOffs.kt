package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import eu.kanade.tachiyomi.source.novel.NovelSiteSource
import eu.kanade.tachiyomi.extension.novel.runtime.resolveUrl
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTab
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** Opens the chapter in the novel reader. */
suspend fun openNovelChapter(navigator: Navigator, novel: Novel, chapter: NovelChapter) {
    navigator.push(NovelReaderScreen(chapter.id, novel.source))
}

/** Source settings are offered for configurable sources, migration only for library entries. */
internal fun resolveNovelEntryActionAvailability(favorite: Boolean, isSourceConfigurable: Boolean) =
    NovelEntryActionAvailability(showSourceSettings = isSourceConfigurable, showMigrate = favorite)

/**
 * A source that gave neither chapters nor a description after a finished refresh most likely wants
 * a login in its web page: the hint is shown when a WebView can be opened for it.
 */
internal fun resolveNovelNeedsWebViewLoginHint(
    novel: Novel,
    source: NovelSource,
    chapterCount: Int,
    openInWebViewAvailable: Boolean,
    isRefreshingData: Boolean,
    hasCompletedChapterRefresh: Boolean,
): Boolean = openInWebViewAvailable && !isRefreshingData && hasCompletedChapterRefresh && chapterCount == 0 &&
    novel.description.isNullOrBlank() && novel.source != 0L

/** One key per novel, chapter count and description state; null when no hint is wanted. */
internal fun resolveNovelWebViewLoginHintKey(
    novelId: Long,
    chapterCount: Int,
    description: String?,
    needsHint: Boolean,
): String? = if (needsHint) "$novelId:$chapterCount:${description.isNullOrBlank()}" else null

/**
 * The entry's web address: an absolute one as it is, a plugin's path against the plugin's site;
 * null when it gives no web address.
 */
suspend fun resolveNovelEntryWebUrl(rawNovelUrl: String, source: NovelSource?): String? =
    resolveUrl(rawNovelUrl, (source as? NovelSiteSource)?.siteUrl)
        .takeIf { it.startsWith("http://") || it.startsWith("https://") }

@JvmName("resolveNovelEntryWebUrlOf")
suspend fun String.resolveNovelEntryWebUrl(source: NovelSource?): String? = resolveNovelEntryWebUrl(this, source)

/** A view intent for the novel's page; null when the URL is not (and does not resolve to) a web address. */
suspend fun getOpenNovelWebViewIntent(
    context: Context,
    novelUrl: String,
    novelId: Long,
    novelTitle: String,
    sourceId: Long,
    forceGlobal: Boolean = false,
): Intent? {
    val webUrl = resolveNovelEntryWebUrl(novelUrl, Injekt.get<NovelSourceManager>().get(sourceId)) ?: return null
    return Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
        .putExtra(Intent.EXTRA_TITLE, novelTitle)
        .apply { if (!forceGlobal) setPackage(context.packageName) }
}

/** Shows the novel's page in a WebView inside the app. */
class NovelWebViewScreen(
    val novelId: Long,
    val initialUrl: String,
    val title: String,
    val sourceId: Long,
    val chapterUrls: List<String>,
) : Screen() {
    @Composable
    override fun Content() {
        // A plugin's path opens at the plugin's site.
        val url by produceState<String?>(null) {
            value = resolveNovelEntryWebUrl(initialUrl, Injekt.get<NovelSourceManager>().get(sourceId)) ?: initialUrl
        }
        url?.let { WebViewScreen(it, title, sourceId).Content() }
    }
}

// Search hand-offs (browse part): global search always pushes; a local search replaces the
// source's browse screen beneath this one with the query.
suspend fun performNovelSearch(navigator: Navigator, query: String, global: Boolean) {
    val prevEntry = navigator.items.getOrNull(navigator.items.size - 2)
    when {
        global -> navigator.push(GlobalNovelSearchScreen(query))
        // lib: opened from the library, the library's novel section searches for it.
        prevEntry is HomeScreen -> {
            navigator.pop()
            AnimeLibraryTab.requestSectionEvent.send(AnimeLibraryTab.Section.Novel)
            NovelLibraryTab.queryEvent.send(query)
        }
        prevEntry is BrowseNovelSourceScreen -> {
            navigator.pop()
            navigator.push(BrowseNovelSourceScreen(prevEntry.sourceId, query))
        }
        else -> return
    }
}

suspend fun performNovelSourceSearch(navigator: Navigator, sourceId: Long, query: String) {
    navigator.push(BrowseNovelSourceScreen(sourceId, query))
}
