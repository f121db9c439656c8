/*
 * Stores typed text as the manual-search query, changing state only while a review is shown with a
 * manual search open.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import kotlinx.coroutines.flow.update

internal class ManualSearchQueryChange(private val receiver: ShikimoriImportScreenModel) : (String) -> Unit {
    override fun invoke(query: String) {
        // The change runs inside update against the latest state. Any other state, or a closed
        // search, passes through unchanged, so input that arrives after dismissal is dropped.
        receiver.mutableState.update { state ->
            if (state is ShikimoriImportScreenModel.State.Review) {
                val manualSearch = state.manualSearch
                if (manualSearch != null) {
                    state.copy(manualSearch = manualSearch.copy(query = query))
                } else {
                    state
                }
            } else {
                state
            }
        }
    }
}
