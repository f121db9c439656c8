package eu.kanade.tachiyomi.novelsource.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/** A novel as a source gives it. */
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
}
