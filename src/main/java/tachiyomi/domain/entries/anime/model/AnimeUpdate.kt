package tachiyomi.domain.entries.anime.model

data class AnimeUpdate(
    val id: Long,
    val favorite: Boolean? = null,
    val dateAdded: Long? = null,
)
