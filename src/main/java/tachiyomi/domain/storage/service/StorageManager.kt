package tachiyomi.domain.storage.service

import android.content.Context
import java.io.File

/** Where the app keeps the files the user gives it. */
class StorageManager(private val context: Context) {

    /** The app's own files (external, else internal); the storage folder lies in it. */
    val baseDir: File
        get() = context.getExternalFilesDir(null) ?: context.filesDir

    /** The local novel source's folder (one sub-folder per entry), made when missing. */
    fun getLocalNovelSourceDirectory(): File? =
        File(baseDir, LOCAL_NOVEL_FOLDER).takeIf { it.isDirectory || it.mkdirs() }

    companion object {
        const val LOCAL_NOVEL_FOLDER = "localnovels"
    }
}
