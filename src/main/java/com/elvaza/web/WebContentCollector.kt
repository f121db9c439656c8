/*
 * Loads each emitted Url content into the WebView with its extra HTTP headers, ignores
 * NavigatorOnly, and throws IllegalArgumentException for any other WebContent type.
 */
package com.elvaza.web

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector

internal class WebContentCollector(
    private val view: WebView,
) : FlowCollector<WebContent> {
    override suspend fun emit(value: WebContent) {
        when (value) {
            is WebContent.Url -> {
                view.loadUrl(value.url, value.additionalHttpHeaders)
            }

            is WebContent.NavigatorOnly -> {
            }

            else -> throw IllegalArgumentException("Unknown WebContent type: $value")
        }
    }

}
