/*
 * Builds the manga Feed tab from the screen model's state, which MangaFeedScreen draws, with any
 * open add dialog drawn on top by FeedDialogs. Tapping a section opens its source's browse screen
 * with a query chosen from the section's listing type. Tapping a manga opens its title screen.
 * Each manga row follows its repository row through produceState: it starts from the manga passed
 * in and takes every later emission. The add flow only calls the screen model: the app-bar Add
 * action opens the source list, a source opens its listing options, and an option adds the feed.
 */
package eu.kanade.tachiyomi.ui.browse.manga.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.manga.MangaFeedScreen
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.tachiyomi.ui.browse.BrowseCatalogueScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.source.model.FeedListingType
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga section's Feed page: the feed's sections, "Add" for a source's listing or saved search. */
@Composable
fun mangaFeedTab(screenModel: MangaFeedScreenModel): TabContent {
    // currentOrThrow throws when no Voyager Navigator encloses this composable, so the tab only
    // works inside one.
    val navigator = LocalNavigator.currentOrThrow
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // STARTED and each emission recomposes the tab.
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
    ) { contentPadding, _ ->
        MangaFeedScreen(
            state = state,
            contentPadding = contentPadding,
            onClickSource = { item, _ ->
                val query = when (item.feed.listingType) {
                    FeedListingType.LATEST -> BrowseCatalogueScreenModel.QUERY_LATEST
                    FeedListingType.POPULAR -> BrowseCatalogueScreenModel.QUERY_POPULAR
                    // A saved-search section whose saved search is null falls back to the popular
                    // listing rather than opening an empty query.
                    FeedListingType.SAVED_SEARCH -> item.savedSearch?.query ?: BrowseCatalogueScreenModel.QUERY_POPULAR
                }
                navigator.push(BrowseMangaSourceScreen(item.source.id, query))
            },
            onClickManga = { manga -> navigator.push(MangaScreen(manga.id, true)) },
            getMangaState = { manga ->
                produceState(manga, manga.id) { Injekt.get<MangaRepository>().getMangaByIdAsFlow(manga.id).collect { value = it } }
            },
            onRefresh = screenModel::refresh,
        )
        // Drawn inside the tab content after the feed, so a non-null dialog appears over it; with
        // a null dialog FeedDialogs draws nothing.
        FeedDialogs(screenModel, state.dialog)
    }
}

/**
 * Turns the dialog state into a title and a list of label/action rows, then shows them in one
 * AlertDialog, so both dialog kinds share the same layout.
 */
@Composable
private fun FeedDialogs(screenModel: MangaFeedScreenModel, dialog: MangaFeedScreenModel.Dialog?) {
    // Shared by the outside-tap dismissal and the Cancel button, so both close the dialog the same
    // way.
    val dismiss = { screenModel.dismissDialog() }
    // The null branch returns before the AlertDialog is composed, so no dialog shows while the
    // state holds none.
    val (title, rows) = when (dialog) {
        null -> return
        is MangaFeedScreenModel.Dialog.AddSource -> stringResource(MR.strings.action_add) to
            dialog.sources.map { source -> source.name to { screenModel.openAddSearchDialog(source) } }
        is MangaFeedScreenModel.Dialog.AddSearch -> dialog.source.name to dialog.options.map { (listingType, savedSearch) ->
            val label = when (listingType) {
                FeedListingType.LATEST -> stringResource(AYMR.strings.feed_item_latest)
                FeedListingType.POPULAR -> stringResource(AYMR.strings.feed_item_popular)
                // A saved-search option without a saved search gets an empty label through
                // orEmpty.
                FeedListingType.SAVED_SEARCH -> savedSearch?.name.orEmpty()
            }
            // Each row's action captures its own listing type and saved search, so tapping it adds
            // exactly that option for the dialog's source.
            label to { screenModel.addFeed(dialog.source, listingType, savedSearch) }
        }
    }
    // The confirm slot is empty: picking a row is the choice, and Cancel is the only button.
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text(title) },
        text = {
            LazyColumn {
                // Rows are addressed by index because the list holds label/action pairs rather
                // than keyed items.
                items(rows.size) { index ->
                    val (label, onClick) = rows[index]
                    // Clickable comes before padding in the modifier chain, so the tap area spans
                    // the full width and includes the padding.
                    Text(
                        text = label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}
