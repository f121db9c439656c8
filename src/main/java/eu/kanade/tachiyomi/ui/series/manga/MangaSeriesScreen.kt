/*
 * Shows one library series by id. The screen model supplies the state, and Content draws a top
 * bar, two tabs and the rename and delete dialogs from it. The Resume button and the chapter rows
 * all open the reader through openChapter, which passes the series id along. EntriesTab keeps a
 * local copy of the entries that a drag reorders at once, and sends the new id order to the model
 * only when the drag stops. Once loading is over and no series is found, for example after a
 * delete, the screen pops itself.
 */
package eu.kanade.tachiyomi.ui.series.manga

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.series.manga.MangaSeriesAuroraTabsContent
import eu.kanade.presentation.series.manga.RenameSeriesDialog
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import kotlinx.coroutines.launch
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A manga series from the library. Its first tab lists the series' manga in order (a manga opens
 * its title screen; drag to reorder; remove one from the series), the second each manga's chapters
 * (a chapter opens the reader). Resume opens the chapter where the series goes on.
 */
class MangaSeriesScreen(val seriesId: Long) : Screen() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // The model is made once for this screen and kept across recompositions, so its
        // subscription is not restarted on every redraw.
        val model = rememberScreenModel { MangaSeriesScreenModel(seriesId) }
        val state by model.state.collectAsState()
        val series = state.series
        val scope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        // Tab 0 shows the manga list, any other value the chapters grouped by manga.
        val selectedTab = remember { mutableIntStateOf(0) }
        var showRename by remember { mutableStateOf(false) }
        var showDelete by remember { mutableStateOf(false) }
        // Every chapter opened from this screen carries the series id into the reader intent.
        val openChapter = { mangaId: Long, chapterId: Long ->
            context.startActivity(ReaderActivity.newIntent(context, mangaId, chapterId, seriesId))
        }

        // The series is gone (deleted here or elsewhere).
        if (!state.isLoading && series == null) {
            // The isLoading check matters because the first state has no series yet; without it
            // the screen would pop before the first load. LaunchedEffect(Unit) pops only once, and
            // the return skips drawing the rest.
            LaunchedEffect(Unit) { navigator.pop() }
            return
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(series?.series?.title.orEmpty()) },
                    navigationIcon = {
                        IconButton(onClick = navigator::pop) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) }
                    },
                    actions = {
                        TextButton(onClick = {
                            val target = state.readingTarget
                            if (target != null) {
                                openChapter(target.manga.id, target.chapter.id)
                            } else {
                                // showSnackbar suspends until the snackbar goes away, so it runs
                                // in a coroutine of the composition scope.
                                scope.launch { snackbarHostState.showSnackbar(context.stringResource(MR.strings.no_next_chapter)) }
                            }
                        }) { Text(stringResource(MR.strings.action_resume)) }
                        IconButton(onClick = { showRename = true }) {
                            Icon(Icons.Outlined.Edit, stringResource(MR.strings.action_edit))
                        }
                        IconButton(onClick = { showDelete = true }) {
                            Icon(Icons.Outlined.Delete, stringResource(MR.strings.action_delete))
                        }
                    },
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding)) {
                // The tab content is given the same state holder that the branch below reads, so
                // choosing a tab switches the body.
                PrimaryTabRow(selectedTabIndex = selectedTab.intValue) {
                    MangaSeriesAuroraTabsContent(
                        items = listOf(stringResource(AYMR.strings.label_manga), stringResource(MR.strings.chapters)),
                        selectedTab = selectedTab,
                        colors = AuroraTheme.colors,
                    ).invoke()
                }
                if (selectedTab.intValue == 0) {
                    EntriesTab(
                        state = state,
                        onOpen = { navigator.push(MangaScreen(it, false)) },
                        onRemove = model::removeEntry,
                        onReorder = model::reorder,
                    )
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Each manga gets a header row and then its chapters; the "manga-" and
                        // "chapter-" prefixes keep a manga id and a chapter id with the same
                        // number from clashing as list keys.
                        state.chapters.forEach { (libraryManga, chapters) ->
                            item(key = "manga-${libraryManga.id}") {
                                // Chapter rows below are sorted by sourceOrder from high to low;
                                // for example, orders 0, 1, 2 are shown as 2, 1, 0.
                                Text(libraryManga.manga.title, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                            }
                            // Reading order: sources list the newest first.
                            items(chapters.sortedByDescending { it.sourceOrder }, key = { "chapter-${it.id}" }) { chapter ->
                                ListItem(
                                    headlineContent = { Text(chapter.name) },
                                    modifier = Modifier.clickable { openChapter(libraryManga.id, chapter.id) },
                                )
                            }
                        }
                    }
                }
            }
        }

        // The rename dialog needs the current title, so it is not shown while there is no series.
        if (showRename && series != null) {
            // The model ignores a blank title and trims the rest before saving.
            RenameSeriesDialog(series.series.title, onDismiss = { showRename = false }, onRename = model::rename)
        }
        // Confirming closes the dialog and deletes the series; when the series then drops out of
        // the state, the check at the top pops the screen.
        if (showDelete) {
            AlertDialog(
                onDismissRequest = { showDelete = false },
                title = { Text(stringResource(MR.strings.action_delete)) },
                confirmButton = {
                    TextButton(onClick = { showDelete = false; model.deleteSeries() }) { Text(stringResource(MR.strings.action_ok)) }
                },
                dismissButton = { TextButton(onClick = { showDelete = false }) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
    }

    /** The series' manga with their place; the handle drags one to a new place, saved when it is dropped. */
    @Composable
    private fun EntriesTab(
        state: MangaSeriesScreenModel.State,
        onOpen: (Long) -> Unit,
        onRemove: (Long) -> Unit,
        onReorder: (List<Long>) -> Unit,
    ) {
        // Empty while there is no series, so the tab then shows an empty list.
        val entries = state.series?.entries.orEmpty()
        // The copy is built once per series id, not on every entries change; the effect below
        // refreshes it.
        val rows = remember(state.series?.id) { entries.toMutableStateList() }
        val listState = rememberLazyListState()
        // Called each time the dragged row crosses another: with rows A, B, C and A dragged onto
        // C, fromIndex is 0 and toIndex 2, removeAt(0) leaves B, C and add(2, A) gives B, C, A.
        val reorderState = rememberReorderableLazyListState(listState) { from, to ->
            val fromIndex = rows.indexOfFirst { it.id == from.key }
            val toIndex = rows.indexOfFirst { it.id == to.key }
            // If either key is no longer among the rows, the move is skipped.
            if (fromIndex != -1 && toIndex != -1) rows.add(toIndex, rows.removeAt(fromIndex))
        }
        // The stored order wins again whenever it changes and nothing is being dragged.
        LaunchedEffect(entries) {
            // An update that arrives during a drag is dropped, and the copy is not refreshed again
            // until entries change once more.
            if (!reorderState.isAnyItemDragging) {
                rows.clear()
                rows.addAll(entries)
            }
        }
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // Rows are keyed by manga id, so a moved row keeps its identity and the reorder state
            // can follow it.
            itemsIndexed(rows, key = { _, it -> it.id }) { index, libraryManga ->
                ReorderableItem(reorderState, key = libraryManga.id) {
                    // The overline shows a place counted from 1; when the handle's drag stops, the
                    // local ids are compared with the stored ones and onReorder is called only if
                    // they differ, so a drag that ends in place saves nothing.
                    ListItem(
                        overlineContent = { Text("${index + 1}") },
                        headlineContent = { Text(libraryManga.manga.title) },
                        leadingContent = {
                            Icon(
                                Icons.Outlined.DragHandle,
                                null,
                                Modifier.draggableHandle(onDragStopped = {
                                    val ids = rows.map { it.id }
                                    if (ids != entries.map { it.id }) onReorder(ids)
                                }),
                            )
                        },
                        trailingContent = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The unread count shows only when it is above zero.
                                if (libraryManga.unreadCount > 0) Text(libraryManga.unreadCount.toString())
                                // Removal goes straight to the model with no confirmation.
                                IconButton(onClick = { onRemove(libraryManga.id) }) {
                                    Icon(Icons.Outlined.RemoveCircleOutline, stringResource(MR.strings.action_remove))
                                }
                            }
                        },
                        modifier = Modifier.clickable { onOpen(libraryManga.id) },
                    )
                }
            }
        }
    }
}
