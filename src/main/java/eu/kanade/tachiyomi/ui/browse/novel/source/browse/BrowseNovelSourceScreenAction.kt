/*
 * Runs one of five no-argument actions for the browse screen; classId picks the action, and first
 * and second hold its two untyped inputs, which are cast when it runs.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.ui.browse.novel.extension.details.NovelSourcePreferencesScreen
import tachiyomi.domain.source.model.SavedSearch

private class BrowseNovelSourceScreenAction(private val first: Any?, private val second: Any?, private val classId: Int) : Function0<kotlin.Unit> {
  override fun invoke() {
    when (classId) {
      0 -> { 
        val navigator = first as Navigator
        val screen = second as NovelSourcePreferencesScreen
        navigator.push(screen)
      }
      1 -> { 
        val model = first as BrowseNovelSourceScreenModel
        val search = second as SavedSearch
        // Saved searches open only for catalogue sources; otherwise the action does nothing.
        if (model.source is NovelCatalogueSource) {
          model.openSavedSearch(search)
        }
      }
      2 -> { 
        val updateSearchQuery = first as Function1<kotlin.String, kotlin.Unit>
        val queryMutState = second as MutableState<kotlin.String>
        // Whitespace is trimmed before the query is passed on, so " foo " becomes "foo".
        updateSearchQuery.invoke(queryMutState.value.trim())
      }
      3 -> { 
        val toggleSurfaceFocus = first as Function0<kotlin.Unit>
        val toggleSearch = second as Function0<kotlin.Unit>
        // Both callbacks run in this order on each invoke.
        toggleSurfaceFocus.invoke()
        toggleSearch.invoke()
      }
      else -> { 
        // Any classId of 4 or more passes the filter list to the update callback.
        val updateFilters = first as Function1<NovelFilterList, kotlin.Unit>
        val filters = second as NovelFilterList
        updateFilters.invoke(filters)
      }
    }
  }
}
