/*
 * Remembers one extension APK (package, display name, path and kind) in four preferences and later
 * hands it to other apps through an Android share intent. save overwrites all four values, and
 * share reads them back through current. current yields nothing when the package or path is blank,
 * the package differs from the one asked for, or the kind cannot be parsed. If the file has
 * vanished from disk, share wipes the stored record so later calls stop pointing at it.
 */
package eu.kanade.tachiyomi.extension.installer

import android.content.Context
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.util.storage.getUriCompat
import eu.kanade.tachiyomi.util.system.toShareIntent
import java.io.File
import logcat.LogPriority
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat

class ExtensionApkFileStore(
    private val basePreferences: BasePreferences,
) {
    data class ApkFile(
        val packageName: String,
        val displayName: String,
        val filePath: String,
        val kind: ApkExtensionKind,
    )

    /**
     * Each call replaces the earlier record, so only the latest APK is kept. The four values are
     * written one after another, not as a single unit.
     */
    fun save(apkFile: ApkFile) {
        basePreferences.lastExtensionApkPackage().set(apkFile.packageName)
        basePreferences.lastExtensionApkDisplayName().set(apkFile.displayName)
        basePreferences.lastExtensionApkPath().set(apkFile.filePath)
        basePreferences.lastExtensionApkKind().set(apkFile.kind.name)
    }

    suspend fun share(context: Context, extensionPackage: String?): Boolean {
        val file = current(extensionPackage) ?: return false
        val apk = File(file.filePath)

        // The disk check runs on the IO context. A missing file clears every stored value and
        // returns false.
        if (!withIOContext { apk.isFile }) {
            logcat(LogPriority.INFO) {
                "Stored extension APK is missing package=${file.packageName} path=${file.filePath}"
            }
            clear()
            return false
        }

        // Any exception thrown while building or starting the share intent is logged and turned
        // into false, and the stored record is kept.
        return runCatching {
            withUIContext {
                context.startActivity(
                    context.toShareIntent(
                        context.getUriCompat(apk),
                        ApkMediaType,
                        "Manual APK installation may require the Install unknown apps permission.",
                    ),
                )
            }
        }
            .onFailure { error ->
                logcat(LogPriority.WARN, error) {
                    "Failed to share extension APK package=${file.packageName} path=${file.filePath}"
                }
            }
            .isSuccess
    }

    private fun current(extensionPackage: String?): ApkFile? {
        val packageName = basePreferences.lastExtensionApkPackage().get().takeIf(String::isNotBlank) ?: return null
        // A null argument accepts any stored package. For example, stored "a.b" with a request for
        // "a.c" yields null.
        if (extensionPackage != null && extensionPackage != packageName) return null

        val filePath = basePreferences.lastExtensionApkPath().get().takeIf(String::isNotBlank) ?: return null

        // The kind is stored as the enum name. The blank value left by clear makes valueOf throw,
        // which maps to null.
        val kind = runCatching {
            ApkExtensionKind.valueOf(basePreferences.lastExtensionApkKind().get())
        }.getOrNull() ?: return null

        return ApkFile(
            packageName = packageName,
            displayName = basePreferences.lastExtensionApkDisplayName().get(),
            filePath = filePath,
            kind = kind,
        )
    }

    /**
     * Empty strings stand for no record, because current rejects a blank package.
     */
    private fun clear() {
        basePreferences.lastExtensionApkPackage().set("")
        basePreferences.lastExtensionApkDisplayName().set("")
        basePreferences.lastExtensionApkPath().set("")
        basePreferences.lastExtensionApkKind().set("")
    }

    private companion object {
        const val ApkMediaType = "application/vnd.android.package-archive"
    }
}
