/*
 * Opens the novel entry's own web page in an in-app WebView, titled with the novel's title and
 * tied to its source id. The URL comes from resolveNovelEntryWebUrl.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import eu.kanade.tachiyomi.util.system.toast

private suspend fun openNovelInWebView(
    rawNovelUrl: String,
    successState: NovelScreenModel.State.Success,
    context: Context,
    navigator: Navigator,
) {
    val source = successState.source
    val webUrl = resolveNovelEntryWebUrl(rawNovelUrl, source)
    // A null URL cannot be opened, so the user gets a toast and no screen is pushed.
    if (webUrl == null) {
        context.toast("Unable to open title in WebView")
        return
    }
    navigator.push(
        WebViewScreen(
            url = webUrl,
            initialTitle = successState.novel.title,
            sourceId = successState.novel.source,
        ),
    )
}
