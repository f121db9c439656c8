package eu.kanade.presentation.more.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Frame of a settings screen: a title bar with back arrow and [actions] over [content]. The bar
 * takes the container colour once [isScrolled] says the content moved; under the Aurora style it
 * stays transparent over the Aurora background unless [isAuroraTopBar] is off ([topBarScrolled], where
 * given, stands for [isScrolled]). The style is provided to the content, which is laid
 * out below the bar.
 */
@Composable
fun SettingsScaffold(
    title: String,
    uiStyle: SettingsUiStyle,
    onBackPressed: (() -> Unit)?,
    actions: @Composable RowScope.() -> Unit = {},
    isScrolled: () -> Boolean = { false },
    isAuroraTopBar: Boolean = true,
    topBarScrolled: (() -> Boolean)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val aurora = uiStyle == SettingsUiStyle.Aurora && isAuroraTopBar
    CompositionLocalProvider(LocalSettingsUiStyle provides uiStyle) {
        Scaffold(
            containerColor = if (aurora) Color.Transparent else MaterialTheme.colorScheme.background,
            topBar = {
                TopAppBar(
                    title = { Text(text = title) },
                    navigationIcon = {
                        if (onBackPressed != null) {
                            IconButton(onClick = onBackPressed) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    },
                    actions = actions,
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = when {
                            aurora -> Color.Transparent
                            (topBarScrolled ?: isScrolled)() -> MaterialTheme.colorScheme.surfaceContainer
                            else -> MaterialTheme.colorScheme.surface
                        },
                    ),
                )
            },
        ) { innerPadding ->
            // The bar's room is kept here, so contents that ignore the padding they get start below it.
            Box(Modifier.padding(innerPadding)) { content(PaddingValues()) }
        }
    }
}

/** The same frame for the callers that name the style [style]; [onBackPressed]'s result is ignored. */
@Composable
fun SettingsScaffold(
    title: String,
    style: SettingsUiStyle,
    onBackPressed: (() -> Any)?,
    isScrolled: () -> Boolean = { false },
    content: @Composable (PaddingValues) -> Unit,
) = SettingsScaffold(
    title = title,
    uiStyle = style,
    onBackPressed = onBackPressed?.let { back -> { back() } },
    isScrolled = isScrolled,
    content = content,
)

/** Whether the settings list [state] has moved from its top, so the bar takes its scrolled colour. */
fun canScroll(state: androidx.compose.foundation.lazy.LazyListState): Boolean = state.canScrollBackward

/** The frame for a screen whose own list [lazyListState] says whether the bar shows as scrolled. */
@Composable
fun SettingsScaffold(
    title: String,
    uiStyle: SettingsUiStyle,
    onBackClicked: () -> Unit,
    lazyListState: () -> androidx.compose.foundation.lazy.LazyListState,
    content: @Composable (PaddingValues) -> Unit,
) = SettingsScaffold(
    title = title,
    uiStyle = uiStyle,
    onBackPressed = onBackClicked,
    isScrolled = { canScroll(lazyListState()) },
    content = content,
)
