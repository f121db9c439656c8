package eu.kanade.tachiyomi.source.novel

import android.content.Context
import eu.kanade.tachiyomi.novelsource.NovelSource
import tachiyomi.domain.source.novel.service.NovelSourceManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The novel sources the app has: each installed plugin registers its sources here by id, and a
 * source registered again (an update) replaces the old one.
 */
class AndroidNovelSourceManager(
    private val context: Context,
) : NovelSourceManager {

    private val sources = ConcurrentHashMap<Long, NovelSource>()

    override fun get(sourceKey: Long): NovelSource? = sources[sourceKey]

    fun registerSource(source: NovelSource) {
        sources[source.id] = source
    }

    fun unregisterSource(sourceId: Long) {
        sources.remove(sourceId)
    }
}
