/*
 * Renders the library update error screen from a LibraryUpdateErrorScreenState, sending every
 * action back through callbacks and holding no data of its own. A pager with one page per media,
 * in libraryUpdateErrorMediaDisplayOrder, stays in step with state.selectedMedia both ways: tab
 * taps go through selectTab, and swipes through the LaunchedEffect that calls syncSelectedMedia.
 * Each page lists state.uiModels for its media, and LibraryUpdateErrorRow draws the entries.
 * Selection mode swaps each row's delete and retry for a checkbox and shows a bottom bar of
 * LibraryUpdateErrorBottomAction buttons.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/** The pages of the error screen, in their order. */
val libraryUpdateErrorMediaDisplayOrder = listOf(
    LibraryUpdateErrorMedia.Manga,
    LibraryUpdateErrorMedia.Anime,
    LibraryUpdateErrorMedia.Novel,
)

/**
 * The library update errors: a page per media (with its count), each listing its errors grouped by message; an
 * entry opens its screen, or (in selection mode) toggles; retry and delete for one entry, the selection, or all.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LibraryUpdateErrorScreen(
    state: LibraryUpdateErrorScreenState,
    navigateUp: () -> Unit,
    onMediaSelected: (LibraryUpdateErrorMedia) -> Unit,
    onClick: (LibraryUpdateErrorItem) -> Unit,
    onErrorSelected: (LibraryUpdateErrorItem, Boolean) -> Unit,
    onErrorDelete: (LibraryUpdateErrorItem) -> Unit,
    onRetry: (LibraryUpdateErrorItem) -> Unit,
    onRetryAll: () -> Unit,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
    onRetrySelected: () -> Unit,
    onDeleteSelected: () -> Unit,
) {
    // The start page is where selectedMedia sits in the display order, e.g. Anime opens on page 1;
    // it is read only when the pager state is first created.
    val pagerState = rememberPagerState(libraryUpdateErrorMediaDisplayOrder.indexOf(state.selectedMedia)) {
        // Page count: one page per media, three here.
        libraryUpdateErrorMediaDisplayOrder.size
    }
    val scope = rememberCoroutineScope()
    // Called with a media from the tab clicks below; built from the pager state, the coroutine
    // scope, the screen state and onMediaSelected.
    val selectTab = LibraryUpdateErrorScreenLambda2(pagerState, scope, state, onMediaSelected)
    // Keyed on currentPage, so it is cancelled and started again whenever the page changes,
    // including by a swipe, and syncSelectedMedia then sees the new page.
    LaunchedEffect(pagerState.currentPage) { syncSelectedMedia(pagerState, state, onMediaSelected) }
    // Resolved once here and passed into the row builder, not resolved again for each row.
    val uiStyle = rememberResolvedSettingsUiStyle()
    val colors = AuroraTheme.colors

    // Retry-all in the top bar is disabled while selecting; the bottom bar appears only in
    // selection mode and shows the selected count.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(AYMR.strings.label_library_update_errors)) },
                navigationIcon = {
                    IconButton(onClick = navigateUp) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
                actions = { LibraryUpdateErrorRetryButton(enabled = !state.selectionMode, onClick = onRetryAll) },
            )
        },
        bottomBar = {
            LibraryUpdateErrorSelectionBottomBar(
                selectionMode = state.selectionMode,
                selectionCount = state.selected.size,
                onSelectAll = onSelectAll,
                onInvertSelection = onInvertSelection,
                onRetry = onRetrySelected,
                onDelete = onDeleteSelected,
            )
        },
    ) { contentPadding ->
        Column(Modifier.fillMaxSize().padding(contentPadding)) {
            // The highlighted tab follows the pager, so a swipe moves the indicator too.
            PrimaryTabRow(selectedTabIndex = pagerState.currentPage) {
                libraryUpdateErrorMediaDisplayOrder.forEachIndexed { index, media ->
                    val label = when (media) {
                        // The when is an expression over the media, so adding a media value forces
                        // a new label branch here.
                        LibraryUpdateErrorMedia.Manga -> AYMR.strings.label_manga
                        LibraryUpdateErrorMedia.Anime -> AYMR.strings.label_anime
                        LibraryUpdateErrorMedia.Novel -> AYMR.strings.label_novel
                    }
                    // Each tab's count is taken over all of state.errors for that media, whichever
                    // page is shown, e.g. three failed manga give Manga (3).
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { selectTab(media) },
                        text = { Text("${stringResource(label)} (${state.errors.count { it.media == media }})") },
                    )
                }
            }
            // Each page finds its media by index, so the page order is the display order.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val media = libraryUpdateErrorMediaDisplayOrder[page]
                val models = state.uiModels(media)
                // A media with no models shows the empty screen instead of a list.
                if (models.isEmpty()) {
                    EmptyScreen(AYMR.strings.info_empty_library_update_errors)
                } else {
                    // key turns a list index into a LazyColumn key, so rows keep their state
                    // across list changes; keys must be unique within a page.
                    val key = LibraryUpdateErrorContentItemsDefault2(LibraryUpdateErrorScreenLambda35(media, 0), models)
                    // row draws the model at an index; it is called with the item scope and that
                    // index.
                    val row = LibraryUpdateErrorItemsLambda(models, uiStyle, colors, state, onClick, onErrorSelected, onErrorDelete)
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(models.size, key = { key(it)!! }) { index ->
                            val model = models[index]
                            // Only an entry outside selection mode gets a retry button beside it;
                            // other models, and entries while selecting, use the row alone.
                            if (model is eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorUiModel.Item &&
                                !state.selectionMode
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // weight(1f) lets the row take all the width left of the retry
                                    // button.
                                    Column(Modifier.weight(1f)) { row(this@items, index) }
                                    // While the entry is retrying, the button is replaced by a
                                    // spinner.
                                    LibraryUpdateErrorRetryButton(
                                        enabled = !model.item.retrying,
                                        onClick = { onRetry(model.item) },
                                        retrying = model.item.retrying,
                                    )
                                }
                            } else {
                                row(this@items, index)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** One failed entry: title, source and time; a long press or (in selection mode) a tap selects it. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LibraryUpdateErrorRow(
    item: LibraryUpdateErrorItem,
    selectionMode: Boolean,
    uiStyle: SettingsUiStyle,
    onClick: (LibraryUpdateErrorItem) -> Unit,
    onErrorSelected: (LibraryUpdateErrorItem, Boolean) -> Unit,
    onErrorDelete: (LibraryUpdateErrorItem) -> Unit,
) {
    // A tap opens the entry, or toggles it while selecting; a long press always toggles by passing
    // the inverse of item.selected, e.g. false becomes true. In the Aurora style the title uses
    // the theme's primary text colour; otherwise Unspecified leaves ListItem's own colour.
    ListItem(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = { if (selectionMode) onErrorSelected(item, !item.selected) else onClick(item) },
                onLongClick = { onErrorSelected(item, !item.selected) },
            ),
        headlineContent = {
            Text(
                item.record.title,
                color = if (uiStyle == SettingsUiStyle.Aurora) AuroraTheme.colors.textPrimary else androidx.compose.ui.graphics.Color.Unspecified,
            )
        },
        supportingContent = { Text(item.record.sourceName) },
        leadingContent = if (selectionMode) {
            { Checkbox(checked = item.selected, onCheckedChange = { onErrorSelected(item, it) }) }
        } else {
            // Outside selection mode there is no checkbox, so the headline starts at the row's
            // edge.
            null
        },
        trailingContent = if (selectionMode) {
            // The per-entry delete is withheld while selecting, so only the bottom bar can delete
            // then.
            null
        } else {
            {
                IconButton(onClick = { onErrorDelete(item) }) {
                    Icon(Icons.Outlined.Delete, contentDescription = stringResource(MR.strings.action_delete))
                }
            }
        },
    )
}

/** Retry, or a spinner while [retrying]. */
@Composable
internal fun LibraryUpdateErrorRetryButton(enabled: Boolean, onClick: () -> Unit, retrying: Boolean = false) {
    // The spinner takes the button's place, so no click can arrive while retrying; 12dp of padding
    // around 24dp gives a 48dp square.
    if (retrying) {
        CircularProgressIndicator(Modifier.padding(12.dp).size(24.dp), strokeWidth = 2.dp)
    } else {
        // enabled=false greys the button out and ignores taps, as the top bar's retry-all does in
        // selection mode.
        IconButton(onClick = onClick, enabled = enabled) {
            Icon(Icons.Outlined.Refresh, contentDescription = stringResource(MR.strings.action_retry))
        }
    }
}

