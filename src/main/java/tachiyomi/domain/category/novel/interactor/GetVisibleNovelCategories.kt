package tachiyomi.domain.category.novel.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository

class GetVisibleNovelCategories(
    private val repository: NovelCategoryRepository,
) {
    /** The novel categories that are not hidden, again whenever they change. */
    fun subscribe(): Flow<List<Category>> = repository.getCategoriesAsFlow().map { categories -> categories.filterNot { it.hidden } }
}
