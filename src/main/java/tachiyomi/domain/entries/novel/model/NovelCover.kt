package tachiyomi.domain.entries.novel.model

/** What a novel's cover image is loaded from: its url, with the novel and source it belongs to. */
data class NovelCover(
    val novelId: Long,
    val sourceId: Long,
    val lastModified: Long,
    val url: String?,
    val isNovelFavorite: Boolean,
)

fun Novel.asNovelCover(): NovelCover = NovelCover(id, source, coverLastModified, thumbnailUrl, favorite)
