/*
 * Adds a browsed novel to the library after choosing its categories. If a default category is set
 * and exists, the novel goes there. With no default set or no categories at all, it goes in with
 * none. Otherwise a category picker dialog opens, prefilled with the categories the novel already
 * has.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import kotlinx.collections.immutable.toImmutableList
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun BrowseNovelSourceScreenModel.addFavorite(novel: Novel) {
    // If either dependency can't be got from Injekt, categories are skipped entirely and only
    // changeNovelFavorite runs.
    val libraryPreferences = runCatching { Injekt.get<LibraryPreferences>() }.getOrNull()
        ?: run {
            changeNovelFavorite(novel)
            return
        }
    val categories = runCatching { Injekt.get<GetNovelCategories>() }.getOrNull()
        ?: run {
            changeNovelFavorite(novel)
            return
        }

    val allCategories = getCategories(categories)
    val defaultCategoryId = libraryPreferences.defaultNovelCategory().get().toLong()
    val defaultCategory = allCategories.find { it.id == defaultCategoryId }

    when {
        defaultCategory != null -> {
            moveNovelToCategories(novel, defaultCategory)
            changeNovelFavorite(novel)
        }
        // A default id of 0 or an empty category list means no category is assigned. For example,
        // a default id of 5 with no matching category in a non-empty list falls through to the
        // dialog.
        defaultCategoryId == 0L || allCategories.isEmpty() -> {
            moveNovelToCategories(novel)
            changeNovelFavorite(novel)
        }
        else -> {
            // Categories the novel already belongs to start Checked, and every other category
            // starts None.
            val selection = categories.repository.getCategoriesByNovelId(novel.id).map { it.id }
            val list = allCategories.map { category ->
                if (selection.contains(category.id)) {
                    CheckboxState.State.Checked(category)
                } else {
                    CheckboxState.State.None(category)
                }
            }
            setDialog(BrowseNovelSourceScreenModel.Dialog.ChangeNovelCategory(novel, list.toImmutableList()))
        }
    }
}
