/*
 * Reinstalls backed-up extensions by writing each one's APK bytes into the app cache directory and
 * handing the file to the system installer through a view intent, skipping packages already
 * installed. The whole section then counts as a single step of restore progress.
 */
package eu.kanade.tachiyomi.data.backup.restore

import android.content.Intent
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.data.backup.models.BackupExtension
import eu.kanade.tachiyomi.util.storage.getUriCompat
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import tachiyomi.i18n.MR

internal suspend fun CoroutineScope.restoreExtensions(
    restorer: BackupRestorer,
    backupExtensions: List<BackupExtension>,
) {
    ensureActive()
    val context = restorer.extensionsRestorer.context
    backupExtensions.forEach {
        // Installed packages are queried anew on each iteration rather than once before the loop.
        val extPackages = context.packageManager.getInstalledPackages(0)
        if (extPackages.any { pkg -> pkg.packageName == it.pkgName }) {
            return@forEach
        }

        val fileName = "${it.pkgName}.apk"
        val cacheDir = context.cacheDir.canonicalFile
        val outFile = File(cacheDir, fileName).canonicalFile
        // Canonical paths resolve any dot-dot segments in the package name, so a file that would
        // not land directly inside the cache directory is skipped without writing.
        if (outFile.parentFile != cacheDir) {
            return@forEach
        }

        outFile.writeBytes(it.apk)

        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(
                context.getUriCompat(outFile),
                "application/vnd.android.package-archive",
            )
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
    // Incremented once for all extensions, not per package.
    restorer.restoreProgress += 1
    restorer.notifier.showRestoreProgress(
        StringDesc.Resource(MR.strings.source_settings).toString(restorer.context).replace("\\", "\""),
        restorer.restoreProgress,
        restorer.restoreAmount,
        restorer.isSync,
    )
}
