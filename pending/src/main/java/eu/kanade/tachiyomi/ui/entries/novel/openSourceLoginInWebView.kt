/*
 * Opens the novel source's login site in an in-app WebView screen titled with the source name. The
 * target is the source's own site URL when the source is a NovelSiteSource with a non-blank one,
 * and otherwise the entry's web URL from resolveNovelEntryWebUrl. If neither gives a URL, a toast
 * is shown and nothing is pushed.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.source.novel.NovelSiteSource
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import eu.kanade.tachiyomi.util.system.toast
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

private suspend fun openSourceLoginInWebView(
    rawNovelUrl: String,
    successState: NovelScreenModel.State.Success,
    context: Context,
    navigator: Navigator,
) {
    val source = successState.source
    val siteSource = source as? NovelSiteSource
    // Sources that are not NovelSiteSource and a null siteUrl both become an empty string, which
    // sends control to the fallback branch.
    val siteUrl = siteSource?.siteUrl?.trim().orEmpty()
    // Prefer the source's site root; fall back to the entry's own web URL
    val targetUrl = if (siteUrl.isBlank()) {
        resolveNovelEntryWebUrl(rawNovelUrl, source)
    } else {
        val normalized = if (siteUrl.startsWith("http://") || siteUrl.startsWith("https://")) {
            siteUrl
        } else {
            "https://$siteUrl"
        }
        normalized.toHttpUrlOrNull()?.toString() ?: resolveNovelEntryWebUrl(rawNovelUrl, source)
    }

    if (targetUrl == null) {
        context.toast("Unable to open source login page in WebView")
        return
    }

    navigator.push(
        WebViewScreen(
            url = targetUrl,
            initialTitle = source.name,
            sourceId = successState.novel.source,
        ),
    )
}
