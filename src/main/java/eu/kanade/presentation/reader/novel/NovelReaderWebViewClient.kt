/*
 * Declares a private WebViewClient subclass that overrides nothing, so default WebView behaviour
 * applies.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebViewClient

private class NovelReaderWebViewClient : WebViewClient()
