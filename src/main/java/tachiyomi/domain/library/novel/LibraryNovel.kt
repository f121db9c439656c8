package tachiyomi.domain.library.novel

import tachiyomi.domain.entries.novel.model.Novel

/**
 * A favourite novel as the library lists it, with its chapter counts and its category.
 */
data class LibraryNovel(
    val novel: Novel,
    val category: Long,
    val totalChapters: Long,
    val readCount: Long,
    val bookmarkCount: Long,
    val latestUpload: Long,
    val chapterFetchedAt: Long,
    val lastRead: Long,
) {
    val id: Long = novel.id

    val unreadCount: Long
        get() = totalChapters - readCount

    val hasStarted: Boolean
        get() = readCount > 0
}
