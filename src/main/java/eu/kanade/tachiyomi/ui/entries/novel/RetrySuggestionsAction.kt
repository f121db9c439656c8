/*
 * Retries suggestions for the current novel by building its seed, invalidating cached suggestions
 * for that seed and URL, and then launching RetrySuggestionsBlock on the IO scope. Nothing happens
 * without a Success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.suggestions.SuggestionCache
import tachiyomi.core.common.util.lang.launchIO

internal class RetrySuggestionsAction(
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        val successState = model.successState ?: return
        val seed = NovelScreenModel.buildSuggestionSeed(successState.novel)
        SuggestionCache.invalidateForSeed(seed, successState.novel.url)
        model.screenModelScope.launchIO(RetrySuggestionsBlock(model, seed, successState))
    }
}
