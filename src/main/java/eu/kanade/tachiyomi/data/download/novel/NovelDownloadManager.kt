package eu.kanade.tachiyomi.data.download.novel

import android.app.Application
import java.io.File
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Novel downloads on disk (smallest form, for the statistics page): chapters are saved as
 * `<root>/<source id>/<novel id>/<chapter id>.html`; older versions kept them under the legacy root.
 */
class NovelDownloadManager(
    private val rootDir: File = File(Injekt.get<Application>().filesDir, "downloads/novels"),
) {
    /** The number of downloaded chapters, once counted. */
    var cachedTotalCount: Int? = null

    fun getRootDir(): File = rootDir

    fun getLegacyRootDir(): File = File(rootDir.parentFile, "novels-legacy")

    companion object {
        /** Chapter files under `<root>/<source>/<novel>/`. */
        fun calculateScopedDirectoryCount(root: File): Int =
            root.listFiles().orEmpty().filter { it.isDirectory }
                .sumOf { source -> source.listFiles().orEmpty().filter { it.isDirectory }.sumOf(::chapterFiles) }

        /** Chapter files under `<root>/<novel>/`. */
        fun calculateLegacyDirectoryCount(root: File): Int =
            root.listFiles().orEmpty().filter { it.isDirectory }.sumOf(::chapterFiles)

        private fun chapterFiles(novelDir: File): Int =
            novelDir.listFiles().orEmpty().count { it.isFile && !it.name.endsWith(".tmp") }
    }
}
