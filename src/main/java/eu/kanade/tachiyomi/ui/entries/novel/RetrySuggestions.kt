/*
 * Launches a coroutine that takes the novel from the given success state and derives its catalogue
 * source. It then hands seed, novel and source to loadSuggestions; the seed may be null.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.launch

/**
 * Retry loading suggestions with a forced refresh.
 */
fun NovelScreenModel.retrySuggestions(seed: SuggestionSeed?, state: State.Success) {
    screenModelScope.launch {
        val novel = state.novel
        val source = novel.toCatalogueSource()
        loadSuggestions(
            seed = seed,
            novel = novel,
            source = source,
            forceRefresh = true,
        )
    }
}
