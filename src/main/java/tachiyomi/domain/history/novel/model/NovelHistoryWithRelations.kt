package tachiyomi.domain.history.novel.model

import java.util.Date

/**
 * A history entry with the novel and chapter it belongs to (one row of novelhistoryView).
 */
data class NovelHistoryWithRelations(
    val id: Long,
    val chapterId: Long,
    val novelId: Long,
    val title: String,
    val chapterNumber: Double,
    val readAt: Date?,
    val readDuration: Long,
    val thumbnailUrl: String?,
    val source: Long,
    val favorite: Boolean,
    val coverLastModified: Long,
)
