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
    val scanlator: String? = null,
    val dateUpload: Long = 0,
    val sourceOrder: Long = 0,
)

/** A change to one chapter: null fields stay as stored. */
data class ChapterUpdate(
    val id: Long,
    val read: Boolean? = null,
    val bookmark: Boolean? = null,
    val lastPageRead: Long? = null,
)
