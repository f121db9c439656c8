/*
 * Gathers novels for a backup. When shouldBackupNovel is true, it combines the novel favorites
 * from novelRepository with the given non-favorite novels, without removing duplicates. The
 * combined list goes to novelBackupCreator only when the options enable both library entries and
 * novel backup. Otherwise the result is an empty list.
 */
package eu.kanade.tachiyomi.data.backup.create

import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun BackupCreator.backupNovelEntries(
    shouldBackupNovel: Boolean,
    nonFavoriteNovel: List<Novel>,
    options: BackupOptions,
): List<BackupNovel> {
    val favoriteNovel = if (shouldBackupNovel) {
        novelRepository.getNovelFavorites() + nonFavoriteNovel
    } else {
        emptyList()
    }
    return if (options.libraryEntries && options.backupNovel) {
        novelBackupCreator(favoriteNovel, options)
    } else {
        emptyList()
    }
}
