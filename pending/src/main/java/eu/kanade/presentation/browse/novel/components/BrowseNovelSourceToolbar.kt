/*
 * Builds the top bar for browsing a novel source as a search toolbar whose title is the source
 * name and whose actions switch the display mode, open a web view and open settings. One
 * remembered flag links the display-mode action to a dropdown: the action flips it, and the
 * dropdown shows while it is true and clears it on dismiss or on a pick. Picking an entry passes
 * its mode to onChangeDisplayMode, and the parent feeds the new value back in as displayMode.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Grid3x3
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.icons.filled.ViewModule
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.components.AuroraAppBarActions
import eu.kanade.presentation.components.DropdownMenu
import eu.kanade.presentation.components.SearchToolbar
import eu.kanade.presentation.theme.LocalIsAuroraTheme
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun BrowseNovelSourceToolbar(
    searchQuery: String?,
    onChangeSearchQuery: (String?) -> Unit,
    source: NovelSource?,
    displayMode: LibraryDisplayMode,
    onChangeDisplayMode: (LibraryDisplayMode) -> Unit,
    onCancelSearch: () -> Unit,
    onWebView: (() -> Unit)?,
    onSettings: (() -> Unit)?,
    onSearch: (String) -> Unit,
    showExtras: Boolean,
) {
    // A null source gives a null title, which the title slot shows as empty text.
    val title = source?.name
    val hasSettings = onSettings != null

    // Held with remember so that whether the menu is open survives recomposition; it starts
    // closed.
    val showMenu = remember { mutableStateOf(false) }

    val isAurora = LocalIsAuroraTheme.current

    // Both the navigate-up action and the close-search action call onCancelSearch, so leaving the
    // screen and closing search go through the same callback.
    SearchToolbar(
        searchQuery = searchQuery,
        onChangeSearchQuery = onChangeSearchQuery,
        titleContent = {
            Text(
                text = title ?: "",
            )
        },
        navigateUp = onCancelSearch,
        onSearch = onSearch,
        onClickCloseSearch = onCancelSearch,
        actions = {
            val actions = persistentListOf<AppBar.Action>().builder()
                .apply {
                    // Always the first action, and the only one that opens the menu; its icon
                    // shows the current mode: List gives ViewList, and any other mode gives
                    // ViewModule.
                    add(
                        AppBar.Action(
                            title = stringResource(MR.strings.action_display_mode),
                            icon = if (displayMode == LibraryDisplayMode.List) {
                                Icons.Default.ViewList
                            } else {
                                Icons.Default.ViewModule
                            },
                            onClick = { showMenu.value = !showMenu.value },
                        ),
                    )
                    // The web view action is added only when a callback is given, so a null
                    // onWebView hides it.
                    if (onWebView != null) {
                        add(
                            AppBar.Action(
                                title = stringResource(MR.strings.action_open_in_web_view),
                                icon = Icons.Default.Public,
                                onClick = onWebView,
                            ),
                        )
                    }
                    // The settings action is added only when onSettings is non-null.
                    if (hasSettings) {
                        add(
                            AppBar.Action(
                                title = stringResource(MR.strings.action_settings),
                                icon = Icons.Default.Settings,
                                onClick = onSettings,
                            ),
                        )
                    }
                }
                .build()
            if (isAurora && showExtras) {
                // The Aurora style is used only when the theme is Aurora and showExtras is true;
                // Aurora with showExtras false still falls back to AppBarActions.
                AuroraAppBarActions(actions = actions)
            } else {
                AppBarActions(actions = actions)
            }
            DropdownMenu(
                expanded = showMenu.value,
                onDismissRequest = { showMenu.value = false },
            ) {
                // Adds one menu item for each DisplayMode entry, in declaration order.
                DisplayMode.entries.forEach {
                    // This local title hides the outer source title inside the loop and serves as
                    // both the item text and the icon's content description.
                    val title = stringResource(it.titleRes)
                    DropdownMenuItem(
                        text = { Text(text = title) },
                        leadingIcon = {
                            Icon(
                                when (it) {
                                    DisplayMode.Compact -> Icons.Default.ViewModule
                                    DisplayMode.Comfortable -> Icons.Default.Grid3x3
                                    DisplayMode.List -> Icons.Default.ViewList
                                    else -> Icons.Default.ViewModule
                                },
                                contentDescription = title,
                            )
                        },
                        onClick = {
                            onChangeDisplayMode(it.mode)
                            showMenu.value = false
                        },
                    )
                }
            }
        },
    )
}
