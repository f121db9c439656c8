package eu.kanade.tachiyomi.data.cache

import android.content.Context
import java.io.File
import java.io.InputStream

/** Keeps the custom covers the user set for anime, one file an anime. */
class AnimeCoverCache(private val context: Context) {

    private val customCoverDir: File
        get() = File(context.filesDir, "covers/anime/custom").also { it.mkdirs() }

    fun getCustomCoverFile(animeId: Long?): File = File(customCoverDir, animeId.toString())

    /** Copies [inputStream] into [animeId]'s custom cover, replacing the one before. */
    fun setCustomCoverToCache(animeId: Long, inputStream: InputStream) {
        getCustomCoverFile(animeId).outputStream().use { inputStream.copyTo(it) }
    }

    fun deleteCustomCover(animeId: Long?): Boolean = getCustomCoverFile(animeId).let { it.exists() && it.delete() }
}
