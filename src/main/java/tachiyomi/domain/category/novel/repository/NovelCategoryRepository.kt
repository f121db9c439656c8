/*
 * Declares the novel category store: one-shot and observed reads, a per-novel lookup, replacing
 * one novel's category ids, and adding, renaming or deleting a category.
 */
package tachiyomi.domain.category.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.category.model.Category

interface NovelCategoryRepository {
    suspend fun getCategories(): List<Category>

    /**
     * Emits the whole list again on change; GetVisibleNovelCategories drops the hidden entries
     * from each emission.
     */
    fun getCategoriesAsFlow(): Flow<List<Category>>

    suspend fun getCategoriesByNovelId(novelId: Long): List<Category>

    suspend fun setNovelCategories(novelId: Long, categoryIds: List<Long>)

    /** Adds a category named [name] after the others. */
    suspend fun insertCategory(name: String)

    suspend fun renameCategory(id: Long, name: String)

    suspend fun deleteCategory(id: Long)
}
