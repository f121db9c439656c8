package tachiyomi.domain.entries.anime.model

data class Anime(
    val id: Long,
    val source: Long,
    val favorite: Boolean,
    val dateAdded: Long,
    val url: String,
    val title: String,
    val thumbnailUrl: String?,
    val initialized: Boolean,
) {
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
