package tachiyomi.domain.source.novel.service

import eu.kanade.tachiyomi.novelsource.NovelSource

/**
 * The installed novel sources by id.
 */
interface NovelSourceManager {
    fun get(sourceKey: Long): NovelSource?
}
