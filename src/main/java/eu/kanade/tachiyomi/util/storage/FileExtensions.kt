package eu.kanade.tachiyomi.util.storage

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** A content Uri other apps can open for [file] (a file of the app cache or a novel's custom cover), through the app's FileProvider. */
fun Context.getUriCompat(file: File): Uri =
    FileProvider.getUriForFile(this, "$packageName.provider", file)

/** A content Uri for this file through the app's FileProvider. */
fun File.getUriCompat(context: Context): Uri = context.getUriCompat(this)

/** Copies this file to [target] and makes the copy read-only (a loaded APK must not be writable). */
fun File.copyAndSetReadOnlyTo(target: File, overwrite: Boolean = false): File =
    copyTo(target, overwrite).also { it.setReadOnly() }
