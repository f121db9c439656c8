/*
 * Restores backed-up extension repositories in a fixed order: anime, then manga, then novel. As an
 * extension on BackupRestorer, it shares that object's errors list, restoreProgress counter,
 * restoreAmount and notifier. Each entry goes to its matching restorer, and a failure is logged
 * without stopping the restore.
 */
package eu.kanade.tachiyomi.data.backup.restore

import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import tachiyomi.i18n.MR

/**
 * Checks the given scope before each entry with ensureActive, which throws CancellationException
 * once the job is cancelled and so skips every remaining entry of all three lists.
 */
internal suspend fun BackupRestorer.restoreExtensionRepos(
    scope: CoroutineScope,
    backupAnimeExtensionRepo: List<BackupExtensionRepos>,
    backupMangaExtensionRepo: List<BackupExtensionRepos>,
    backupNovelExtensionRepo: List<BackupExtensionRepos>,
) {
    backupAnimeExtensionRepo.forEach { backupRepo ->
        scope.ensureActive()

        try {
            animeExtensionRepoRestorer(backupRepo)
        } catch (e: Exception) {
            // Pairs the current time with the repo name and exception message, then continues with
            // the next repo.
            errors.add(Date() to "Error Adding Anime Repo: ${backupRepo.name} : ${e.message}")
        }

        // Progress rises even on failure: two anime repos and one manga repo add three, keeping
        // the count in step with entries processed toward restoreAmount.
        restoreProgress += 1
        notifier.showRestoreProgress(
            StringDesc.Resource(MR.strings.extensionRepo_settings).toString(context).replace("\\", "\""),
            restoreProgress,
            restoreAmount,
            isSync,
        )
    }

    backupMangaExtensionRepo.forEach { backupRepo ->
        scope.ensureActive()

        try {
            mangaExtensionRepoRestorer(backupRepo)
        } catch (e: Exception) {
            errors.add(Date() to "Error Adding Manga Repo: ${backupRepo.name} : ${e.message}")
        }

        restoreProgress += 1
        // Uses the same label as the anime loop: the repo settings string with every backslash
        // replaced by a double quote.
        notifier.showRestoreProgress(
            StringDesc.Resource(MR.strings.extensionRepo_settings).toString(context).replace("\\", "\""),
            restoreProgress,
            restoreAmount,
            isSync,
        )
    }

    backupNovelExtensionRepo.forEach { backupNovelRepo ->
        scope.ensureActive()

        try {
            novelExtensionRepoRestorer(backupNovelRepo)
        } catch (e: Exception) {
            errors += Date() to "Error Adding Novel Repo: ${backupNovelRepo.name} : ${e.message}"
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
