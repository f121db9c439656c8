/*
 * Lists the sources that still hold manga outside the library and lets the user delete those manga
 * for chosen sources. The screen model subscribes to a query of per-source counts and turns each
 * row into a ClearDatabaseSource named by the source manager. It keeps the list, the chosen source
 * ids and a confirmation flag in a Ready state. The composable only reads that state and wires the
 * model's methods into ClearDatabaseContent. Until the first rows arrive the model stays in
 * Loading and every selection call is ignored. Confirming snapshots the selection, clears it, then
 * deletes in one transaction on an IO coroutine.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import data.GetSourceIdsWithNonLibraryManga
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings → Advanced → Clear manga database: removes the manga outside the library, by source. */
class ClearDatabaseScreen : Screen() {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { ClearDatabaseScreenModel() }
        val state by model.state.collectAsState()
        // ready is null while Loading, so the content gets null items, an empty selection, a
        // closed dialog and no actions.
        val ready = state as? ClearDatabaseScreenModel.State.Ready
        // On confirm the toast is shown as soon as removeSelected returns, which is when the
        // delete has been launched, not when it has finished.
        ClearDatabaseContent(
            classId = 0,
            title = stringResource(AYMR.strings.pref_clear_manga_database),
            items = ready?.items,
            selection = ready?.selection.orEmpty(),
            showConfirmation = ready?.showConfirmation == true,
            onBack = navigator::pop,
            onToggle = model::toggleSelection,
            onClear = model::showConfirmation,
            onConfirm = {
                model.removeSelected()
                context.toast(MR.strings.clear_database_completed)
            },
            onDismiss = model::hideConfirmation,
            actions = { if (ready != null) ClearDatabaseScreenLambda2(0, model, ready)(this, currentComposer, 0) },
            dismissButton = { ClearDatabaseScreenLambda1(model, 0)(currentComposer, 0) },
        )
    }
}

class ClearDatabaseScreenModel(
    private val handler: MangaDatabaseHandler = Injekt.get(),
    private val sourceManager: MangaSourceManager = Injekt.get(),
) : StateScreenModel<ClearDatabaseScreenModel.State>(State.Loading) {

    init {
        screenModelScope.launchIO {
            // collectLatest rebuilds the state on each emission of the subscription. A source the
            // manager returns null for is shown by its numeric id as text, and the list is sorted
            // by that name.
            handler.subscribeToList { mangasQueries.getSourceIdsWithNonLibraryManga(::GetSourceIdsWithNonLibraryManga) }.collectLatest { rows ->
                val items = rows.map { ClearDatabaseSource(it.source, sourceManager.get(it.source)?.name ?: it.source.toString(), it.manga_count) }
                    .sortedBy { it.name }
                // Selection and the dialog flag carry over from the previous Ready state, but ids
                // whose source is no longer in the rows are dropped. With {1, 5} selected and new
                // rows for sources 1 and 3, the selection becomes {1}.
                mutableState.update { old ->
                    val selection = (old as? State.Ready)?.selection.orEmpty().filterTo(mutableSetOf()) { id -> items.any { it.id == id } }
                    State.Ready(items, selection, (old as? State.Ready)?.showConfirmation == true)
                }
            }
        }
    }

    /**
     * Every user action goes through here, so none of them changes anything while the state is
     * still Loading.
     */
    private fun updateReady(block: (State.Ready) -> State.Ready) = mutableState.update { if (it is State.Ready) block(it) else it }

    /**
     * Adds the id if it is absent and removes it if it is present.
     */
    fun toggleSelection(id: Long) = updateReady { it.copy(selection = if (id in it.selection) it.selection - id else it.selection + id) }

    fun selectAll() = updateReady { it.copy(selection = it.items.mapTo(mutableSetOf()) { item -> item.id }) }

    /**
     * Keeps only the listed ids that were not selected. With items 1, 2, 3 and {2} selected, the
     * result is {1, 3}.
     */
    fun invertSelection() = updateReady { it.copy(selection = it.items.map { item -> item.id }.filterNotTo(mutableSetOf()) { id -> id in it.selection }) }

    fun showConfirmation() = updateReady { it.copy(showConfirmation = true) }

    fun hideConfirmation() = updateReady { it.copy(showConfirmation = false) }

    /** Deletes the non-library manga of the selected sources and clears the selection. */
    fun removeSelected() {
        // The snapshot is taken before the next line empties the selection, so the launched delete
        // still receives the chosen ids. Outside Ready the call does nothing.
        val ready = state.value as? State.Ready ?: return
        updateReady { it.copy(selection = emptySet(), showConfirmation = false) }
        screenModelScope.launchIO { handler.await(inTransaction = true) { mangasQueries.deleteMangasNotInLibraryBySourceIds(ready.selection) } }
    }

    /**
     * Loading lasts until the first query result. Ready then holds the sorted sources, the chosen
     * source ids and whether the confirm dialog is open.
     */
    sealed interface State {
        data object Loading : State

        data class Ready(
            val items: List<ClearDatabaseSource>,
            val selection: Set<Long> = emptySet(),
            val showConfirmation: Boolean = false,
        ) : State
    }
}
