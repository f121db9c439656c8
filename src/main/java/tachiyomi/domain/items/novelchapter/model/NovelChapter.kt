package tachiyomi.domain.items.novelchapter.model

import java.io.Serializable

/**
 * A chapter of a novel as the app stores it.
 */
data class NovelChapter(
    val id: Long,
    val novelId: Long,
    val read: Boolean,
    val bookmark: Boolean,
    val lastPageRead: Long,
    val dateFetch: Long,
    val sourceOrder: Long,
    val url: String,
    val name: String,
    val dateUpload: Long,
    val dateUploadRaw: String?,
    val chapterNumber: Double,
    val scanlator: String?,
    val lastModifiedAt: Long,
    val version: Long,
) : Serializable {
    /** A negative number means the source gave none that could be recognised. */
    val isRecognizedNumber: Boolean
        get() = chapterNumber >= 0f

    companion object {
        fun create() = NovelChapter(
            id = -1,
            novelId = -1,
            read = false,
            bookmark = false,
            lastPageRead = 0,
            dateFetch = 0,
            sourceOrder = 0,
            url = "",
            name = "",
            dateUpload = -1,
            dateUploadRaw = null,
            chapterNumber = -1.0,
            scanlator = null,
            lastModifiedAt = 0,
            version = 1,
        )
    }
}
