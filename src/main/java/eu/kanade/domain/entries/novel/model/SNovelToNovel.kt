package eu.kanade.domain.entries.novel.model

import eu.kanade.tachiyomi.novelsource.model.SNovel
import tachiyomi.domain.entries.novel.model.Novel

/** The entry a source reported, as a not yet stored novel of [sourceId]; genres are comma-separated. */
fun SNovel.toDomainNovel(sourceId: Long): Novel = Novel.create().copy(
    source = sourceId,
    url = url,
    title = title,
    author = author,
    description = description,
    genre = genre?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() },
    status = status.toLong(),
    thumbnailUrl = thumbnail_url,
    updateStrategy = update_strategy,
    initialized = initialized,
)

/** The stored novel as the source API's entry, for fetching its details and chapters. */
fun Novel.toSNovel(): SNovel = SNovel.create().also {
    it.url = url
    it.title = title
    it.author = author
    it.description = description
    it.genre = genre?.joinToString()
    it.status = status.toInt()
    it.thumbnail_url = thumbnailUrl
    it.update_strategy = updateStrategy
    it.initialized = initialized
}
