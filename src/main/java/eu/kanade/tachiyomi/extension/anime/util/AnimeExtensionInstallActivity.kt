/*
 * Runs as a short-lived screen. onCreate starts the system install request for the APK URI and
 * type it was given, and onActivityResult turns the answer into an InstallStep. report then passes
 * that step, with the download id and installer kind, to the matching manager's installer and
 * finishes the activity. A failed launch also ends in report.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The legacy installer: hands the APK to the system's install screen and reports its answer. */
class AnimeExtensionInstallActivity : Activity() {

    /**
     * This is -1 when the extra is missing, and it is passed on unchanged.
     */
    private val downloadId get() = intent.getLongExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EXTRA_RETURN_RESULT makes the system installer deliver its result to onActivityResult,
        // and the read-permission flag lets it open the content URI this activity received.
        @Suppress("DEPRECATION")
        val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            .setDataAndType(intent.data, intent.type)
            .putExtra(Intent.EXTRA_RETURN_RESULT, true)
            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(installIntent, INSTALL_REQUEST_CODE)
        } catch (e: Exception) {
            logcat(LogPriority.ERROR, e) { "Could not open the system installer" }
            report(InstallStep.Error)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != INSTALL_REQUEST_CODE) return
        // A cancelled install maps to Idle, which InstallStep.isCompleted counts as finished, just
        // like Installed and Error.
        report(
            when (resultCode) {
                RESULT_OK -> InstallStep.Installed
                RESULT_CANCELED -> InstallStep.Idle
                else -> InstallStep.Error
            },
        )
    }

    private fun report(step: InstallStep) {
        updateExtensionInstallStep(intent.getStringExtra(EXTRA_EXTENSION_KIND), downloadId, step)
        finish()
    }

    private companion object {
        const val INSTALL_REQUEST_CODE = 500
    }
}

/** Which installer the install activity and service report to: an [ApkExtensionKind] name (anime when absent). */
internal const val EXTRA_EXTENSION_KIND = "AnimeExtensionInstaller.extra.KIND"

/**
 * Compares the extra with the enum constant's name. Null or any other value, including ANIME, goes
 * to the anime installer.
 */
internal fun updateExtensionInstallStep(kind: String?, downloadId: Long, step: InstallStep) {
    if (kind == ApkExtensionKind.MANGA.name) {
        Injekt.get<MangaExtensionManager>().installer.updateInstallStep(downloadId, step)
    } else {
        Injekt.get<AnimeExtensionManager>().installer.updateInstallStep(downloadId, step)
    }
}
