/*
 * Replaces a novel's category links: all existing links are deleted, then one link is added for
 * each category id given.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

internal suspend fun NovelDatabase.updateNovelCategories(novel: Novel, novelCategoriesToUpdate: ArrayList<Number>) {
    // Because of the delete, an empty list leaves the novel in no category.
    novels_categoriesQueries.deleteNovelCategoryByNovelId(novel.id)
    novelCategoriesToUpdate.forEach {
        novels_categoriesQueries.insert(novel.id, it.toLong())
    }
}
