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
            // canGoBack is read during composition, so the handler's enabled state updates only
            // when this recomposes.
            BackHandler(view.canGoBack()) {
                view.goBack()
            }
        }

        LaunchedEffect(navigator, view) {
            handleNavigation(navigator, view)
        }
    }
}
