package eu.kanade.tachiyomi.util.storage

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** A content Uri other apps can open for [file] (a file of the app cache), through the app's FileProvider. */
fun Context.getUriCompat(file: File): Uri =
    FileProvider.getUriForFile(this, "$packageName.provider", file)
