/*
 * Restores manga entries one by one in the order the manga restorer's sort gives, checking for
 * cancellation before each and reporting progress after each, whether it succeeded or not.
 */
package eu.kanade.tachiyomi.data.backup.restore

import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.restoreManga(
    restorer: BackupRestorer,
    backupMangas: List<BackupManga>,
    backupMangaCategories: List<BackupCategory>,
) {
    restorer.mangaRestorer.sortByNew(backupMangas).forEach {
        ensureActive()

        try {
            restorer.mangaRestorer.restore(it, backupMangaCategories)
        } catch (e: Exception) {
            val sourceName = restorer.mangaSourceMapping[it.source] ?: it.source.toString()
            restorer.errors.add(Date() to "${it.title} [$sourceName]: ${e.message}")
        }

        restorer.restoreProgress += 1
        restorer.notifier.showRestoreProgress(it.title, restorer.restoreProgress, restorer.restoreAmount, restorer.isSync)
    }
}
