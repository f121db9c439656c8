package tachiyomi.domain.category.manga.repository

import tachiyomi.domain.category.model.Category

interface MangaCategoryRepository {
    suspend fun getCategories(): List<Category>
}
