/*
 * Builds the category part of a backup. When invoked, it reads all novel categories through the
 * repository held by the injected interactor, drops any whose id is not positive, and copies each
 * remaining one field for field into a BackupCategory.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class NovelCategoriesBackupCreator {

    val getNovelCategories: GetNovelCategories = Injekt.get()

    /**
     * The result keeps the repository's order. An empty repository gives an empty list.
     */
    suspend operator fun invoke(): List<BackupCategory> {
        return getNovelCategories.repository.getCategories()
            // Only user-created categories (positive ids) are backed up
            .filter { it.id > 0L }
            .map {
                BackupCategory(
                    id = it.id,
                    name = it.name,
                    order = it.order,
                    flags = it.flags,
                    hiddenFromHomeHub = it.hiddenFromHomeHub,
                )
            }
    }
}
