/*
 * Lays out the clear-database screens: a scaffold with title, back and caller-supplied actions, a
 * checkable list of sources with their entry counts, a Delete button, and a confirmation dialog.
 * Its only own state is the list's scroll position; every selection and dialog change goes out
 * through the callbacks, and the caller decides items, selection and showConfirmation.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/** A source that holds entries outside the library, and how many. */
data class ClearDatabaseSource(val id: Long, val name: String, val count: Long)

/**
 * The body the three clear-database screens share ([classId] 0 manga, 1 anime, 2 novel): the sources with non-library entries ([items] null while
 * loading), checkable; Clear asks [showConfirmation], whose dialog deletes through [onConfirm]. [actions] and
 * [dismissButton] are the screens' hand-lowered top bar actions and dialog button.
 */
@Composable
internal fun ClearDatabaseContent(
    classId: Int,
    title: String,
    items: List<ClearDatabaseSource>?,
    selection: Set<Long>,
    showConfirmation: Boolean,
    onBack: () -> Unit,
    onToggle: (Long) -> Unit,
    onClear: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    dismissButton: @Composable () -> Unit,
) {
    /**
     * Hoisted so that the scaffold's isScrolled check and the list share one scroll state.
     */
    val listState = rememberLazyListState()
    /**
     * isScrolled is computed by ClearDatabaseScreenLambda3 from the list state and classId, its
     * result cast to Boolean.
     */
    SettingsScaffold(
        title = title,
        uiStyle = rememberResolvedSettingsUiStyle(),
        onBackPressed = onBack,
        actions = actions,
        isScrolled = { ClearDatabaseScreenLambda3(listState, classId)() as Boolean },
    ) { contentPadding ->
        when {
            // Null means still loading; an empty list means no source has entries outside the
            // library.
            items == null -> LoadingScreen()
            items.isEmpty() -> EmptyScreen(MR.strings.database_clean)
            else -> Column(Modifier.fillMaxSize().padding(contentPadding)) {
                // weight(1f) gives the list the space above the button, so the button stays at the
                // bottom while the list scrolls.
                LazyColumn(Modifier.weight(1f), state = listState) {
                    // Keyed by source id so rows keep their identity across reloads; tapping the
                    // row or its checkbox both call onToggle.
                    items(items, key = { it.id }) { source ->
                        ListItem(
                            modifier = Modifier.clickable { onToggle(source.id) },
                            headlineContent = { Text(source.name) },
                            supportingContent = { Text(source.count.toString()) },
                            trailingContent = {
                                Checkbox(checked = source.id in selection, onCheckedChange = { onToggle(source.id) })
                            },
                        )
                    }
                }
                // Enabled only while at least one source is selected.
                Button(
                    onClick = onClear,
                    enabled = selection.isNotEmpty(),
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) { Text(stringResource(MR.strings.action_delete)) }
            }
        }
    }
    /**
     * Drawn outside the scaffold content, so it appears whenever showConfirmation is set, whatever
     * the list shows; tapping outside or pressing back calls onDismiss.
     */
    if (showConfirmation) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(MR.strings.action_ok)) } },
            dismissButton = dismissButton,
            text = { Text(stringResource(AYMR.strings.clear_database_confirmation)) },
        )
    }
}
