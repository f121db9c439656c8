/*
 * Renders the global novel search from the search model's state: a query field, a row of filter
 * chips, and one lazy-list entry per source with that source's result. No state changes here.
 * Typing, submitting, switching the source filter or the results toggle, and opening the anime
 * search all go out through callbacks, and the model supplies the next state drawn. Each source
 * entry shows its name and its language's display name, then a spinner, an error line or a row of
 * novel cards depending on its result.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.novel.components.GlobalNovelSearchCardRow
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.NovelSearchScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.SearchItemResult
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.SourceFilter
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The global novel search: the query field, the source filter (all or pinned), the "with
 * results" toggle, a jump to the anime search, and a row of results per source.
 */
@Composable
fun GlobalNovelSearchScreen(
    state: NovelSearchScreenModel.State,
    navigateUp: () -> Unit,
    onChangeSearchQuery: (String?) -> Unit,
    onSearch: (String) -> Unit,
    onChangeSearchFilter: (SourceFilter) -> Unit,
    onToggleResults: () -> Unit,
    getNovelState: @Composable (Novel) -> State<Novel>,
    onOpenAnimeSearch: () -> Unit,
    onOpenNovel: (Novel) -> Unit,
    onOpenLibrary: () -> Unit,
) {
    // Read once in the composable scope so every source entry can turn its language code into a
    // display name.
    val context = LocalContext.current
    Scaffold(topBar = { AppBar(title = stringResource(MR.strings.action_global_search), navigateUp = navigateUp) }) { padding ->
        Column(Modifier.padding(padding)) {
            // A null query shows as an empty field, and each edit goes straight to
            // onChangeSearchQuery; the field redraws from the state that comes back. The search
            // key submits the current query, or an empty string when it is null.
            OutlinedTextField(
                value = state.searchQuery.orEmpty(),
                onValueChange = onChangeSearchQuery,
                singleLine = true,
                placeholder = { Text(stringResource(MR.strings.action_global_search_hint)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(state.searchQuery.orEmpty()) }),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
                // The All and PinnedOnly chips show which SourceFilter is active; since the state
                // holds a single filter, at most one of them is selected.
                FilterChip(
                    selected = state.searchFilter == SourceFilter.All,
                    onClick = { onChangeSearchFilter(SourceFilter.All) },
                    label = { Text(stringResource(MR.strings.all)) },
                )
                FilterChip(
                    selected = state.searchFilter == SourceFilter.PinnedOnly,
                    onClick = { onChangeSearchFilter(SourceFilter.PinnedOnly) },
                    label = { Text(stringResource(MR.strings.pinned_sources)) },
                )
                // Reflects onlyShowHasResults; a click only calls onToggleResults, and the flip
                // itself happens in the model.
                FilterChip(
                    selected = state.onlyShowHasResults,
                    onClick = onToggleResults,
                    label = { Text(stringResource(MR.strings.has_results)) },
                )
                // Never drawn as selected: it works as a button that leaves for the anime search.
                FilterChip(selected = false, onClick = onOpenAnimeSearch, label = { Text(stringResource(AYMR.strings.label_anime)) })
            }
            LazyColumn {
                // Each entry is keyed by its source id, so two entries with the same id would
                // break the lazy list's unique-key rule.
                state.filteredItems.forEach { (source, result) ->
                    item(key = source.id) {
                        Column(Modifier.padding(vertical = 4.dp)) {
                            Text(
                                text = source.name,
                                style = MaterialTheme.typography.titleSmall,
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                            Text(
                                text = LocaleHelper.getSourceDisplayName(context, source.lang),
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                            // Error prints the throwable's message, falling back to its toString
                            // when the message is null. Success hands the result list and the
                            // novel-state lookup to the card row.
                            when (result) {
                                SearchItemResult.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
                                is SearchItemResult.Error -> Text(
                                    text = result.throwable.message ?: result.throwable.toString(),
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                )
                                is SearchItemResult.Success -> GlobalNovelSearchCardRow(
                                    items = result.result,
                                    getNovel = getNovelState,
                                    onClick = onOpenNovel,
                                    onLongClick = {},
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
