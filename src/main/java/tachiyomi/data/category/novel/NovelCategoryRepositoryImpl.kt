package tachiyomi.data.category.novel

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository

/**
 * [NovelCategoryRepository] over novel_categories and the novels_categories links.
 */
class NovelCategoryRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelCategoryRepository {

    override suspend fun getCategories(): List<Category> =
        handler.awaitList { novel_categoriesQueries.getCategories(::mapCategory) }

    override fun getCategoriesAsFlow(): Flow<List<Category>> =
        handler.subscribeToList { novel_categoriesQueries.getCategories(::mapCategory) }

    override suspend fun getCategoriesByNovelId(novelId: Long): List<Category> =
        handler.awaitList { novel_categoriesQueries.getCategoriesByNovelId(novelId, ::mapCategory) }

    /** Replaces the novel's links in one transaction; an empty list leaves it in no category. */
    override suspend fun setNovelCategories(novelId: Long, categoryIds: List<Long>) {
        handler.await(inTransaction = true) {
            novels_categoriesQueries.deleteNovelCategoryByNovelId(novelId)
            categoryIds.forEach { novels_categoriesQueries.insert(novelId, it) }
        }
    }

    override suspend fun insertCategory(name: String) {
        handler.await(inTransaction = true) {
            val order = novel_categoriesQueries.getCategories(::mapCategory).executeAsList().maxOfOrNull { it.order } ?: 0
            novel_categoriesQueries.insertCategory(name, order + 1, 0, false)
        }
    }

    override suspend fun renameCategory(id: Long, name: String) {
        handler.await { novel_categoriesQueries.renameCategory(id, name) }
    }

    override suspend fun deleteCategory(id: Long) {
        handler.await { novel_categoriesQueries.deleteCategory(id) }
    }

    private fun mapCategory(id: Long, name: String, order: Long, flags: Long, hidden: Boolean, hiddenFromHomeHub: Boolean) =
        Category(id, name, order, flags, hidden, hiddenFromHomeHub)
}
