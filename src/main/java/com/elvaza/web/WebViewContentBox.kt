/*
 * Derives WebView layout params from the enclosing BoxWithConstraints and forwards every other
 * argument unchanged to the internal WebView composable.
 */
package com.elvaza.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Shows the [WebView] with layoutParams taken from the incoming constraints: a fixed dimension
 * uses [ViewGroup.LayoutParams.MATCH_PARENT], any other uses [ViewGroup.LayoutParams.WRAP_CONTENT].
 */
@Composable
internal fun BoxWithConstraintsScope.WebViewContentBox(
    state: WebViewState,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator,
    onCreated: WebView.() -> Unit = {},
    onDispose: WebView.() -> Unit = {},
    client: ContentWebClient = remember { ContentWebClient() },
    chromeClient: ContentChromeClient = ContentChromeClient(),
    factory: ((Context) -> WebView)? = null,
) {
    val constraints = this.constraints
    // hasFixedWidth holds only when min and max width are equal, so fillMaxWidth inside a sized
    // parent gives MATCH_PARENT, while a width range from 0 to 400 gives WRAP_CONTENT.
    val width =
        if (constraints.hasFixedWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
    val height =
        if (constraints.hasFixedHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

    // A new params object is built on each recomposition, but WebViewFactory assigns it only when
    // the view is created.
    val layoutParams = FrameLayout.LayoutParams(width, height)

    WebView(
        state = state,
        layoutParams = layoutParams,
        captureBackPresses = captureBackPresses,
        navigator = navigator,
        onCreated = onCreated,
        onDispose = onDispose,
        client = client,
        chromeClient = chromeClient,
        factory = factory
    )
}
