package tachiyomi.domain.entries.anime.model

import eu.kanade.tachiyomi.animesource.model.FetchType

data class Anime(
    val id: Long,
    val source: Long,
    val favorite: Boolean,
    val dateAdded: Long,
    val url: String,
    val title: String,
    val thumbnailUrl: String?,
    val initialized: Boolean,
    val artist: String? = null,
    val author: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val status: Long = 0L,
    val notes: String = "",
    val fetchType: FetchType = FetchType.Episodes,
    /** The anime whose season this entry is, its season number and its place in the parent's list. */
    val parentId: Long? = null,
    val seasonNumber: Double = -1.0,
    val seasonSourceOrder: Long = 0L,
) {
    /** The genres the title screen shows (none when the source gave none). */
    val displayGenre: List<String>
        get() = genre.orEmpty()

    companion object {
        fun create() = Anime(
            id = -1L,
            source = -1L,
            favorite = false,
            dateAdded = 0L,
            url = "",
            title = "",
            thumbnailUrl = null,
            initialized = false,
        )
    }
}
