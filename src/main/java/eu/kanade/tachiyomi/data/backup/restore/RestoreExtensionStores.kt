/*
 * Restores backed-up extension stores in a fixed order: anime, then manga, then novel. It follows
 * the same pattern as the repo restore and shares the BackupRestorer state: errors,
 * restoreProgress, restoreAmount, notifier and isSync. Each store goes to its kind's restorer, and
 * a failure becomes a timestamped error entry while the restore continues.
 */
package eu.kanade.tachiyomi.data.backup.restore

import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

import eu.kanade.tachiyomi.data.backup.models.BackupExtensionStore

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import tachiyomi.i18n.MR

/**
 * Expects to be called inside the restore's coroutine scope; ensureActive on that scope lets
 * cancellation stop the loops between stores.
 */
internal suspend fun BackupRestorer.restoreExtensionStores(
    scope: CoroutineScope,
    backupAnimeExtensionStore: List<BackupExtensionStore>,
    backupMangaExtensionStore: List<BackupExtensionStore>,
    backupNovelExtensionStore: List<BackupExtensionStore>,
) {
    backupAnimeExtensionStore.forEach { backupStore ->
        scope.ensureActive()
        try {
            animeExtensionStoreRestorer(backupStore)
        } catch (e: Exception) {
            // The catch records the store name and exception message, so one failing store does
            // not block the ones after it.
            errors.add(Date() to "Error Adding Anime Store: ${backupStore.name} : ${e.message}")
        }
        // Increments whether or not the store was added, so an empty list leaves progress
        // unchanged and each entry counts as exactly one step.
        restoreProgress += 1
        // The notification title reuses the extension repo settings string, not a store-specific
        // one.
        notifier.showRestoreProgress(
            StringDesc.Resource(MR.strings.extensionRepo_settings).toString(context).replace("\\", "\""),
            restoreProgress,
            restoreAmount,
            isSync,
        )
    }

    backupMangaExtensionStore.forEach { backupStore ->
        scope.ensureActive()
        try {
            mangaExtensionStoreRestorer(backupStore)
        } catch (e: Exception) {
            errors.add(Date() to "Error Adding Manga Store: ${backupStore.name} : ${e.message}")
        }
        restoreProgress += 1
        notifier.showRestoreProgress(
            StringDesc.Resource(MR.strings.extensionRepo_settings).toString(context).replace("\\", "\""),
            restoreProgress,
            restoreAmount,
            isSync,
        )
    }

    backupNovelExtensionStore.forEach { backupStore ->
        scope.ensureActive()
        try {
            novelExtensionStoreRestorer(backupStore)
        } catch (e: Exception) {
            // Appends with += in place of errors.add, with the same effect of adding one
            // timestamped pair.
            errors += Date() to "Error Adding Novel Store: ${backupStore.name} : ${e.message}"
        }
        restoreProgress += 1
        notifier.showRestoreProgress(
            StringDesc.Resource(MR.strings.extensionRepo_settings).toString(context).replace("\\", "\""),
            restoreProgress,
            restoreAmount,
            isSync,
        )
    }
}
