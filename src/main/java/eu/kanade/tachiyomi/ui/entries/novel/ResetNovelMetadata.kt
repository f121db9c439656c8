/*
 * Clears every custom metadata override (title, author, status, description and genre) for the
 * novel, then rereads it and puts it into a cached Success state. After that it reloads
 * suggestions from the reset novel and shows the saved snackbar.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun NovelScreenModel.resetNovelMetadata() {
    screenModelScope.launch {
        val success = updateNovel.novelRepository.updateNovelMetadata(
            novelId = novelId,
            customTitle = null,
            customAuthor = null,
            customStatus = null,
            customDescription = null,
            customGenre = null,
        )
        // If the repository update fails, the state, the suggestions and the snackbar are all left
        // untouched.
        if (!success) return@launch

        val updatedNovel = novelRepository.getNovelById(novelId)

        mutableState.update {
            // While the state is still Loading, the update keeps it as it is and skips caching.
            val nextState = when (it) {
                is State.Success -> it.copy(novel = updatedNovel)
                is State.Loading -> return@update it
            }
            nextState.cacheState()
            nextState
        }

        // The seed is rebuilt from the reset novel, so suggestions follow the default metadata.
        // Cached results are still allowed.
        loadSuggestions(buildSuggestionSeed(updatedNovel), updatedNovel, updatedNovel.toCatalogueSource(), forceRefresh = false)
        showMetadataSavedSnackbar()
    }
}
