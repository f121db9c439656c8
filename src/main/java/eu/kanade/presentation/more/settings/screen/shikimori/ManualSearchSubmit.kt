/*
 * Starts a manual search for one review row. It checks that a search is open, clears old results
 * to mark loading, then runs performManualSearch in the screen model's coroutine scope.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ManualSearchSubmit(private val receiver: ShikimoriImportScreenModel) : () -> Unit {
    override fun invoke() {
        // Returns silently unless the state is Review with an open search, a non-blank trimmed
        // query and a row index inside items.
        val current = receiver.state.value as? ShikimoriImportScreenModel.State.Review ?: return
        val manualSearch = current.manualSearch ?: return
        val query = manualSearch.query.trim()
        if (query.isEmpty()) return
        val rowIndex = manualSearch.rowIndex
        val item = current.items.getOrNull(rowIndex) ?: return
        receiver.mutableState.update { state ->
            if (state is ShikimoriImportScreenModel.State.Review) {
                // Null results mark a search in progress. The copy is built from the manualSearch
                // read at the start, not from the state seen inside update.
                state.copy(manualSearch = manualSearch.copy(results = null))
            } else {
                state
            }
        }
        receiver.screenModelScope.launch {
            // Receives the snapshot taken at the start plus the trimmed query; for example, "
            // Naruto " arrives as "Naruto".
            receiver.performManualSearch(current, query, item, rowIndex)
        }
    }
}
