/*
 * Declares how manga categories are read, either all of them or those of one manga, and how one
 * manga's category ids are written.
 */
package tachiyomi.domain.category.manga.repository

import tachiyomi.domain.category.model.Category

interface MangaCategoryRepository {
    suspend fun getCategories(): List<Category>

    suspend fun getCategoriesByMangaId(mangaId: Long): List<Category>

    suspend fun setMangaCategories(mangaId: Long, categoryIds: List<Long>)
}
