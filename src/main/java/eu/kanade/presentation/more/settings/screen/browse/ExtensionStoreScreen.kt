/*
 * Lists the extension stores of one kind (anime, manga or novel), each with a delete action, and
 * adds stores through a dialog. The three screens share ExtensionStoreContent, which keeps one
 * screen model per kind and renders its state: the store list, a refresh action, an add button and
 * whichever dialog the state names. A store URL handed to a screen opens the add dialog prefilled
 * with it. AddStoreDialog keeps the typed URL and name locally, passes them to the model only on
 * confirm, and shows the model's error under the URL field.
 */
package eu.kanade.presentation.more.settings.screen.browse

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.tutorial.TipAnchor
import eu.kanade.presentation.tutorial.TutorialScreenEntry
import eu.kanade.presentation.tutorial.tipAnchor
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.shouldExpandFAB

/** The anime extension stores; [url] is a store URL to offer for adding (from a link), if any. */
class AnimeExtensionStoreScreen(private val url: String?) : Screen() {
    @Composable
    override fun Content() = ExtensionStoreContent(ExtensionStoreScreenModel.Kind.ANIME, url)
}

/** The manga extension stores. */
class MangaExtensionStoreScreen(private val url: String?) : Screen() {
    @Composable
    override fun Content() = ExtensionStoreContent(ExtensionStoreScreenModel.Kind.MANGA, url)
}

/** The novel extension stores. */
class NovelExtensionStoreScreen(private val url: String?) : Screen() {
    @Composable
    override fun Content() = ExtensionStoreContent(ExtensionStoreScreenModel.Kind.NOVEL, url)
}

@Composable
private fun Screen.ExtensionStoreContent(kind: ExtensionStoreScreenModel.Kind, url: String?) {
    val navigator = LocalNavigator.currentOrThrow
    // The tag keeps a separate model per kind. The Create dialog is requested inside the factory,
    // so a link opens it only when the model is first made, not on every recomposition.
    val model = rememberScreenModel(tag = kind.name) {
        ExtensionStoreScreenModel(kind).also { if (url != null) it.showDialog(ExtensionStoreScreenModel.Dialog.Create) }
    }
    // Each state change recomposes both the list and the dialog below from the same snapshot.
    val state by model.state.collectAsState()
    val listState = rememberLazyListState()

    // The add button carries the ADD_REPO_BUTTON anchor that the tutorial entry below targets. Its
    // expanded form follows the list state through shouldExpandFAB.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(MR.strings.label_extension_stores),
                navigateUp = navigator::pop,
                actions = {
                    IconButton(onClick = model::refresh) {
                        Icon(Icons.Outlined.Refresh, contentDescription = stringResource(MR.strings.action_refresh))
                    }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(MR.strings.action_add_store)) },
                icon = { Icon(Icons.Outlined.Add, contentDescription = null) },
                onClick = { model.showDialog(ExtensionStoreScreenModel.Dialog.Create) },
                expanded = listState.shouldExpandFAB(),
                modifier = Modifier.tipAnchor(TipAnchor.ADD_REPO_BUTTON),
            )
        },
    ) { contentPadding ->
        LazyColumn(Modifier.fillMaxSize().padding(contentPadding), state = listState) {
            // Items are keyed by indexUrl, so that URL must be unique within the list.
            items(state.stores, key = { it.indexUrl }) { store ->
                ListItem(
                    headlineContent = { Text(store.name) },
                    supportingContent = { Text(store.indexUrl) },
                    trailingContent = {
                        IconButton(onClick = { model.showDialog(ExtensionStoreScreenModel.Dialog.Delete(store)) }) {
                            Icon(Icons.Outlined.Delete, contentDescription = stringResource(MR.strings.action_delete_store))
                        }
                    },
                )
            }
        }
    }

    // The add-store tip, once, on the first visit.
    TutorialScreenEntry(TipAnchor.ADD_REPO_BUTTON)

    // state.dialog selects at most one dialog, and null shows none. Delete carries its store; the
    // store's name is shown, and deleteStore receives the store on OK.
    when (val dialog = state.dialog) {
        null -> Unit
        // Dismissing clears the error before hiding the dialog, so a later add dialog does not
        // open with the old message. The link URL prefills the field; with no link the field
        // starts empty.
        ExtensionStoreScreenModel.Dialog.Create -> AddStoreDialog(
            initialUrl = url.orEmpty(),
            error = state.error,
            onDismiss = { model.clearError(); model.showDialog(null) },
            onConfirm = model::addStore,
        )
        is ExtensionStoreScreenModel.Dialog.Delete -> AlertDialog(
            onDismissRequest = { model.showDialog(null) },
            title = { Text(stringResource(MR.strings.action_delete_store)) },
            text = { Text(dialog.store.name) },
            confirmButton = {
                TextButton(onClick = { model.deleteStore(dialog.store) }) { Text(stringResource(MR.strings.action_ok)) }
            },
            dismissButton = { TextButton(onClick = { model.showDialog(null) }) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }
}

@Composable
private fun AddStoreDialog(
    initialUrl: String,
    error: ExtensionStoreScreenModel.Error?,
    onDismiss: () -> Unit,
    onConfirm: (String, String?) -> Unit,
) {
    // remember has no keys, so initialUrl is read only when the dialog first appears. A change to
    // it while the dialog is open is ignored.
    var url by remember { mutableStateOf(initialUrl) }
    var name by remember { mutableStateOf("") }
    // OK is enabled only while the URL has a non-blank character. Closing the dialog after confirm
    // is left to the caller's onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(MR.strings.action_add_store)) },
        text = {
            Column {
                // Any error marks the URL field. EXISTS shows the already-exists text, and every
                // other error shows the invalid-name text.
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    label = { Text(stringResource(MR.strings.label_add_store_input)) },
                    singleLine = true,
                    isError = error != null,
                    supportingText = error?.let {
                        {
                            Text(
                                stringResource(
                                    if (it == ExtensionStoreScreenModel.Error.EXISTS) MR.strings.error_store_exists else MR.strings.invalid_store_name,
                                ),
                            )
                        }
                    },
                )
                // A blank name is sent to onConfirm as null.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(MR.strings.name)) },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(url, name.ifBlank { null }) }, enabled = url.isNotBlank()) {
                Text(stringResource(MR.strings.action_ok))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}
