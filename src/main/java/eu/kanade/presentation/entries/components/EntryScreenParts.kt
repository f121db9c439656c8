package eu.kanade.presentation.entries.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileDownloadOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Tags of the entry screens' parts, for tests and tools that read the screen. */
object EntryScreenTags {
    const val SELECTION_BAR = "entry_selection_bar"
    const val ITEM_ROW = "entry_item_row"
    const val LIST = "entry_list"
}

/** The entry's title, its detail lines (blank ones dropped), its description and a row of actions. */
@Composable
fun EntryHeader(
    title: String,
    lines: List<String?>,
    description: String?,
    actions: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        lines.filterNot { it.isNullOrBlank() }.forEach { Text(it!!, style = MaterialTheme.typography.bodyMedium) }
        description?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        Row(Modifier.horizontalScroll(rememberScrollState())) { actions() }
    }
}

/**
 * One chapter or episode: a tap opens it (or toggles it while any is selected), a long press selects
 * it, a swipe to the end or to the start runs [onSwipeStart] or [onSwipeEnd] and the row springs back.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EntryItemRow(
    name: String,
    subtitle: String?,
    done: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSwipeStart: () -> Unit = {},
    onSwipeEnd: () -> Unit = {},
    trailing: (@Composable () -> Unit)? = null,
) {
    val swipeState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            when (it) {
                SwipeToDismissBoxValue.StartToEnd -> onSwipeStart()
                SwipeToDismissBoxValue.EndToStart -> onSwipeEnd()
                SwipeToDismissBoxValue.Settled -> Unit
            }
            false
        },
    )
    SwipeToDismissBox(swipeState, backgroundContent = {}) {
        EntryItemRowContent(name, subtitle, done, selected, onClick, onLongClick, trailing)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun EntryItemRowContent(
    name: String,
    subtitle: String?,
    done: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    trailing: (@Composable () -> Unit)?,
) {
    Surface(color = if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                Modifier.weight(1f)
                    .testTag(EntryScreenTags.ITEM_ROW)
                    .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    // Read or seen items are dimmed.
                    .alpha(if (done) 0.5f else 1f),
            ) {
                Text(name, style = MaterialTheme.typography.bodyLarge)
                subtitle?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            trailing?.invoke()
        }
    }
}

/**
 * A row's download button; its icon says what a tap does: download ([downloaded] and [active] false),
 * cancel the queued or running download ([active]) or delete the saved one ([downloaded]).
 */
@Composable
fun EntryDownloadButton(downloaded: Boolean, active: Boolean, onClick: () -> Unit) {
    val (icon, label) = when {
        active -> Icons.Outlined.FileDownloadOff to stringResource(MR.strings.action_cancel)
        downloaded -> Icons.Outlined.Delete to stringResource(MR.strings.action_delete)
        else -> Icons.Outlined.Download to stringResource(MR.strings.action_download)
    }
    IconButton(onClick = onClick) { Icon(icon, contentDescription = label) }
}

/** The actions on the selected items, with their count. */
@Composable
fun EntrySelectionBar(count: Int, actions: List<Pair<String, () -> Unit>>) {
    Surface(tonalElevation = 3.dp, modifier = Modifier.fillMaxWidth().testTag(EntryScreenTags.SELECTION_BAR)) {
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp)) {
            Text("$count", Modifier.padding(12.dp), style = MaterialTheme.typography.titleMedium)
            actions.forEach { (label, action) -> TextButton(onClick = action) { Text(label) } }
        }
    }
}
