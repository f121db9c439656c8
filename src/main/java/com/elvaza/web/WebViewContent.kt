package com.elvaza.web

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun WebView(
    state: WebViewState,
    layoutParams: FrameLayout.LayoutParams,
    captureBackPresses: Boolean,
    navigator: WebViewNavigator,
    onCreated: WebView.() -> Unit,
    onDispose: WebView.() -> Unit,
    client: ContentWebClient,
    chromeClient: ContentChromeClient,
    factory: ((Context) -> WebView)?,
) {
    // Effects start only once state.webView is non-null. Each effect restarts when its keys
    // change.
    val view = state.webView

    AndroidView(
        factory = WebViewFactory(factory, onCreated, layoutParams, state, chromeClient, client),
        onRelease = { onDispose(it) }
    )

    if (view != null) {
        LaunchedEffect(state, view) {
            collectWebContent(state, view)
        }

        if (captureBackPresses) {
            // state.canGoBack is snapshot state that the web client updates on each history change,
            // so reading it here recomposes the handler's enabled state as the page history moves.
            BackHandler(state.canGoBack) {
                view.goBack()
            }
        }

        LaunchedEffect(navigator, view) {
            handleNavigation(navigator, view)
        }
    }
}
