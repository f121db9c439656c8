/*
 * Saves custom metadata for the current novel; when the write succeeds, it reloads the novel, puts
 * it into the Success state and cache, refreshes suggestions from it, and then launches a
 * follow-up step.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun NovelScreenModel.updateNovelMetadataInner(
    customTitle: String?,
    customAuthor: String?,
    customDescription: String?,
    customGenre: List<String>?,
    customStatus: Long?,
) {
    val success =
        updateNovel.novelRepository.updateNovelMetadata(
            novelId = novelId,
            customTitle = customTitle,
            customAuthor = customAuthor,
            customDescription = customDescription,
            customGenre = customGenre,
            customStatus = customStatus,
        )
    // On failure nothing is reloaded, so the state, cache and suggestions stay as before.
    if (!success) return
    val updated = novelRepository.getNovelById(novelId)
    mutableState.update {
        // Only a Success state takes the reloaded novel and is cached; any other state passes
        // through unchanged.
        if (it is NovelScreenModel.State.Success) {
            val newState = it.copy(novel = updated)
            NovelScreenModel.cacheState(newState)
            newState
        } else {
            it
        }
    }
    loadSuggestions(
        NovelScreenModel.buildSuggestionSeed(updated),
        updated,
        updated.toCatalogueSource(),
        false,
    )
    // The tail runs in a new coroutine, so this function returns before the tail finishes; the
    // state is read again there.
    screenModelScope.launch {
        if (state.value is NovelScreenModel.State.Success) {
            val s = state.value as NovelScreenModel.State.Success
            updateNovelMetadataTail(s)
        }
    }
}
