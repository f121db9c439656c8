package com.elvaza.web

import android.content.Context
import android.widget.FrameLayout
import android.webkit.WebView

/**
 * Factory for creating and configuring the [WebView] instance.
 */
internal class WebViewFactory(
    private val factory: ((Context) -> WebView)?,
    private val onCreated: (WebView) -> Unit,
    private val layoutParams: FrameLayout.LayoutParams,
    private val state: WebViewState,
    private val chromeClient: ContentChromeClient,
    private val client: ContentWebClient,
) : (Context) -> WebView {
    /**
     * Creates a [WebView] instance using the provided context.
     *
     * If a custom [factory] is provided, it is used to create the instance. Otherwise, a
     * default [WebView] is created. The returned [WebView] is then configured with layout
     * params, clients, and state bindings.
     *
     * @param context Android context used to create the [WebView].
     * @return The configured [WebView] instance.
     */
    override fun invoke(context: Context): WebView =
        (factory?.invoke(context) ?: WebView(context)).apply {
            // onCreated runs before layout params and clients are set, so those assignments
            // replace any it makes.
            onCreated(this) // Before settings are applied
            this.layoutParams = this@WebViewFactory.layoutParams
            this.webChromeClient = chromeClient
            this.webViewClient = client
            // state receives the view only after it is fully configured.
            state.webView = this // Bind the WebView to the state
        }
}
