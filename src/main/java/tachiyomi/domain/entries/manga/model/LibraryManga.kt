package tachiyomi.domain.entries.manga.model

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
}
