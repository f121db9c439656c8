/*
 * Declares reads of all anime categories and of the categories that hold one anime.
 */
package tachiyomi.domain.category.anime.repository

import tachiyomi.domain.category.model.Category

interface AnimeCategoryRepository {
    suspend fun getAllAnimeCategories(): List<Category>

    suspend fun getCategoriesByAnimeId(animeId: Long): List<Category>
}
