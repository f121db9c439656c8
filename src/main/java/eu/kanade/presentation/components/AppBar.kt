package eu.kanade.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow

/** Top bar with a title, [actions] at its end and, when [navigateUp] is given, a back button that calls it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    title: String?,
    modifier: Modifier = Modifier,
    navigateUp: (() -> Unit)? = null,
    actions: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {},
) {
    TopAppBar(
        actions = actions,
        title = { if (title != null) Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = {
            if (navigateUp != null) {
                IconButton(onClick = navigateUp) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
    )
}

/** Items of a top bar's action row: an icon button, or an entry of its overflow menu. */
sealed interface AppBar {
    data class Action(
        val title: String,
        val icon: androidx.compose.ui.graphics.vector.ImageVector,
        val iconTint: androidx.compose.ui.graphics.Color? = null,
        val onClick: () -> Unit,
        val enabled: Boolean = true,
    ) : AppBar

    data class OverflowAction(
        val title: String,
        val onClick: () -> Unit,
    ) : AppBar
}

/** The action row: each [AppBar.Action] as an icon button, the overflow actions behind a menu button. */
@Composable
fun AppBarActions(actions: kotlinx.collections.immutable.ImmutableList<AppBar>) {
    val overflow = actions.filterIsInstance<AppBar.OverflowAction>()
    // Each click taps the app's haptics first (AppBarKtExternalSyntheticLambda18/19/32).
    val haptics = tachiyomi.presentation.core.util.LocalAppHaptics.current
    actions.filterIsInstance<AppBar.Action>().forEach { action ->
        IconButton(onClick = AppBarKtExternalSyntheticLambda19(haptics, action, 0), enabled = action.enabled) {
            AppBarKtExternalSyntheticLambda20(action, 0)(currentComposer, 0)
        }
    }
    if (overflow.isNotEmpty()) {
        val expandedState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        var expanded by expandedState
        IconButton(onClick = AppBarKtExternalSyntheticLambda32(haptics, expandedState, 2)) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
        }
        androidx.compose.material3.DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            overflow.forEach { action ->
                androidx.compose.material3.DropdownMenuItem(
                    text = { Text(action.title) },
                    onClick = AppBarKtExternalSyntheticLambda18(haptics, action, expandedState, 0),
                )
            }
        }
    }
}

/** The back arrow of a top bar. */
@Composable
fun UpIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}
