package eu.kanade.tachiyomi.data.cache

import android.content.Context
import java.io.File
import java.io.InputStream

/** Keeps the custom covers the user set for manga, one file a manga. */
class MangaCoverCache(private val context: Context) {

    private val customCoverDir: File
        get() = File(context.filesDir, "covers/manga/custom").also { it.mkdirs() }

    fun getCustomCoverFile(mangaId: Long?): File = File(customCoverDir, mangaId.toString())

    /** Copies [inputStream] into [mangaId]'s custom cover, replacing the one before. */
    fun setCustomCoverToCache(mangaId: Long, inputStream: InputStream) {
        getCustomCoverFile(mangaId).outputStream().use { inputStream.copyTo(it) }
    }
}
