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
    actions.filterIsInstance<AppBar.Action>().forEach { action ->
        IconButton(onClick = action.onClick, enabled = action.enabled) {
            Icon(action.icon, contentDescription = action.title, tint = action.iconTint ?: androidx.compose.material3.LocalContentColor.current)
        }
    }
    if (overflow.isNotEmpty()) {
        var expanded by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
        }
        androidx.compose.material3.DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            overflow.forEach { action ->
                androidx.compose.material3.DropdownMenuItem(
                    text = { Text(action.title) },
                    onClick = {
                        expanded = false
                        action.onClick()
                    },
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
