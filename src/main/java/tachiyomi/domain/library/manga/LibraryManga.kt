package tachiyomi.domain.library.manga

import tachiyomi.domain.entries.manga.model.Manga

/**
 * A favourite manga as the library lists it, with its chapter counts and its category.
 */
data class LibraryManga(
    val manga: Manga,
    val category: Long,
    val totalChapters: Long,
    val readCount: Long,
    val bookmarkCount: Long,
    val latestUpload: Long,
    val chapterFetchedAt: Long,
    val lastRead: Long,
) {
    val id: Long = manga.id

    val unreadCount: Long
        get() = totalChapters - readCount

    val hasStarted: Boolean
        get() = readCount > 0
}
