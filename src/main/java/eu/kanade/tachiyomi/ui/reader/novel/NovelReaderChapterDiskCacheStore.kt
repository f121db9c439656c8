package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The read chapters the novel reader keeps on disk (one file a chapter, in the app's cache), with
 * their limits: at most [MAX_CHAPTERS] files and [MAX_BYTES] bytes unless the cache is unlimited.
 */
object NovelReaderChapterDiskCacheStore {

    const val MAX_BYTES = 536_870_912L
    const val MAX_CHAPTERS = 1_000

    data class Stats(val entryCount: Int, val totalBytes: Long)

    /** The limits in force; null limits: unlimited. */
    data class Config(val maxEntries: Int?, val maxBytes: Long?)

    class Cache(private val dir: () -> File) {
        val lock = Any()

        private fun files(): List<File> = dir().listFiles().orEmpty().filter { it.isFile }

        fun stats(): Stats = synchronized(lock) {
            val files = files()
            Stats(files.size, files.sumOf { it.length() })
        }

        /** Drops the oldest chapters until the cache fits [config]; call it holding [lock]. */
        fun pruneLocked(config: Config) {
            val files = files().sortedBy { it.lastModified() }.toMutableList()
            var bytes = files.sumOf { it.length() }
            while (files.isNotEmpty() &&
                ((config.maxEntries != null && files.size > config.maxEntries) || (config.maxBytes != null && bytes > config.maxBytes))
            ) {
                val oldest = files.removeAt(0)
                bytes -= oldest.length()
                oldest.delete()
            }
        }

        fun clear() = synchronized(lock) { files().forEach { it.delete() } }

        fun read(chapterId: Long): String? = synchronized(lock) { File(dir(), "$chapterId").takeIf { it.isFile }?.readText() }

        fun write(chapterId: Long, text: String, config: Config) = synchronized(lock) {
            File(dir().apply { mkdirs() }, "$chapterId").writeText(text)
            pruneLocked(config)
        }
    }

    val cache: Cache = Cache { File(Injekt.get<Application>().cacheDir, "novel_reader_chapters") }

    fun clear() = cache.clear()

    /** The limits for [unlimited], or the stored "unlimited" setting when it is null. */
    fun config(unlimited: Boolean?): Config {
        val isUnlimited = unlimited ?: Injekt.get<NovelReaderPreferences>().cacheReadChaptersUnlimited().get()
        return if (isUnlimited) Config(null, null) else Config(MAX_CHAPTERS, MAX_BYTES)
    }
}
