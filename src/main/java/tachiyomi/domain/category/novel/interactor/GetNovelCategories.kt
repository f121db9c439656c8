/*
 * Only carries the novel category repository as a public property and defines no operation of its
 * own.
 */
package tachiyomi.domain.category.novel.interactor

import tachiyomi.domain.category.novel.repository.NovelCategoryRepository

class GetNovelCategories(
    val repository: NovelCategoryRepository,
)
