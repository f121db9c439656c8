/*
 * Two WebView client subclasses copy the view's callbacks into the WebViewState set through their
 * internal state setter. While no state is set, each callback only runs the superclass behaviour.
 * The page client starts loading at 0 when a page starts and marks it finished when the page ends.
 * On each history change it also refreshes the last URL and the back and forward flags. The chrome
 * client reports the title and scales progress into 0..1.
 */
package com.elvaza.web

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/** Reports page starts, ends and history changes into the [WebViewState] its view is bound to. */
open class ContentWebClient : WebViewClient() {
    var state: WebViewState? = null
        internal set

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state?.apply {
            loadingState = LoadingState.Loading(0f)
            lastLoadedUrl = url
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        state?.loadingState = LoadingState.Finished
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        state?.apply {
            lastLoadedUrl = url
            canGoBack = view.canGoBack()
            canGoForward = view.canGoForward()
        }
    }
}

/** Reports the page's title and loading progress into the bound [WebViewState]. */
open class ContentChromeClient : WebChromeClient() {
    var state: WebViewState? = null
        internal set

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state?.pageTitle = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val state = state ?: return
        // Progress that arrives after onPageFinished is ignored, so a late report cannot undo
        // Finished. Otherwise a newProgress of 40 becomes Loading(0.4).
        if (state.loadingState !is LoadingState.Finished) state.loadingState = LoadingState.Loading(newProgress / 100f)
    }
}
