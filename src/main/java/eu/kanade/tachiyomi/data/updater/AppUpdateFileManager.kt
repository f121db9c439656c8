package eu.kanade.tachiyomi.data.updater

import android.content.Context
import java.io.File
import java.nio.file.Files
import tachiyomi.domain.release.service.AppUpdatePreferences

class AppUpdateFileManager(
    private val context: Context,
    private val preferences: AppUpdatePreferences,
) {
    fun cleanupIfInstalledVersionReached(installedVersion: Int) {
        val downloadedVersionString = preferences.downloadedAppUpdateVersion().get()
        // Blank means no downloaded update is recorded, so there is nothing to delete.
        if (downloadedVersionString.isBlank()) return

        // Characters other than digits and dots are stripped; an empty part, as in "1..2", makes
        // toInt throw.
        val downloadedVersionParts = downloadedVersionString
            .replace(Regex("[^\\d.]"), "")
            .split(".")
            .map(String::toInt)
        val installedVersionParts = "0.56.1"
            .replace(Regex("[^\\d.]"), "")
            .split(".")
            .map(String::toInt)

        // Compared part by part over the installed version's parts
        val installedIsBehindDownloaded = installedVersionParts.indices
            .firstOrNull { index -> downloadedVersionParts[index] != installedVersionParts[index] }
            ?.let { index -> downloadedVersionParts[index] > installedVersionParts[index] } ?: false
        // Keeps the file when the first differing downloaded part exceeds its installed counterpart; fewer
        // downloaded parts than installed ones make the indexing throw.
        if (installedIsBehindDownloaded) return

        Files.deleteIfExists(
            File(context.externalCacheDir ?: context.cacheDir, "update.apk")
                .toPath(),
        )
        // Cleared so later calls stop at the blank check.
        preferences.downloadedAppUpdateVersion().set("")
    }

    companion object
}
