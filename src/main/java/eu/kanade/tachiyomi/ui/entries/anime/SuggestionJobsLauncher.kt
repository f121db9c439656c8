/*
 * Starts the suggestion loaders as sibling coroutines in the caller's scope, all appending into
 * the same list. The library loader always runs, and the source loader runs only when both anime
 * and source are non-null.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.anime.model.Anime

internal fun CoroutineScope.launchSuggestionJobs(
    model: AnimeScreenModel,
    anime: Anime?,
    source: AnimeCatalogueSource?,
    seed: SuggestionSeed,
    list: MutableList<SuggestionItem>,
) {
    launch { model.loadLibrarySuggestions(seed, list, anime) }
    if (anime != null && source != null) {
        launch { model.loadSourceSuggestions(source, seed, list, anime) }
    }
}
