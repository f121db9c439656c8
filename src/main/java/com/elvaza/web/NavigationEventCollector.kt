/*
 * Turns each navigator event into the matching WebView call: Back goes back, Forward goes forward
 * and Reload reloads; any other event type is ignored.
 */
package com.elvaza.web

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationEventCollector(
    private val view: WebView,
) : FlowCollector<WebViewNavigator.NavigationEvent> {
    override suspend fun emit(value: WebViewNavigator.NavigationEvent) {
        when (value) {
            is WebViewNavigator.NavigationEvent.Back -> view.goBack()

            is WebViewNavigator.NavigationEvent.Forward -> view.goForward()

            is WebViewNavigator.NavigationEvent.Reload -> view.reload()

            else -> {}
        }
    }
}
