/*
 * Builds the novel Feed tab. It takes its state and one-off events from NovelFeedScreenModel and
 * sends taps back to it or to the navigator. A novel opens its details screen. A section opens the
 * source's browse screen, on a saved search's query when it has one and otherwise on latest or
 * popular. The Add action and FeedDialogs walk the user through two steps, first choosing a source
 * and then one of its listings, and the model's addFeed stores the choice and reloads.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.novel.NovelFeedScreen
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreenModel
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.interactor.GetSavedSearchById
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The novel section's Feed page: the feed's sections, "Add" for a source's listing or saved search. */
@Composable
fun novelFeedTab(screenModel: NovelFeedScreenModel): TabContent {
    // Pushes the novel and source screens.
    val navigator = LocalNavigator.currentOrThrow
    // Collection follows the lifecycle, so updates stop while the tab is not at least started.
    val state by screenModel.state.collectAsStateWithLifecycle()
    return TabContent(
        titleRes = SYMR.strings.feed,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.action_add),
                icon = Icons.Outlined.Add,
                onClick = screenModel::openAddSourceDialog,
            ),
        ),
    ) { contentPadding, snackbarHostState ->
        val scope = rememberCoroutineScope()
        // stringResource can only run in composition, so the text is read here and handed to the
        // event handler.
        val internalErrString = stringResource(MR.strings.internal_error)
        // Keyed on the model, so the collector starts once and restarts only if a different model
        // is passed.
        LaunchedEffect(screenModel) {
            // The handler gets the tab's coroutine scope, snackbar host and error text, and each
            // event from the model's channel is passed to it.
            val handler = NovelFeedEventHandler(scope, snackbarHostState, internalErrString)
            screenModel.events.collect { handler(it) }
        }
        // getNovelState starts from the novel the section holds and then follows the repository's
        // flow for that id, so library changes show without a reload.
        NovelFeedScreen(
            state = state,
            values = contentPadding,
            onClickNovel = { _, novel -> navigator.push(NovelScreen(novel.id, true)) },
            onClickSource = { item ->
                val query = when (item.feed.listingType) {
                    // Only LATEST maps to the latest query. POPULAR and SAVED_SEARCH both get the
                    // popular query, which a saved search's own query replaces below.
                    FeedListingType.LATEST -> BrowseNovelSourceScreenModel.QUERY_LATEST
                    else -> BrowseNovelSourceScreenModel.QUERY_POPULAR
                }
                // A saved search's section opens the source on its text.
                scope.launch {
                    // The lookup suspends, so it runs in the tab's scope. A section with no saved
                    // search id, or whose search is not found or has no query, opens on the
                    // listing query.
                    val search = item.feed.savedSearch?.let { Injekt.get<GetSavedSearchById>().await(it) }
                    // The browse screen is pushed only after the lookup finishes.
                    navigator.push(BrowseNovelSourceScreen(item.source.id, search?.query ?: query))
                }
            },
            getNovelState = { novel ->
                produceState(novel, novel.id) { Injekt.get<NovelRepository>().getNovelByIdAsFlow(novel.id).collect { value = it } }
            },
            onRefresh = screenModel::refresh,
        )
        // Drawn after the feed so the dialog lies on top; a null dialog draws nothing.
        FeedDialogs(screenModel, state.dialog)
    }
}

/**
 * Shows at most one dialog at a time, picked by the type of the model's dialog value.
 */
@Composable
private fun FeedDialogs(screenModel: NovelFeedScreenModel, dialog: NovelFeedScreenModel.Dialog?) {
    // Closes whichever dialog is open; used by both Cancel buttons.
    val dismiss = { screenModel.dismissDialog() }
    when (dialog) {
        // No dialog is open.
        null -> Unit
        is NovelFeedScreenModel.Dialog.AddSource -> AlertDialog(
            onDismissRequest = NovelFeedDismissDialog(screenModel),
            title = { Text(stringResource(MR.strings.action_add)) },
            text = {
                LazyColumn {
                    // The first commit's rows (name and language), the lowered form of an item content lambda.
                    @Suppress("UNCHECKED_CAST")
                    items(
                        count = dialog.sources.size,
                        contentType = FeedAddSourceItemLookup(dialog.sources),
                        itemContent = FeedAddSourceItemContent(dialog.sources, screenModel::openAddSearchDialog)
                            as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(MR.strings.action_cancel)) } },
        )
        is NovelFeedScreenModel.Dialog.AddSearch -> AlertDialog(
            onDismissRequest = NovelFeedDismissDialogSecond(screenModel),
            title = { Text(dialog.source.name) },
            text = {
                LazyColumn {
                    // Rows are read by index from the options the model built: latest when the
                    // source supports it, then popular, then each saved search.
                    items(dialog.options.size) { index ->
                        val (listingType, savedSearch) = dialog.options[index]
                        // Tapping a row calls addFeed, which stores the section, closes the dialog
                        // and reloads the feed.
                        Text(
                            text = when (listingType) {
                                FeedListingType.LATEST -> stringResource(AYMR.strings.feed_item_latest)
                                FeedListingType.POPULAR -> stringResource(AYMR.strings.feed_item_popular)
                                // The saved search's name is shown, or an empty row if the pair
                                // carries no search.
                                FeedListingType.SAVED_SEARCH -> savedSearch?.name.orEmpty()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { screenModel.addFeed(dialog.source, listingType, savedSearch) }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                        )
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }
}
