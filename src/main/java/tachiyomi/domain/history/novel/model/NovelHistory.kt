package tachiyomi.domain.history.novel.model

import java.util.Date

/**
 * When a novel chapter was last read and how long it has been read in total.
 */
data class NovelHistory(
    val id: Long,
    val chapterId: Long,
    val readAt: Date?,
    val readDuration: Long,
)
