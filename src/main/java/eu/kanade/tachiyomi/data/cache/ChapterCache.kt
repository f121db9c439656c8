package eu.kanade.tachiyomi.data.cache

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * The manga reader's page cache: the pages the reader fetched from a source, one file each under
 * `chapter_disk_cache` (the directory `ChapterLoader` hands its page loaders).
 */
class ChapterCache(private val context: Context) {

    val cacheDir: File get() = File(context.cacheDir, "chapter_disk_cache")

    /** What the cached pages take, in the device's size format. */
    val readableSize: String
        get() = Formatter.formatFileSize(context, cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() })

    /** Deletes every cached page; answers how many files went. */
    fun clear(): Int {
        val files = cacheDir.listFiles().orEmpty()
        return files.count { it.deleteRecursively() }
    }
}
