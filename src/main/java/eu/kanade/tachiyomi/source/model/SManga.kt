package eu.kanade.tachiyomi.source.model

/**
 * A title as a source describes it; url is relative to the source. Status codes: the constants
 * below. Genres come as one comma-separated string.
 */
interface SManga {
    var url: String
    var title: String
    var artist: String?
    var author: String?
    var description: String?
    var genre: String?
    var status: Int
    var thumbnail_url: String?
    var initialized: Boolean

    /** The comma-separated genre string split into trimmed, non-blank genres. */
    fun getGenres(): List<String>? =
        genre?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() }?.distinct()

    companion object {
        const val UNKNOWN = 0
        const val ONGOING = 1
        const val COMPLETED = 2
        const val LICENSED = 3
        const val PUBLISHING_FINISHED = 4
        const val CANCELLED = 5
        const val ON_HIATUS = 6

        fun create(): SManga = SMangaImpl()
    }
}

private class SMangaImpl : SManga {
    override lateinit var url: String
    override lateinit var title: String
    override var artist: String? = null
    override var author: String? = null
    override var description: String? = null
    override var genre: String? = null
    override var status: Int = 0
    override var thumbnail_url: String? = null
    override var initialized: Boolean = false
}
