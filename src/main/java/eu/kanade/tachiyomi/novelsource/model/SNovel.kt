package eu.kanade.tachiyomi.novelsource.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * An entry as a novel source reports it. Status codes: 0 unknown, 1 ongoing, 2 completed,
 * 3 licensed, 4 publishing finished, 5 cancelled, 6 on hiatus.
 */
interface SNovel {
    var url: String
    var title: String
    var author: String?
    var description: String?
    var genre: String?
    var status: Int
    var thumbnail_url: String?
    var update_strategy: UpdateStrategy
    var initialized: Boolean

    /** The comma-separated genre string split into trimmed, non-blank genres. */
    fun getGenres(): List<String>? =
        genre?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() }?.distinct()

    /** A new entry with the same fields. */
    fun copy(): SNovel = create().also {
        it.url = url
        it.title = title
        it.author = author
        it.description = description
        it.genre = genre
        it.status = status
        it.thumbnail_url = thumbnail_url
        it.update_strategy = update_strategy
        it.initialized = initialized
    }

    companion object {
        fun create(): SNovel = SNovelImpl()
    }
}

private class SNovelImpl : SNovel {
    override lateinit var url: String
    override lateinit var title: String
    override var author: String? = null
    override var description: String? = null
    override var genre: String? = null
    override var status: Int = 0
    override var thumbnail_url: String? = null
    override var update_strategy: UpdateStrategy = UpdateStrategy.ALWAYS_UPDATE
    override var initialized: Boolean = false
}
