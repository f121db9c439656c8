/*
 * Function object that stores a new search query in the screen model, then asks the model to
 * rebuild its state.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingScreenModel

internal class SearchQuerySetter(private val receiver: LibraryUpdatePacingScreenModel) : (String) -> Unit {
    override fun invoke(value: String) {
            receiver.searchQueryState.value = value
            receiver.rebuildState()
        }
}
