/*
 * Assigns a novel to a list of category ids in the background. The extensions launch a coroutine
 * in the screen model's scope. That coroutine builds an action with SetNovelCategories from Injekt
 * and writes through its repository.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.novel.model.Novel
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

private class MoveNovelToCategoriesAction(
    private val setCategoriesInteractor: SetNovelCategories,
    private val novel: Novel,
    private val categoryIds: List<Long>,
) {
    suspend operator fun invoke() {
        setCategoriesInteractor.repository.setNovelCategories(novel.id, categoryIds.toList())
    }
}

/** Puts [novel] in [categories]; with none, in the default category. */
internal fun BrowseNovelSourceScreenModel.moveNovelToCategories(novel: Novel, vararg categories: Category) =
    moveNovelToCategories(novel, categories.map { it.id })

internal fun BrowseNovelSourceScreenModel.moveNovelToCategories(novel: Novel, categoryIds: List<Long>) {
    // The call returns at once, and the write runs later within the screen model's scope.
    screenModelScope.launch { MoveNovelToCategoriesAction(Injekt.get<SetNovelCategories>(), novel, categoryIds)() }
}
