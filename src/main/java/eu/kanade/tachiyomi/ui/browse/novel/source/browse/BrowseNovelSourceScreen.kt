/*
 * Shows one novel source's catalogue: a search field, Popular and Latest chips, saved searches,
 * the listed novels and a footer that loads further pages. The screen model owns the listing,
 * filters, query, pages and current dialog. This screen renders that state, forwards taps to the
 * model and shows its errors as toasts. Each row's library mark comes from the novel repository by
 * URL, not from the model. Searches requested by title screens arrive through a shared channel and
 * become model calls here.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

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
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import android.widget.Toast
import tachiyomi.i18n.aniyomi.AYMR
import eu.kanade.presentation.browse.BrowseSourceLoadingItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreenModel.Listing
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import kotlinx.coroutines.channels.Channel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalHapticFeedback
import eu.kanade.presentation.browse.InLibraryBadge
import eu.kanade.presentation.browse.RemoveEntryDialog
import eu.kanade.presentation.category.components.ChangeCategoryDialog
import eu.kanade.presentation.entries.components.DuplicateEntryDialog
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelSearchScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelCategoryScreen
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One novel source's catalogue: popular and latest listings, search, and the entries to open. */
class BrowseNovelSourceScreen(
    val sourceId: Long,
    private val listingQuery: String?,
    /** The pager this screen is a page of, when it was opened for swiping between sources; it holds the page's model. */
    private val pagerScreen: BrowseNovelSourcePagerScreen? = null,
) : Screen() {

    /**
     * Draws the catalogue and starts two collectors, one for the model's events and one for the
     * shared search channel; both stop when this content leaves composition.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // A page's model belongs to its pager (one a source), so it goes when the pager leaves the stack.
        val screenModel = (pagerScreen ?: this).rememberScreenModel(tag = "$sourceId") { BrowseNovelSourceScreenModel(sourceId, listingQuery) }
        val state by screenModel.state.collectAsStateWithLifecycle()
        val context = LocalContext.current
        // A source that is not a NovelCatalogueSource counts as not supporting Latest, so its
        // Latest chip is hidden.
        val supportsLatest = (screenModel.source as? NovelCatalogueSource)?.supportsLatest == true
        // The source's novels in the library: their rows are marked, and a long press offers to remove them.
        val favoriteNovelUrls = remember {
            // The flow is built once for this composition. Until it first emits, the empty initial
            // set leaves every row unmarked.
            Injekt.get<NovelRepository>().getNovelFavoritesBySourceId(sourceId).map { novels -> novels.map { it.url }.toSet() }
        }.collectAsState(emptySet())
        val scope = rememberCoroutineScope()
        val haptic = LocalHapticFeedback.current

        // Keyed on the model, so the collector restarts only if a different model instance is
        // returned.
        LaunchedEffect(screenModel) {
            screenModel.events.collect { event ->
                when (event) {
                    // An opened saved search has set the listing: its pages load from the start.
                    is BrowseNovelSourceScreenModel.Event.SelectSearch -> screenModel.setListing(screenModel.state.value.listing)
                    is BrowseNovelSourceScreenModel.Event.Error ->
                        Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
                }
            }
        }

        LaunchedEffect(Unit) {
            // Runs as long as this content stays composed. queryEvent is shared by every instance,
            // so each sent search reaches only one collecting screen. Because it is a rendezvous
            // channel, the sender waits until a screen takes the search.
            for (event in queryEvent) {
                when (event) {
                    is SearchType.Text -> screenModel.search(event.txt)
                    // A genre tapped on a title screen: the source's filter of that name, else a text search.
                    is SearchType.Genre -> {
                        screenModel.searchGenre(event.txt)
                        screenModel.setListing(screenModel.state.value.listing)
                    }
                    // nentry: the genres picked on a novel's title screen, as the source's filters.
                    // Like an opened saved search, the listing it sets loads from the start.
                    is SearchType.Genres -> if (event.txts.isNotEmpty()) {
                        // Reached only for a non-empty list; an empty one leaves the model and the
                        // current listing unchanged.
                        screenModel.searchGenres(event.txts)
                        screenModel.setListing(screenModel.state.value.listing)
                    }
                }
            }
        }

        Scaffold(
            topBar = {
                AppBar(
                    title = screenModel.source.name,
                    navigateUp = navigator::pop,
                    actions = {
                        if (state.filters.isNotEmpty()) {
                            // Both actions depend on state: Filter needs at least one source
                            // filter, and Save search appears only while the listing is a Search.
                            IconButton(onClick = BrowseNovelSourceScreenOpenFilter(screenModel)) {
                                Icon(Icons.Filled.FilterList, contentDescription = stringResource(MR.strings.action_filter))
                            }
                        }
                        if (state.listing is Listing.Search) {
                            IconButton(onClick = CreateSavedSearchDialogAction(screenModel)) {
                                Icon(Icons.Outlined.BookmarkAdd, contentDescription = stringResource(AYMR.strings.save_search))
                            }
                        }
                    },
                )
            },
        ) { contentPadding ->
            Column(Modifier.padding(contentPadding)) {
                // A null toolbar query shows as an empty field. The icon and the keyboard's search
                // key both call search() with no arguments.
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
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.padding(horizontal = 16.dp),
                ) {
                    FilterChip(
                        selected = state.listing == Listing.Popular,
                        // The first commit's listing actions: the filters go back to the source's own first.
                        onClick = BrowseNovelSourceScreenListingAction(screenModel, 0),
                        label = { Text(stringResource(MR.strings.popular)) },
                    )
                    if (supportsLatest) {
                        FilterChip(
                            selected = state.listing == Listing.Latest,
                            onClick = BrowseNovelSourceScreenListingAction(screenModel, 1),
                            label = { Text(stringResource(MR.strings.latest)) },
                        )
                    }
                }
                LazyColumn {
                    // Saved searches come first in the list. Their keys carry a saved- prefix so
                    // they cannot clash with the Long novel ids or the footer key, because
                    // LazyColumn needs keys that are unique across all items.
                    items(state.savedSearches.size, key = { "saved-${state.savedSearches[it].first.id}" }) { index ->
                        SavedSearchListItem(
                            index = index,
                            items = state.savedSearches,
                            onOpenSavedSearch = screenModel::openSavedSearch,
                            onDeleteSavedSearch = { screenModel.setDialog(BrowseNovelSourceScreenModel.Dialog.DeleteSavedSearch(it)) },
                        )
                    }
                    // Rows are keyed by novel id, so scroll position and row state follow each
                    // novel as pages are added.
                    items(state.items, key = { it.id }) { listed ->
                        // The listed novel with its library flag as stored now, so a long press adds or removes it.
                        val novel = listed.copy(favorite = listed.url in favoriteNovelUrls.value)
                        // The long press runs toggleFavorite in rememberCoroutineScope, so it is
                        // cancelled if this screen leaves composition before it ends.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .combinedClickable(
                                    onClick = { navigator.push(NovelScreen(novel.id, true)) },
                                    onLongClick = { scope.launch { toggleFavorite(screenModel, novel, haptic, favoriteNovelUrls) } },
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        ) {
                            Text(text = novel.title, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
                            InLibraryBadge(enabled = novel.favorite)
                        }
                    }
                    // The footer shows exactly one state, checked in this order: error, loading,
                    // no results, more pages. A list with items and no next page ends with an
                    // empty footer.
                    item(key = "footer") {
                        when {
                            state.error != null -> Text(
                                text = state.error!!,
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.padding(16.dp),
                            )
                            state.isLoading -> BrowseSourceLoadingItem()
                            state.items.isEmpty() && !state.hasNextPage ->
                                Text(stringResource(MR.strings.no_results_found), Modifier.padding(16.dp))
                            // While isLoading is true the branch above wins and this effect leaves
                            // composition, so no second load starts during one. Keyed on
                            // state.page, the effect runs again when the page number changes while
                            // the footer is composed, but not on a plain recomposition.
                            state.hasNextPage -> LaunchedEffect(state.page) { screenModel.loadNextPage() }
                        }
                    }
                }
            }
        }

        // The model's dialog field picks at most one dialog; null draws none.
        SavedSearchDialogs(screenModel, state.dialog)
    }

    /**
     * Draws the dialog the model asks for. Each choice reports back to the model, and dismissing
     * sets the dialog to null.
     */
    @Composable
    private fun SavedSearchDialogs(screenModel: BrowseNovelSourceScreenModel, dialog: BrowseNovelSourceScreenModel.Dialog?) {
        val navigator = LocalNavigator.currentOrThrow
        val onDismiss = { screenModel.setDialog(null) }
        // Allow duplicate adds the favourite in screenModelScope, so the add carries on after the
        // dialog goes. Change category first calls changeNovelFavorite, then moves the novel to
        // the categories in the first list the dialog reports.
        when (dialog) {
            null -> Unit
            BrowseNovelSourceScreenModel.Dialog.Filter -> {
                // The rows change the filters in place: a change redraws the sheet.
                var version by remember { mutableIntStateOf(0) }
                // filters is read from the model's current state, not observed. Bumping version
                // recomposes this branch so the filters are read again, and key(version) rebuilds
                // the sheet so any state it remembers starts afresh.
                val filters = screenModel.state.value.filters
                val onFiltersChanged = NovelFiltersChangedAction(screenModel)
                key(version) {
                    // onFilter reads the model's filters again when tapped, and onReset and
                    // onSaveSearch bump version after changing them.
                    SourceFilterNovelDialog(
                        onDismissRequest = onDismiss,
                        filters = filters,
                        onReset = {
                            screenModel.resetFilters()
                            version++
                        },
                        onFilter = { screenModel.search(filters = screenModel.state.value.filters) },
                        onSaveSearch = {
                            onFiltersChanged(it)
                            version++
                        },
                        savedSearches = screenModel.state.value.savedSearches,
                        onCancel = onDismiss,
                        onOpenSavedSearch = {
                            onDismiss()
                            screenModel.openSavedSearch(it)
                        },
                        onDeleteSavedSearch = { screenModel.setDialog(BrowseNovelSourceScreenModel.Dialog.DeleteSavedSearch(it)) },
                    )
                }
            }
            BrowseNovelSourceScreenModel.Dialog.CreateSavedSearch -> {
                // The name is remembered within this branch, so it starts empty each time this
                // dialog opens. Save stays disabled for a blank name and stores the trimmed name.
                var name by remember { mutableStateOf("") }
                AlertDialog(
                    onDismissRequest = onDismiss,
                    title = { Text(stringResource(AYMR.strings.save_search)) },
                    text = {
                        OutlinedTextField(
                            value = name,
                            onValueChange = { name = it },
                            singleLine = true,
                            label = { Text(stringResource(AYMR.strings.saved_search_name)) },
                        )
                    },
                    confirmButton = {
                        TextButton(enabled = name.isNotBlank(), onClick = { screenModel.createSavedSearch(name.trim()) }) {
                            Text(stringResource(MR.strings.action_save))
                        }
                    },
                    dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
                )
            }
            is BrowseNovelSourceScreenModel.Dialog.RemoveNovel -> RemoveEntryDialog(
                onDismissRequest = onDismiss,
                onConfirm = { screenModel.changeNovelFavorite(dialog.novel) },
                sourceToDelete = dialog.novel.title,
            )
            is BrowseNovelSourceScreenModel.Dialog.AddDuplicateNovel -> DuplicateEntryDialog(
                onDismissRequest = onDismiss,
                onAllowDuplicate = {
                    screenModel.screenModelScope.launch { screenModel.addFavorite(dialog.novel) }
                },
                onOpenExisting = { navigator.push(NovelScreen(dialog.duplicate.id, false)) },
                onMigrate = { navigator.push(MigrateNovelSearchScreen(dialog.duplicate.id)) },
                title = dialog.duplicate.title,
            )
            is BrowseNovelSourceScreenModel.Dialog.ChangeNovelCategory -> ChangeCategoryDialog(
                initialSelection = dialog.initialSelection,
                onDismissRequest = onDismiss,
                onEditCategories = { navigator.push(NovelCategoryScreen()) },
                onConfirm = { include, _ ->
                    screenModel.changeNovelFavorite(dialog.novel)
                    screenModel.moveNovelToCategories(dialog.novel, include)
                },
            )
            is BrowseNovelSourceScreenModel.Dialog.DeleteSavedSearch -> AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text(stringResource(AYMR.strings.saved_search_delete)) },
                text = { Text(dialog.savedSearch.name) },
                confirmButton = {
                    TextButton(onClick = { screenModel.deleteSavedSearch(dialog.savedSearch) }) {
                        Text(stringResource(MR.strings.action_delete))
                    }
                },
                dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
    }

    /**
     * One channel serves every BrowseNovelSourceScreen in the process; it is not created per
     * instance.
     */
    companion object {
        /** Searches asked of the browse screen on top, from the title screens it opened. */
        val queryEvent = Channel<SearchType>()
    }

    /**
     * txt is the text for a text search or the genre name. For Genres it is the names joined with
     * joinToString's default ", " separator, so [Action, Drama] gives "Action, Drama".
     */
    sealed class SearchType(val txt: String) {
        class Text(txt: String) : SearchType(txt)
        class Genre(txt: String) : SearchType(txt)
        class Genres(val txts: List<String>) : SearchType(txts.joinToString())
    }
}
