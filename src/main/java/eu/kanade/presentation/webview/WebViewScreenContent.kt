package eu.kanade.presentation.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elvaza.web.LoadingState
import com.elvaza.web.WebView
import com.elvaza.web.rememberWebViewNavigator
import com.elvaza.web.rememberWebViewState
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.tachiyomi.util.system.setDefaultSettings
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A page in a WebView with its title and URL on top, back/forward, and reload, share, open in
 * browser and clear cookies (for the page's host) behind the overflow menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreenContent(
    onNavigateUp: () -> Unit,
    initialTitle: String?,
    url: String,
    headers: Map<String, String> = emptyMap(),
    onShare: (String) -> Unit,
    onOpenInBrowser: (String) -> Unit,
    onClearCookies: (String) -> Unit,
) {
    val state = rememberWebViewState(url = url, additionalHttpHeaders = headers)
    val navigator = rememberWebViewNavigator()
    val currentUrl = state.lastLoadedUrl ?: url

    Scaffold(
        topBar = {
            Box {
                TopAppBar(
                    title = {
                        Column {
                            Text(state.pageTitle ?: initialTitle.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(
                                currentUrl,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = onNavigateUp) { Icon(Icons.Filled.Close, contentDescription = null) }
                    },
                    actions = {
                        AppBarActions(
                            persistentListOf(
                                AppBar.Action(
                                    title = stringResource(MR.strings.action_webview_back),
                                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                                    onClick = navigator::navigateBack,
                                    enabled = state.canGoBack,
                                ),
                                AppBar.Action(
                                    title = stringResource(MR.strings.action_webview_forward),
                                    icon = Icons.AutoMirrored.Filled.ArrowForward,
                                    onClick = navigator::navigateForward,
                                    enabled = state.canGoForward,
                                ),
                                AppBar.OverflowAction(stringResource(MR.strings.action_webview_refresh), navigator::reload),
                                AppBar.OverflowAction(stringResource(MR.strings.action_share)) { onShare(currentUrl) },
                                AppBar.OverflowAction(stringResource(MR.strings.action_open_in_browser)) {
                                    onOpenInBrowser(currentUrl)
                                },
                                AppBar.OverflowAction(stringResource(MR.strings.pref_clear_cookies)) {
                                    onClearCookies(currentUrl)
                                },
                            ),
                        )
                    },
                )
                when (val loadingState = state.loadingState) {
                    is LoadingState.Initializing -> LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    )
                    is LoadingState.Loading -> LinearProgressIndicator(
                        progress = { loadingState.progress },
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    )
                    else -> {}
                }
            }
        },
    ) { contentPadding ->
        WebView(
            state = state,
            modifier = Modifier.fillMaxSize().padding(contentPadding),
            navigator = navigator,
            onCreated = {
                setDefaultSettings()
                headers.entries.find { it.key.equals("user-agent", ignoreCase = true) }?.let { settings.userAgentString = it.value }
            },
        )
    }
}
