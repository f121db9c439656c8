/*
 * Shows one novel series and edits it. The screen collects the model's series flow for the title
 * and novel list, and its deleted flow to leave once the series is gone. Drags reorder a local
 * copy of the list that is saved only when a drag ends, and the stored order replaces that copy
 * whenever it changes while nothing is dragged. Resume, rename, remove and delete all go through
 * the model, whose writes run in its own scope, and the list then updates from the library flow
 * rather than from the screen.
 */
package eu.kanade.tachiyomi.ui.series.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import eu.kanade.presentation.series.novel.NovelSeriesAuroraRemoveEntry
import kotlinx.coroutines.flow.first
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import tachiyomi.domain.series.novel.interactor.RemoveNovelFromSeries
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.padding
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.series.manga.RenameSeriesDialog
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.series.novel.interactor.DeleteNovelSeries
import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import tachiyomi.domain.series.novel.interactor.UpdateNovelSeries
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A novel series from the library: its novels in series order with their unread counts; a novel
 * opens its title screen (drag to reorder; remove one from the series), "continue" the series' next
 * unread chapter in the reader.
 */
class NovelSeriesScreen(val seriesId: Long) : Screen() {

    /**
     * Draws the series or, once it is deleted, only a pop of the navigator; the dialogs are drawn
     * after the scaffold so they sit above it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val model = rememberScreenModel { NovelSeriesScreenModel(seriesId) }
        // Null until the first library emission and whenever the series is missing from it, so
        // every use below tolerates null.
        val series by model.series.collectAsState(initial = null)
        val scope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        var showRename by remember { mutableStateOf(false) }
        var showDelete by remember { mutableStateOf(false) }
        // The series is gone (deleted here or elsewhere).
        val deleted by model.deleted.collectAsState(initial = false)
        // Returning early skips the scaffold, and LaunchedEffect(Unit) runs the pop once even if
        // this branch recomposes.
        if (deleted) {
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
                            scope.launch {
                                // With no series loaded yet, chapter stays null and the snackbar
                                // is shown, just as for a series with nothing unread.
                                val chapter = series?.let { model.getNextUnreadChapter(it) }
                                if (chapter != null) {
                                    navigator.push(NovelReaderScreen(chapter.id, seriesId = seriesId))
                                } else {
                                    snackbarHostState.showSnackbar(context.stringResource(MR.strings.no_next_chapter))
                                }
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
            // The handle drags a novel to a new place, saved when it is dropped; the stored order wins
            // again whenever it changes and nothing is being dragged.
            val novels = series?.novels.orEmpty()
            // Keyed on series?.id: the first load changes the key from null to the id, so the list
            // is rebuilt from the loaded novels. Later emissions of the same series keep this
            // list, and the effect below copies them in.
            val rows = remember(series?.id) { novels.toMutableStateList() }
            val listState = rememberLazyListState()
            // During a drag, moves happen only in rows. Keys are novel ids, so positions are
            // looked up by id. Example: dragging the third row onto the first turns A, B, C into
            // C, A, B.
            val reorderState = rememberReorderableLazyListState(listState) { from, to ->
                val fromIndex = rows.indexOfFirst { it.id == from.key }
                val toIndex = rows.indexOfFirst { it.id == to.key }
                // If either key is not found in rows, nothing moves.
                if (fromIndex != -1 && toIndex != -1) rows.add(toIndex, rows.removeAt(fromIndex))
            }
            // Runs again for each new novels list. While a drag is in progress the stored order is
            // not copied in, so the row being dragged does not jump.
            LaunchedEffect(novels) {
                if (!reorderState.isAnyItemDragging) {
                    rows.clear()
                    rows.addAll(novels)
                }
            }
            LazyColumn(Modifier.fillMaxSize().padding(padding), state = listState) {
                // Items are keyed by novel id, the same key that ReorderableItem and the move
                // callback use. The overline shows index + 1, a 1-based place in the current rows.
                itemsIndexed(rows, key = { _, it -> it.id }) { index, libraryNovel ->
                    ReorderableItem(reorderState, key = libraryNovel.id) {
                        // When a drag stops, the whole id order is sent to reorder only if it
                        // differs from the stored order, so a drop back in the same place writes
                        // nothing.
                        ListItem(
                            overlineContent = { Text("${index + 1}") },
                            headlineContent = { Text(libraryNovel.novel.title) },
                            leadingContent = {
                                Icon(
                                    Icons.Outlined.DragHandle,
                                    null,
                                    Modifier.draggableHandle(onDragStopped = {
                                        val ids = rows.map { it.id }
                                        if (ids != novels.map { it.id }) model.reorder(ids)
                                    }),
                                )
                            },
                            trailingContent = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The count is left out when nothing is unread.
                                    if (libraryNovel.unreadCount > 0) Text(libraryNovel.unreadCount.toString())
                                    // The click handler is built by NovelSeriesAuroraRemoveEntry
                                    // from the model's removeEntry and this novel. The row
                                    // disappears once the library flow no longer lists the novel
                                    // here.
                                    IconButton(onClick = NovelSeriesAuroraRemoveEntry(model::removeEntry, libraryNovel)) {
                                        Icon(Icons.Outlined.RemoveCircleOutline, stringResource(MR.strings.action_remove))
                                    }
                                }
                            },
                            modifier = Modifier.clickable { navigator.push(NovelScreen(libraryNovel.id, false)) },
                        )
                    }
                }
            }
        }

        // Copied into a local val so the null check below can smart-cast it, which the delegated
        // series cannot do.
        val current = series
        if (showRename && current != null) {
            // rename ignores blank titles and trims the rest; the new title reaches the top bar
            // through the series flow.
            RenameSeriesDialog(current.series.title, onDismiss = { showRename = false }, onRename = { model.rename(current, it) })
        }
        if (showDelete) {
            // Confirming hides the dialog and deletes the series. The deleted flow then turns
            // true, and the early return above pops the screen.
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
}

/**
 * Holds the series and deleted flows for the screen and runs every write in screenModelScope.
 * Writes are therefore fire-and-forget, and the UI learns their outcome only from the flows.
 */
class NovelSeriesScreenModel(
    private val seriesId: Long,
    getLibraryNovelSeries: GetLibraryNovelSeries = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val updateNovelSeries: UpdateNovelSeries = Injekt.get(),
    private val deleteNovelSeries: DeleteNovelSeries = Injekt.get(),
    private val removeNovelFromSeries: RemoveNovelFromSeries = Injekt.get(),
) : ScreenModel {

    /** The series with its library novels in series order; null once it is gone. */
    val series = getLibraryNovelSeries.subscribe().map { all -> all.firstOrNull { it.id == seriesId } }

    /** True once the series is no longer stored. */
    val deleted = updateNovelSeries.repository.getSeriesById(seriesId).map { it == null }

    /**
     * Example: "  Book Two " is saved as "Book Two", while "   " changes nothing.
     */
    fun rename(series: LibraryNovelSeries, title: String) {
        if (title.isBlank()) return
        screenModelScope.launch { updateNovelSeries.await(series.series.copy(title = title.trim())) }
    }

    /** Puts the series' novels in the order of [novelIds]; novels not named keep their place after them. */
    fun reorder(novelIds: List<Long>) {
        // Reads the stored entries, reorders them and writes back only the positions that changed.
        screenModelScope.launch {
            val repository = updateNovelSeries.repository
            // first() takes a single snapshot of the entries, and sorting by position gives the
            // current order to fall back on.
            val entries = repository.getEntriesForSeries(seriesId).first().sortedBy { it.position }
            // Each entry is ranked by its index in novelIds, and unnamed entries by Int.MAX_VALUE.
            // Because sortedBy is stable, unnamed entries keep their current order after the named
            // ones. Example: stored A, B, C with novelIds [B, A] gives B, A, C.
            val ordered = entries.sortedBy { entry -> novelIds.indexOf(entry.novelId).takeIf { it >= 0 } ?: Int.MAX_VALUE }
            // Positions are renumbered 0, 1, 2 and so on, and an entry whose position already
            // equals its new index is left out of the update. In the example, C keeps position 2
            // and only A and B are written.
            repository.updateEntryPositions(ordered.mapIndexedNotNull { index, entry -> entry.copy(position = index).takeIf { entry.position != index } })
        }
    }

    /** Takes a novel out of the series; it stays in the library on its own. */
    fun removeEntry(novelId: Long) {
        // Launched and not awaited; the screen sees the result through the series flow.
        screenModelScope.launch { removeNovelFromSeries.await(novelId) }
    }

    /** Deletes the series; its novels go back to the library as single entries. */
    fun deleteSeries() {
        // Also fire-and-forget; the deleted flow turning true is what closes the screen.
        screenModelScope.launch { deleteNovelSeries.await(seriesId) }
    }

    /** The first unread chapter (reading order) of the first novel in the series that has one. */
    suspend fun getNextUnreadChapter(series: LibraryNovelSeries): NovelChapter? =
        series.novels.firstNotNullOfOrNull { libraryNovel ->
            chapterRepository.getChapterByNovelId(libraryNovel.id, applyScanlatorFilter = true)
                .sortedByDescending { it.sourceOrder }
                .firstOrNull { !it.read }
        }
}
