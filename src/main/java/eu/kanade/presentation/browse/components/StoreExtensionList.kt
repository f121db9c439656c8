package eu.kanade.presentation.browse.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/**
 * One extension row: an installed one or one a store lists, with its language, version and store,
 * and the action it offers (install, update, uninstall); [step] is its running install, if any, which
 * [onCancel] stops; [onClick] and [onLongClick] act on the row itself.
 */
data class StoreExtensionRow(
    val key: String,
    val name: String,
    val lang: String,
    val versionName: String,
    val storeName: String,
    val action: ExtensionRowAction? = null,
    val step: InstallStep? = null,
    val onCancel: (() -> Unit)? = null,
    val onClick: (() -> Unit)? = null,
    val onLongClick: (() -> Unit)? = null,
    val onAction: () -> Unit = {},
)

enum class ExtensionRowAction { Install, Update, Uninstall }

/** The running installs of one extensions tab: each package's last step until its flow ends. */
class ExtensionInstallSteps(private val scope: CoroutineScope) {
    val steps = mutableStateMapOf<String, InstallStep>()

    fun run(pkgName: String, flow: Flow<InstallStep>?) {
        flow ?: return
        scope.launch {
            try {
                flow.collect { steps[pkgName] = it }
            } finally {
                steps.remove(pkgName)
            }
        }
    }
}

/** The installed anime or manga extensions, then what the stores list; with none, a hint to add a store. */
@Composable
fun StoreExtensionList(rows: List<StoreExtensionRow>, contentPadding: PaddingValues) {
    if (rows.isEmpty()) {
        EmptyScreen(MR.strings.ext_repo_update_empty)
        return
    }
    LazyColumn(contentPadding = contentPadding) {
        items(rows, key = { it.key }) { row -> StoreExtensionItem(row) }
    }
}

/** One row of [StoreExtensionList]. */
@Composable
fun StoreExtensionItem(row: StoreExtensionRow) {
    ListItem(
        headlineContent = { Text(row.name) },
        supportingContent = { Text("${row.lang} • ${row.versionName} • ${row.storeName}") },
        trailingContent = {
            val step = row.step
            when {
                step != null && !step.isCompleted -> {
                    val label = stringResource(
                        when (step) {
                            InstallStep.Downloading -> MR.strings.ext_downloading
                            InstallStep.Installing -> MR.strings.ext_installing
                            else -> MR.strings.ext_pending
                        },
                    )
                    val onCancel = row.onCancel
                    if (onCancel == null) Text(label) else TextButton(onClick = onCancel) { Text(label) }
                }
                row.action != null -> TextButton(onClick = row.onAction) {
                    Text(
                        stringResource(
                            when (row.action) {
                                ExtensionRowAction.Install -> MR.strings.ext_install
                                ExtensionRowAction.Update -> MR.strings.ext_update
                                ExtensionRowAction.Uninstall -> MR.strings.ext_uninstall
                            },
                        ),
                    )
                }
            }
        },
        modifier = if (row.onClick != null || row.onLongClick != null) {
            Modifier.combinedClickable(onLongClick = row.onLongClick) { row.onClick?.invoke() }
        } else {
            Modifier
        },
    )
}
