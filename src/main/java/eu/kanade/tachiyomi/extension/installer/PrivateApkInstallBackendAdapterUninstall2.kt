/*
 * Checks a downloaded APK and copies it into the app's private novel_exts directory as the package
 * name plus ".ext". It returns true only when that file is in place. The name must be a dotted
 * identifier, the archive must pass the loader's extension check, and its package must match the
 * requested one. Any failure logs a warning and returns false.
 */
package eu.kanade.tachiyomi.extension.installer

import android.content.Context
import eu.kanade.tachiyomi.extension.novel.kotlin.KotlinNovelExtensionLoader
import eu.kanade.tachiyomi.util.storage.copyAndSetReadOnlyTo
import java.io.File
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

internal fun KotlinNovelExtensionLoader.installKotlinNovelExtension(
    context: Context,
    packageName: String,
    file: File,
): Boolean {
    // At least two dot-separated segments are required, each starting with a letter or underscore.
    // For example, "a.b" passes while "ext" and "a..b" fail, which also keeps slashes out of the
    // file names built below.
    if (!packageName.matches(Regex("^[a-zA-Z_][a-zA-Z0-9_]*(\\.[a-zA-Z_][a-zA-Z0-9_]*)+$"))) {
        logcat(LogPriority.WARN) { "Invalid package name: $packageName" }
        return false
    }

    val packageInfo = context.packageManager
        .getPackageArchiveInfo(file.absolutePath, KotlinNovelExtensionLoader.PACKAGE_FLAGS)
        ?.takeIf(KotlinNovelExtensionLoader::isPackageAnExtension)
    if (packageInfo == null) {
        logcat(LogPriority.WARN) { "File is not a Kotlin novel extension APK: ${file.absolutePath}" }
        return false
    }

    if (packageInfo.packageName != packageName) {
        logcat(LogPriority.WARN) {
            "Kotlin novel extension package mismatch: expected=$packageName actual=${packageInfo.packageName}"
        }
        return false
    }

    val targetDir = File(context.filesDir, "novel_exts")
    if (!targetDir.exists() && !targetDir.mkdirs()) {
        logcat(LogPriority.WARN) { "Failed to create private Kotlin novel extension directory." }
        return false
    }

    val destination = File(targetDir, "$packageName.ext")
    // Copy into a temporary file first so a failed copy never leaves a partial extension in place
    val temporaryDestination = File(targetDir, "$packageName.ext.part")
    var previousRemoved = false
    return try {
        temporaryDestination.delete()
        file.copyAndSetReadOnlyTo(temporaryDestination)
        // The old version is removed before the rename. If it cannot be deleted, the staged copy
        // is discarded and the old file stays untouched.
        if (destination.exists() && !destination.delete()) {
            logcat(LogPriority.WARN) {
                "Failed to replace existing private Kotlin novel extension file: ${destination.absolutePath}"
            }
            temporaryDestination.delete()
            return false
        }
        // From here on, a thrown error means no complete file remains, so the catch block also
        // deletes destination.
        previousRemoved = true
        // When the rename fails, the staged file is copied over instead, made read-only, then
        // deleted.
        if (!temporaryDestination.renameTo(destination)) {
            temporaryDestination.copyTo(destination)
            destination.setReadOnly()
            temporaryDestination.delete()
        }
        true
    } catch (e: Exception) {
        logcat(LogPriority.WARN, throwable = e) {
            "Failed to install private Kotlin novel extension file for $packageName."
        }
        temporaryDestination.delete()
        if (previousRemoved) destination.delete()
        false
    }
}