/** The actions on the selected errors, shown in selection mode. */
@Composable
internal fun LibraryUpdateErrorSelectionBottomBar(
    selectionMode: Boolean,
    selectionCount: Int,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
) {
    // Outside selection mode nothing is emitted, which leaves the Scaffold's bottom slot empty.
    if (!selectionMode) return
    BottomAppBar {
        // The plain number of selected errors, e.g. 3.
        Text("$selectionCount", modifier = Modifier.padding(horizontal = 12.dp))
        // The retry and delete buttons here act on the whole selection, through onRetrySelected
        // and onDeleteSelected, not on one entry.
        LibraryUpdateErrorBottomAction(stringResource(MR.strings.action_select_all), Icons.Outlined.DoneAll, onSelectAll)
        LibraryUpdateErrorBottomAction(stringResource(MR.strings.action_select_inverse), Icons.Outlined.FlipToBack, onInvertSelection)
        LibraryUpdateErrorBottomAction(stringResource(MR.strings.action_retry), Icons.Outlined.Refresh, onRetry)
        LibraryUpdateErrorBottomAction(stringResource(MR.strings.action_delete), Icons.Outlined.Delete, onDelete)
    }
}

/**
 * A bottom-bar button made of an icon and a text label.
 */
@Composable
internal fun LibraryUpdateErrorBottomAction(label: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        // There is no content description, since the label beside the icon already names the
        // action.
        Icon(icon, contentDescription = null)
        Text(label, modifier = Modifier.padding(start = 4.dp))
    }
}
