/*
 * Renders a source's catalogue from BrowseCatalogueScreenModel.State and sends every user action
 * to the screen model, keeping no state itself. The search field writes the query through
 * setToolbarQuery and runs search() from the button or the keyboard's search key. The chips switch
 * between Popular and, when the source supports it, Latest. Entries sit in a lazy list keyed by
 * itemKey. Its footer shows an error, a loading row or an empty message, or else asks for the next
 * page, so paging is driven by the footer coming into view.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.ui.browse.BrowseCatalogueScreenModel
import eu.kanade.tachiyomi.ui.browse.BrowseCatalogueScreenModel.Listing
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/** An anime or manga source's catalogue: the listing chips, a search field and the entries, loaded page by page. */
@Composable
fun <T> BrowseCatalogueContent(
    sourceName: String,
    supportsLatest: Boolean,
    state: BrowseCatalogueScreenModel.State<T>,
    screenModel: BrowseCatalogueScreenModel<T>,
    itemKey: (T) -> Long,
    itemTitle: (T) -> String,
    onClickItem: (T) -> Unit,
    navigateUp: () -> Unit,
) {
    Scaffold(
        topBar = { AppBar(title = sourceName, navigateUp = navigateUp) },
    ) { contentPadding ->
        Column(Modifier.padding(contentPadding)) {
            // A null query shows as an empty field.
            OutlinedTextField(
                value = state.toolbarQuery.orEmpty(),
                onValueChange = screenModel::setToolbarQuery,
                singleLine = true,
                placeholder = { Text(stringResource(MR.strings.action_search)) },
                trailingIcon = {
                    IconButton(onClick = { screenModel.search() }) {
                        Icon(Icons.Filled.Search, contentDescription = stringResource(MR.strings.action_search))
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { screenModel.search() }),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
                FilterChip(
                    selected = state.listing == Listing.Popular,
                    onClick = { screenModel.setListing(Listing.Popular) },
                    label = { Text(stringResource(MR.strings.popular)) },
                )
                // Without latest support only the Popular chip appears, so the listing cannot be
                // switched to Latest from here.
                if (supportsLatest) {
                    FilterChip(
                        selected = state.listing == Listing.Latest,
                        onClick = { screenModel.setListing(Listing.Latest) },
                        label = { Text(stringResource(MR.strings.latest)) },
                    )
                }
            }
            LazyColumn {
                // Keys from itemKey must be unique within items, because LazyColumn rejects
                // duplicate keys. The footer's key is a String, so it cannot clash with these Long
                // keys.
                items(state.items, key = itemKey) { item ->
                    Text(
                        text = itemTitle(item),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClickItem(item) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
                item(key = "footer") {
                    // Order matters here. An error hides the loading row and stops further paging.
                    // Loading is checked before hasNextPage, so no new page is requested while one
                    // is already loading.
                    when {
                        state.error != null -> Text(
                            text = state.error,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.padding(16.dp),
                        )
                        state.isLoading -> BrowseSourceLoadingItem()
                        // The empty message shows only when no more pages remain; an empty list
                        // that still has pages falls through to the paging branch.
                        state.items.isEmpty() && !state.hasNextPage ->
                            Text(stringResource(MR.strings.no_results_found), Modifier.padding(16.dp))
                        // The footer is only composed when it scrolls near view, so the next page
                        // loads as the user reaches the end. Keyed on state.page, the effect runs
                        // once per page, and again when the page number changes while the footer
                        // stays visible.
                        state.hasNextPage -> LaunchedEffect(state.page) { screenModel.loadNextPage() }
                    }
                }
            }
        }
    }
}
