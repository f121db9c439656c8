/*
 * Forwards one callback argument to the browse screen model; classId picks between setting the
 * display mode, saving a search query, or opening the delete-saved-search dialog.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.source.model.SavedSearch

private class BrowseNovelSourceScreenCallback(private val model: BrowseNovelSourceScreenModel, private val classId: Int) : Function1<Any?, kotlin.Unit> {
  override fun invoke(p1: Any?) {
    when (classId) {
      0 -> { 
        model.displayMode = p1 as LibraryDisplayMode
      }
      1 -> { 
        val query = (p1 as kotlin.String)
        model.saveSearch(query)
      }
      else -> { 
        // Any classId other than 0 or 1 expects a SavedSearch; other types throw.
        val savedSearch = (p1 as SavedSearch)
        model.setDialog(BrowseNovelSourceScreenModel.Dialog.DeleteSavedSearch(savedSearch))
      }
    }
  }
}
