/*
 * Offers two ways to drive a WebView from a navigator: its own handleNavigationEvents extension,
 * or collecting its events through NavigationEventCollector.
 */
package com.elvaza.web

import android.webkit.WebView

internal suspend fun handleNavigation(
    navigator: WebViewNavigator,
    view: WebView,
) {
    with(navigator) {
        view.handleNavigationEvents()
    }
}

internal suspend fun collectNavigationEvents(
    navigator: WebViewNavigator,
    view: WebView,
) {
    navigator.navigationEvents.collect(NavigationEventCollector(view))
}
