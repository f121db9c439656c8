/*
 * Copies an APK from a plain file path, a file URI or a content URI into a "pending_apk_installs"
 * folder under the app cache, named after the package name. The instance method wraps the
 * companion one and turns its null result into an IllegalStateException. Bytes go to a ".part"
 * file first, which must be non-empty before it is renamed, or copied, over the final ".apk". Work
 * runs on the IO context, and each failed check logs a warning and returns null.
 */
package eu.kanade.tachiyomi.extension.installer

import android.content.Context
import android.net.Uri
import java.io.File
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.util.lang.withIOContext

internal class PendingApkFileMaterializer {

    /** Copies [source] into the pending-install cache; throws when nothing could be copied. */
    suspend fun materialize(context: Context, source: Uri, fallbackPackageName: String): File =
        Companion.materialize(context, source, fallbackPackageName)
            ?: throw IllegalStateException("Could not copy the APK at $source")

    companion object {
        suspend fun materialize(context: Context, uri: Uri, packageName: String): File? = withIOContext {
            val cacheDir = File(context.cacheDir, "pending_apk_installs")
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                logcat(LogPriority.WARN) { "Failed to create pending APK cache directory: ${cacheDir.absolutePath}" }
                return@withIOContext null
            }

            // Any character outside letters, digits, dot, underscore and hyphen becomes "_", so
            // "a/b c" yields "a_b_c.apk" and the name cannot leave cacheDir.
            val sanitizedPackageName = packageName.replace(Regex("[^A-Za-z0-9._-]"), "_")
            // Data is written to a partial file first and only moved into place once complete
            val tempFile = File(cacheDir, "$sanitizedPackageName.apk.part")
            val targetFile = File(cacheDir, "$sanitizedPackageName.apk")

            // A leftover partial file must go, because File.copyTo without overwrite throws when
            // its target already exists.
            tempFile.delete()

            when (uri.scheme) {
                "file" -> {
                    val source = uri.path?.let(::File) ?: run {
                        logcat(LogPriority.WARN) { "Missing file path for $uri" }
                        return@withIOContext null
                    }
                    if (!source.isFile) {
                        logcat(LogPriority.WARN) { "APK source file does not exist: ${source.absolutePath}" }
                        return@withIOContext null
                    }
                    source.copyTo(tempFile)
                }
                // Without a scheme the URI string is treated as a plain file path
                null -> {
                    val source = File(uri.toString())
                    if (!source.isFile) {
                        logcat(LogPriority.WARN) { "APK source file does not exist: ${source.absolutePath}" }
                        return@withIOContext null
                    }
                    source.copyTo(tempFile)
                }
                else -> {
                    // A null stream from the resolver falls through to the run block; otherwise
                    // use closes both streams even if copying throws.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        tempFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    } ?: run {
                        logcat(LogPriority.WARN) { "Unable to open APK input stream for $uri" }
                        return@withIOContext null
                    }
                }
            }

            // A zero-length result is deleted rather than handed to callers as an installable APK.
            if (tempFile.length() <= 0L) {
                tempFile.delete()
                logcat(LogPriority.WARN) { "Materialized APK is empty for $uri" }
                return@withIOContext null
            }

            // renameTo may not replace an existing file, so the old target is removed first, and
            // if renaming still fails a copy is made and the partial file deleted.
            targetFile.delete()
            if (!tempFile.renameTo(targetFile)) {
                tempFile.copyTo(targetFile)
                tempFile.delete()
            }

            targetFile
        }
    }
}
