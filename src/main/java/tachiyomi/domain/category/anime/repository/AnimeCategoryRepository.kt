package tachiyomi.domain.category.anime.repository

import tachiyomi.domain.category.model.Category

interface AnimeCategoryRepository {
    suspend fun getAllAnimeCategories(): List<Category>
}
