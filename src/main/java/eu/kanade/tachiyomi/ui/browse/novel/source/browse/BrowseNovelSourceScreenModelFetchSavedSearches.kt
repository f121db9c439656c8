/*
 * Reloads this source's novel saved searches into screen state as (search, selected) pairs,
 * carrying any earlier selection over by id.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.model.SourceType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun BrowseNovelSourceScreenModel.fetchSavedSearches() {
    val getSavedSearchBySourceId = runCatching { Injekt.get<GetSavedSearchBySourceId>() }.getOrNull() ?: return

    val loaded = getSavedSearchBySourceId.await(sourceId, SourceType.NOVEL)
    // Keep the currently selected saved search selected after reloading
    val selectedId = mutableState.value.savedSearches.find { it.second }?.first?.id
    mutableState.update { state ->
        state.copy(
            savedSearches = loaded.map { savedSearch ->
                Pair(savedSearch, selectedId != null && savedSearch.id == selectedId)
            }.toImmutableList(),
        )
    }
}
