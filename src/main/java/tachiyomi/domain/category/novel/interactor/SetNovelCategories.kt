/*
 * Passes one novel's category ids straight to the repository, which decides how they are stored.
 */
package tachiyomi.domain.category.novel.interactor

import tachiyomi.domain.category.novel.repository.NovelCategoryRepository

class SetNovelCategories(
    val repository: NovelCategoryRepository,
) {
    suspend fun await(novelId: Long, categoryIds: List<Long>) {
        repository.setNovelCategories(novelId, categoryIds)
    }
}
