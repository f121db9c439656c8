/*
 * Hands back every manga category that the repository's getCategories returns, unfiltered and in
 * the order given.
 */
package tachiyomi.domain.category.manga.interactor

import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.model.Category

class GetMangaCategories(
    private val repository: MangaCategoryRepository,
) {
    suspend fun await(): List<Category> = repository.getCategories()
}
