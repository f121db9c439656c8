package tachiyomi.domain.entries.manga.model

/** What a manga's cover image is loaded from: its url, with the manga and source it belongs to. */
data class MangaCover(
    val mangaId: Long,
    val sourceId: Long,
    val lastModified: Long,
    val url: String?,
    val isMangaFavorite: Boolean,
)

fun Manga.asMangaCover(): MangaCover = MangaCover(id, source, coverLastModified, thumbnailUrl, favorite)
