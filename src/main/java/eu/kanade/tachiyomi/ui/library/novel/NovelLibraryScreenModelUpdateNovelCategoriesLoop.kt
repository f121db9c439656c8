/*
 * Rewrites each novel's categories one at a time: it reads the current ids, applies removals, then
 * additions, and saves the result.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.entries.novel.model.Novel

suspend fun NovelLibraryScreenModel.updateNovelCategoriesLoop(
    novels: ArrayList<Novel>,
    removeCategories: List<Long>,
    addCategories: List<Long>,
) {
    novels.forEach { novel ->
        val novelCategoryIds = getNovelCategories.repository.getCategoriesByNovelId(novel.id).map { it.id }
        // Removal comes before addition, so an id in both lists is kept: current {1,2}, remove
        // [2], add [2,3] gives {1,2,3}.
        val updatedCategoryIds = novelCategoryIds.subtract(removeCategories.toSet()) + addCategories
        setNovelCategories.repository.setNovelCategories(novel.id, updatedCategoryIds.toList())
    }
}
