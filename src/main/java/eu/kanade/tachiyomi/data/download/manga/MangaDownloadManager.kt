package eu.kanade.tachiyomi.data.download.manga

import android.content.Context
import java.io.File

/**
 * The manga chapters downloaded on the device: each chapter is a folder of page images under
 * `downloads/mangas/<source>/<manga title>/<chapter>`.
 */
class MangaDownloadManager(context: Context) {

    private val rootDir = File(context.filesDir, "downloads/mangas")

    fun getChapterDir(chapterName: String, chapterScanlator: String?, mangaTitle: String, sourceId: Long): File {
        val chapterDirName = listOfNotNull(chapterScanlator?.takeIf { it.isNotBlank() }, chapterName).joinToString("_")
        return File(File(File(rootDir, sourceId.toString()), mangaTitle.safeName()), chapterDirName.safeName())
    }

    fun isChapterDownloaded(chapterName: String, chapterScanlator: String?, mangaTitle: String, sourceId: Long): Boolean =
        getChapterDir(chapterName, chapterScanlator, mangaTitle, sourceId).listFiles()?.isNotEmpty() == true

    private fun String.safeName() = replace(Regex("[/\\\\:*?\"<>|]"), "_").trim()
}
