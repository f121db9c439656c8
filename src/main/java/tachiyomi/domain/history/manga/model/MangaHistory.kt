package tachiyomi.domain.history.manga.model

import java.util.Date

/**
 * When a chapter was last read and how long it has been read in total.
 */
data class MangaHistory(
    val id: Long,
    val chapterId: Long,
    val readAt: Date?,
    val readDuration: Long,
)
