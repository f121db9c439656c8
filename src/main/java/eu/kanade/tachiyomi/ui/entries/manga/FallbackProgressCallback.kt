package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import tachiyomi.domain.entries.manga.model.Manga

/**
 * The source search's batches as they come: titles not in [suggestionsList] yet join it, and the best so far are
 * shown while the other lookups still run.
 */
internal fun fallbackProgressCallback(
    suggestionsList: MutableList<SuggestionItem>,
    model: MangaScreenModel,
    currentManga: Manga,
): (List<SuggestionItem>) -> Unit = { batch ->
    synchronized(suggestionsList) {
        val existing = suggestionsList.mapTo(HashSet()) { it.providerUrl }
        suggestionsList += batch.filter { it.providerUrl !in existing }
    }
    model.emitProgressiveSuggestions(suggestionsList, currentManga)
}
