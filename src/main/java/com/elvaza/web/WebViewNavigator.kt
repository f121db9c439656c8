/*
 * Back, forward and reload requests become NavigationEvent values emitted into a shared flow. A
 * web view receives them by running handleNavigationEvents, which passes this navigator and the
 * view to collectNavigationEvents. With no replay, an event emitted while nothing is collecting is
 * dropped.
 */
package com.elvaza.web

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Sends back, forward and reload to the web view it is given to. */
class WebViewNavigator(private val coroutineScope: CoroutineScope) {

    sealed interface NavigationEvent {
        data object Back : NavigationEvent
        data object Forward : NavigationEvent
        data object Reload : NavigationEvent
    }

    internal val navigationEvents = MutableSharedFlow<NavigationEvent>()

    internal suspend fun WebView.handleNavigationEvents() = collectNavigationEvents(this@WebViewNavigator, this)

    fun navigateBack() = send(NavigationEvent.Back)

    fun navigateForward() = send(NavigationEvent.Forward)

    fun reload() = send(NavigationEvent.Reload)

    private fun send(event: NavigationEvent) {
        // Emitting inside a launched coroutine lets the public navigation methods stay
        // non-suspending.
        coroutineScope.launch { navigationEvents.emit(event) }
    }
}

/**
 * The navigator is remembered per coroutine scope, so a new scope yields a new navigator.
 */
@Composable
fun rememberWebViewNavigator(coroutineScope: CoroutineScope = rememberCoroutineScope()): WebViewNavigator =
    remember(coroutineScope) { WebViewNavigator(coroutineScope) }
