/*
 * Deletes a saved search by id, then reloads the saved-search list and closes the dialog. It does
 * nothing if the delete interactor can't be resolved.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.interactor.DeleteSavedSearchById
import tachiyomi.domain.source.model.SavedSearch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun BrowseNovelSourceScreenModel.removeSavedSearch(savedSearch: SavedSearch) {
    val deleteSavedSearchById = runCatching { Injekt.get<DeleteSavedSearchById>() }.getOrNull() ?: return

    deleteSavedSearchById.await(savedSearch.id)
    loadSavedSearches()
    setDialog(null)
}
