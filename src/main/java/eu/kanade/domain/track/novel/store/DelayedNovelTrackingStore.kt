package eu.kanade.domain.track.novel.store

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Progress that could not reach a tracker: per track id, the last chapter read, sent again by
 * DelayedNovelTrackingUpdateJob. A later chapter for the same track replaces the earlier one.
 */
class DelayedNovelTrackingStore(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("tracking_queue_novel", Context.MODE_PRIVATE)

    data class Item(val trackId: Long, val lastChapterRead: Double)

    fun addNovel(trackId: Long, lastChapterRead: Double) {
        preferences.edit { putFloat(trackId.toString(), lastChapterRead.toFloat()) }
    }

    fun removeNovelItem(trackId: Long) {
        preferences.edit { remove(trackId.toString()) }
    }

    fun getNovelItems(): List<Item> =
        preferences.all.mapNotNull { (key, value) ->
            val trackId = key.toLongOrNull() ?: return@mapNotNull null
            Item(trackId, (value as? Float)?.toDouble() ?: return@mapNotNull null)
        }
}
