package com.elvaza.web

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * A wrapper around the Android View WebView to provide a basic WebView composable.
 *
 * If you require more customisation you are most likely better rolling your own and using this
 * wrapper as an example.
 *
 * The WebView attempts to set the layoutParams based on the Compose modifier passed in.  If it
 * is unable to set the layoutParams correctly (based on Infinity being passed in) then it will
 * fall back to [android.view.ViewGroup.LayoutParams.WRAP_CONTENT].
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator,
    onCreated: WebView.() -> Unit = {},
    onDispose: WebView.() -> Unit = {},
    client: ContentWebClient = remember { ContentWebClient() },
    chromeClient: ContentChromeClient = ContentChromeClient(),
    factory: ((Context) -> WebView)? = null,
) {
    // modifier sizes this box. Its constraints decide the view's layout params. A new
    // ContentChromeClient default is built on each composition, but only the one present when the
    // view is created is set on it.
    BoxWithConstraints(modifier) {
        WebViewContentBox(
            state = state,
            captureBackPresses = captureBackPresses,
            navigator = navigator,
            onCreated = onCreated,
            onDispose = onDispose,
            client = client,
            factory = factory,
            chromeClient = chromeClient
        )
    }
}
