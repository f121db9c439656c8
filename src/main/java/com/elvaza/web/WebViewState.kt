package com.elvaza.web

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow

/** What the web view shows: a URL to load, or only what the navigator moves to. */
sealed class WebContent {
    data class Url(val url: String, val additionalHttpHeaders: Map<String, String> = emptyMap()) : WebContent()

    data object NavigatorOnly : WebContent()
}

/** Loading progress of the page on show. */
sealed class LoadingState {
    data object Initializing : LoadingState()

    data class Loading(val progress: Float) : LoadingState()

    data object Finished : LoadingState()
}

/**
 * The state of one [WebView]: the content to load, the page's URL, title and loading progress
 * as its clients report them, and whether it can go back or forward.
 */
class WebViewState(webContent: WebContent) {
    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set

    var content: WebContent by mutableStateOf(webContent)

    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    val isLoading: Boolean get() = loadingState !is LoadingState.Finished

    var pageTitle: String? by mutableStateOf(null)
        internal set

    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    var canGoForward: Boolean by mutableStateOf(false)
        internal set

    /** The view, once created; its clients then report into this state. */
    private var boundView: WebView? by mutableStateOf(null)

    var webView: WebView?
        get() = boundView
        internal set(value) {
            boundView = value
            (value?.webViewClient as? ContentWebClient)?.state = this
            (value?.webChromeClient as? ContentChromeClient)?.state = this
        }
}

@Composable
fun rememberWebViewState(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()): WebViewState =
    remember { WebViewState(WebContent.Url(url, additionalHttpHeaders)) }.apply {
        content = WebContent.Url(url, additionalHttpHeaders)
    }

// The first commit's copy sits in WebViewEffects.kt, which waits in pending/ for the haze nodes.
internal suspend fun collectWebContent(state: WebViewState, view: WebView) {
    snapshotFlow { state.content }.collect(WebContentCollector(view))
}
