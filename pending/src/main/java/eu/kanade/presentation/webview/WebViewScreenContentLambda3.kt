/*
 * Returns the top-bar content as a composable lambda that receives the scroll behavior but does
 * not use it. The app bar title is the page title from window.state, falling back to initialTitle
 * while that is null, and the subtitle is the current URL. window.state, currentUrl and showNotice
 * are read inside the composable, so a change to any of them recomposes the bar. The action
 * callbacks go unchanged to WebViewScreenActions.
 */
package eu.kanade.presentation.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import androidx.work.WorkQuery
import cafe.adriel.voyager.core.stack.SnapshotStateStack
import com.elvaza.web.LoadingState
import eu.kanade.presentation.components.AppBar
import tachiyomi.presentation.core.util.AppHaptics

/**
 * Top bar of the web view screen: the app bar with its actions, an optional notice below it
 * and a progress bar while the page loads.
 */
internal fun webViewTopBar(
    window: WebViewWindow,
    initialTitle: String,
    onNavigateUp: () -> Unit,
    currentUrl: MutableState<String?>,
    query: WorkQuery,
    onShare: (String) -> Unit,
    onOpenInBrowser: (String) -> Unit,
    onClearCookies: (String) -> Unit,
    navigator: SnapshotStateStack<*>,
    onReload: () -> Unit,
    showNotice: MutableState<Boolean>,
    haptics: AppHaptics,
    uriHandler: UriHandler,
): @Composable (TopAppBarScrollBehavior) -> Unit = {
    Box {
        // The Column stacks the app bar above the optional notice. The outer Box lets the progress
        // bar sit over the bottom edge of that column rather than take a row of its own.
        Column {
            AppBar(
                title = window.state.pageTitle ?: initialTitle,
                subtitle = currentUrl.value,
                navigateUp = onNavigateUp,
                navigationIcon = Icons.Filled.Close,
                actions = {
                    WebViewScreenActions(
                        query,
                        onShare,
                        onOpenInBrowser,
                        onClearCookies,
                        currentUrl,
                        navigator,
                        onReload,
                    )
                },
            )
            // The notice stays visible while showNotice holds true; this code only reads the flag
            // and never clears it.
            if (showNotice.value) {
                Surface(modifier = Modifier.padding(8.dp)) {
                    WebViewScreenNotice(haptics, uriHandler)
                }
            }
        }
        // Initializing shows an indeterminate bar with no progress value. Loading shows a
        // determinate bar whose progress is read through a lambda, so it follows the latest value.
        // Any other state shows no bar.
        when (val loadingState = window.state.loadingState) {
            is LoadingState.Initializing -> LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            )
            is LoadingState.Loading -> LinearProgressIndicator(
                progress = { loadingState.progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            )
            else -> {}
        }
    }
}
