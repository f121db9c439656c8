package eu.kanade.tachiyomi.data.cache

import android.content.Context
import java.io.File

/** Keeps the custom covers the user set for novels, one file a novel. */
class NovelCoverCache(private val context: Context) {

    private val customCoverDir: File
        get() = File(context.filesDir, "covers/novel/custom").also { it.mkdirs() }

    fun getCustomCoverFile(novelId: Long?): File = File(customCoverDir, novelId.toString())

    fun deleteCustomCover(novelId: Long?): Boolean = getCustomCoverFile(novelId).let { it.exists() && it.delete() }
}
