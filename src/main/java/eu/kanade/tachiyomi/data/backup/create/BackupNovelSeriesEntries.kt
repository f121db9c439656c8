/*
 * Returns novelSeriesBackupCreator's result, or an empty list without calling it when
 * shouldBackupNovel is false.
 */
package eu.kanade.tachiyomi.data.backup.create

import eu.kanade.tachiyomi.data.backup.models.BackupNovelSeries

/**
 * Backup the novel series.
 */
internal suspend fun BackupCreator.backupNovelSeriesEntries(
    shouldBackupNovel: Boolean,
): List<BackupNovelSeries> {
    if (!shouldBackupNovel) return emptyList()
    return novelSeriesBackupCreator()
}
