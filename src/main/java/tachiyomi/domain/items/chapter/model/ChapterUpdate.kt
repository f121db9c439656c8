package tachiyomi.domain.items.chapter.model

/** A change to one chapter: null fields stay as stored. */
data class ChapterUpdate(
    val id: Long,
    val name: String? = null,
    val scanlator: String? = null,
    val read: Boolean? = null,
    val bookmark: Boolean? = null,
    val lastPageRead: Long? = null,
    val chapterNumber: Double? = null,
    val sourceOrder: Long? = null,
    val dateUpload: Long? = null,
)
