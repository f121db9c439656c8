package tachiyomi.domain.items.chapter.model

/** A manga chapter (the fields its readers and the title screen use). */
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
    val sourceOrder: Long = 0,
    val dateFetch: Long = 0,
    val dateUpload: Long = 0,
) {
    val isRecognizedNumber: Boolean
        get() = chapterNumber >= 0.0
}
