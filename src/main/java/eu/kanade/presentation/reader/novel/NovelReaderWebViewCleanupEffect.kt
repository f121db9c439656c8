/*
 * Releases the reader's WebView on dispose and clears the shared holder that other effects read it
 * from.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * DisposableEffect for WebView cleanup on dispose.
 */
internal class NovelReaderWebViewCleanupEffect(
    private val webViewInstance: MutableState<WebView?>,
) : DisposableEffectResult {
    override fun dispose() {
        webViewInstance.value?.let { webView ->
            webView.setOnTouchListener(null)
            webView.setOnScrollChangeListener(null)
            webView.webViewClient = object : WebViewClient() {}
            webView.stopLoading()
            webView.destroy()
        }
        // This is cleared even when no WebView was held.
        webViewInstance.value = null
    }
}
