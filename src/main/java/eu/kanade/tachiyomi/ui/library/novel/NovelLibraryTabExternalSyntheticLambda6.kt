/*
 * Acts as a two-argument dialog callback bound to a screen model and the dialog it answers. Both
 * untyped arguments, and the dialog, are cast to the types the chosen branch needs, so a
 * mismatched value throws ClassCastException.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.category.model.Category

// classId selects the dialog callback: 0 changes categories, anything else deletes novels
public class NovelLibraryTabExternalSyntheticLambda6(public val model: NovelLibraryScreenModel, public val dialog: NovelLibraryScreenModel.Dialog, public val classId: Int) : Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
        return when(classId) {
            0 -> {
                var addCategories: List<Category> = p1 as List<Category>
                var removeCategories: List<Category> = p2 as List<Category>
                // The novels come from the dialog captured at creation, not from the arguments.
                val changeCategory: NovelLibraryScreenModel.Dialog.ChangeCategory = dialog as NovelLibraryScreenModel.Dialog.ChangeCategory
                val novels = changeCategory.novels
                model.updateNovelCategories(novels, addCategories, removeCategories)
                kotlin.Unit
            }
            else -> {
                // The first flag decides removal from the library, the second deletion of
                // chapters.
                var deleteFromLibrary: kotlin.Boolean = p1 as kotlin.Boolean
                var deleteChapters: kotlin.Boolean = p2 as kotlin.Boolean
                val deleteNovels: NovelLibraryScreenModel.Dialog.DeleteNovels = dialog as NovelLibraryScreenModel.Dialog.DeleteNovels
                val novels = deleteNovels.novels
                model.removeNovels(novels, deleteFromLibrary, deleteChapters)
                // The selection is cleared only after deletion, never after a category change.
                model.clearSelection()
                kotlin.Unit
            }
        }
    }
}
