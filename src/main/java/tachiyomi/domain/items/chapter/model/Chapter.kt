package tachiyomi.domain.items.chapter.model

/** A manga chapter (the fields its readers use so far). */
data class Chapter(
    val id: Long,
    val mangaId: Long,
    val url: String,
    val name: String,
    val read: Boolean,
    val bookmark: Boolean,
    val lastPageRead: Long,
    val chapterNumber: Double,
)
