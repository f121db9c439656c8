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

    override suspend fun getCategoriesByMangaId(mangaId: Long): List<Category> =
        handler.awaitList { mangas_categoriesQueries.getCategoriesByMangaId(mangaId, ::Category) }

    override suspend fun setMangaCategories(mangaId: Long, categoryIds: List<Long>) {
        handler.await(inTransaction = true) {
            mangas_categoriesQueries.deleteMangaCategoryByMangaId(mangaId)
            categoryIds.forEach { mangas_categoriesQueries.insert(mangaId, it) }
        }
    }
}
