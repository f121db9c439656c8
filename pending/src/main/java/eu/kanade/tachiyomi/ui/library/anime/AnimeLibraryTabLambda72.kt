/*
 * Serves two lookups chosen by classId: tag 0 maps a page index to that page's entries, and any
 * other tag maps a Category to its anime count.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import tachiyomi.domain.category.model.Category

class AnimeLibraryTabLambda72(
    val classId: Int,
    val state: MutableState<AnimeLibraryScreenModel.State>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (classId) {
        0 -> {
            val page = value as Int
            state.value.pages.getOrNull(page) ?: emptyList()
        }
        else -> {
            val category = value as Category
            state.value.getAnimeCountForCategory(category)
        }
    }
}
