package tachiyomi.data.category.anime

import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.model.Category

/**
 * [AnimeCategoryRepository] over the anime database's categories table.
 */
class AnimeCategoryRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : AnimeCategoryRepository {

    override suspend fun getAllAnimeCategories(): List<Category> =
        handler.awaitList { categoriesQueries.getCategories(::Category) }

    override suspend fun getCategoriesByAnimeId(animeId: Long): List<Category> =
        handler.awaitList { animes_categoriesQueries.getCategoriesByAnimeId(animeId, ::Category) }
}
