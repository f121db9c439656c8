package tachiyomi.data.category.manga

import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.model.Category

/**
 * [MangaCategoryRepository] over the manga database's categories table.
 */
class MangaCategoryRepositoryImpl(
    private val handler: MangaDatabaseHandler,
) : MangaCategoryRepository {

    override suspend fun getCategories(): List<Category> =
        handler.awaitList { categoriesQueries.getCategories(::Category) }
}
