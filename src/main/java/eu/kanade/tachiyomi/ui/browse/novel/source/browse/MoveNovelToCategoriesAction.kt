package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.novel.model.Novel

private class MoveNovelToCategoriesAction(
    private val setCategoriesInteractor: SetNovelCategories,
    private val novel: Novel,
    private val categoryIds: List<Long>,
) {
    suspend operator fun invoke() {
        // The ids go straight to the repository, bypassing any other logic in the
        // SetNovelCategories interactor.
        setCategoriesInteractor.repository.setNovelCategories(novel.id, categoryIds.toList())
    }
}
