/*
 * Holds one stored novel row, like Manga but without artist or rating, with the user's custom
 * overrides beside the source values. displayTitle, displayDescription and displayGenre each take
 * the custom value whenever it is non-null. create() builds an unsaved placeholder with id and
 * source -1 and all custom fields null.
 */
package tachiyomi.domain.entries.novel.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import java.io.Serializable

/**
 * A novel as the app stores it (one row of the novels table). The custom fields hold the user's
 * own title, author, description, genre and status; the display values prefer them.
 */
data class Novel(
    val id: Long,
    val source: Long,
    val favorite: Boolean,
    val lastUpdate: Long,
    val nextUpdate: Long,
    val calculateInterval: Int,
    val dateAdded: Long,
    val viewerFlags: Long,
    val chapterFlags: Long,
    val coverLastModified: Long,
    val url: String,
    val title: String,
    val author: String?,
    val description: String?,
    val genre: List<String>?,
    val status: Long,
    val thumbnailUrl: String?,
    val updateStrategy: UpdateStrategy,
    val initialized: Boolean,
    val lastModifiedAt: Long,
    val favoriteModifiedAt: Long?,
    val version: Long,
    val notes: String,
    val pinned: Boolean,
    val customTitle: String? = null,
    val customAuthor: String? = null,
    val customDescription: String? = null,
    val customGenre: List<String>? = null,
    val customStatus: Long? = null,
) : Serializable {
    /**
     * Any non-null customTitle replaces title, blank or not.
     */
    val displayTitle: String
        get() = customTitle ?: title

    /**
     * Falls back to description, which may itself be null, so the result can still be null.
     */
    val displayDescription: String?
        get() = customDescription ?: description

    val displayGenre: List<String>?
        get() = customGenre ?: genre

    companion object {
        /**
         * Leaves the custom fields at null, so a placeholder's display values are its source
         * values.
         */
        fun create() = Novel(
            id = -1L,
            source = -1L,
            favorite = false,
            lastUpdate = 0L,
            nextUpdate = 0L,
            calculateInterval = 0,
            dateAdded = 0L,
            viewerFlags = 0L,
            chapterFlags = 0L,
            coverLastModified = 0L,
            url = "",
            title = "",
            author = null,
            description = null,
            genre = null,
            status = 0L,
            thumbnailUrl = null,
            updateStrategy = UpdateStrategy.ALWAYS_UPDATE,
            initialized = false,
            lastModifiedAt = 0L,
            favoriteModifiedAt = null,
            version = 0L,
            notes = "",
            pinned = false,
        )
    }
}
