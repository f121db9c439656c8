/*
 * Starts the suggestion fetchers as concurrent coroutines in the given scope, all appending to one
 * shared list; run returns without waiting for them.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.source.CatalogueSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.manga.model.Manga

/**
 * Launches the external suggestion fetch and, when both a source and a manga
 * are present, the source-native search fallback.
 */
internal class SuggestionsLaunchBlock(
    private val seed: SuggestionSeed,
    private val source: CatalogueSource?,
    private val model: MangaScreenModel,
    private val suggestionsList: MutableList<SuggestionItem>,
    private val currentManga: Manga?,
) {
    fun run(scope: CoroutineScope) {
        scope.launch { ExternalSuggestionsFetcher(model, seed, suggestionsList, currentManga).run(this) }

        // The fallback starts only when both source and manga are non-null; the return exits run
        // and leaves the external fetch already launched.
        source?.let { src ->
            val manga = currentManga ?: return
            scope.launch { NativeSearchFallbackFetcher(model, seed, src, suggestionsList, manga).run(this) }
        }
    }
}
