/*
 * Returns every anime category by passing the call straight through to AnimeCategoryRepository.
 */
package tachiyomi.domain.category.anime.interactor

import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.model.Category

class GetAnimeCategories(
    val categoryRepository: AnimeCategoryRepository,
) {
    suspend fun await(): List<Category> = categoryRepository.getAllAnimeCategories()
}
