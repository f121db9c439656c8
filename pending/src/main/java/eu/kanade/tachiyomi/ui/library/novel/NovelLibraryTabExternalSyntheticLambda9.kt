/*
 * Wraps a screen model and an integer selector as one zero-argument function, so a single class
 * serves several library-tab actions. The inversion branch rewrites the model's state through
 * update, which reruns its lambda if the state changes concurrently.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.update

// classId selects the action: 0 selects all, 1 inverts the selection, anything else returns the active category index
public class NovelLibraryTabExternalSyntheticLambda9(@JvmField public val model: NovelLibraryScreenModel, @JvmField public val classId: Int) : Function0<Any> {
  override fun invoke(): Any {
        return when(classId) {
            0 -> {
        // Select-all applies only to the category that is currently active.
        model.selectAll(model.getActiveCategoryIndex())
                kotlin.Unit
            }
            1 -> {
        val activeCategoryIndex: Int = model.getActiveCategoryIndex()
        // Inverts the selection within the active category while keeping selections made elsewhere
        model.mutableState.update { state ->
            val categoryId: Long? = state.categories.getOrNull(activeCategoryIndex)?.id
            // When the active index matches no category, the whole item list is inverted instead.
            val items = if (categoryId == null) {
                state.items
            } else {
                // A category id with no item list yields an empty list, so the selection stays
                // unchanged.
                state.getLibraryItemsByCategoryId(categoryId) ?: emptyList()
            }
            val selectedIds = state.selectedIds
            // This holds the ids that are both in this category and already selected.
            val selectedInCategory = HashSet<Long>()
            for (item in items) {
                val id: Long? = item.id.takeIf { it in selectedIds }
                if (id != null) {
                    selectedInCategory.add(id)
                }
            }
            // Example: category items A, B and C, with A and D selected and D elsewhere, give the
            // new selection D, B, C.
            val newSelection = state.selection.filterNot { it.id in selectedInCategory }.toMutableList()
            newSelection.addAll(items.filterNot { it.id in selectedIds })
            state.copy(selection = persistentListOf<NovelLibraryItem>().addAll(newSelection))
        }
                kotlin.Unit
            }
            else -> {
                // The index itself is returned as the result.
                model.getActiveCategoryIndex()
            }
        }
    }
}
