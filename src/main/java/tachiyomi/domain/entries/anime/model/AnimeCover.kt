package tachiyomi.domain.entries.anime.model

/** What an anime's cover image is loaded from: its url, with the anime and source it belongs to. */
data class AnimeCover(
    val animeId: Long,
    val sourceId: Long,
    val lastModified: Long,
    val url: String?,
    val isAnimeFavorite: Boolean,
)

/** The anime row keeps no cover change time, so [AnimeCover.lastModified] stays 0. */
fun Anime.asAnimeCover(): AnimeCover = AnimeCover(id, source, 0L, thumbnailUrl, favorite)
