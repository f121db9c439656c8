package eu.kanade.tachiyomi.animesource.model

/** An anime as a source knows it; url is relative to the source. Genres come as one comma-separated string. */
interface SAnime {
    var url: String
    var title: String
    var thumbnail_url: String?
    var artist: String?
    var author: String?
    var description: String?
    var genre: String?
    var status: Int
    var initialized: Boolean

    /** Whether the entry lists episodes or seasons (child entries, each with its own episodes). */
    var fetch_type: FetchType

    /** The season's number when this entry is a season of another; -1 when it is not known. */
    var season_number: Double

    /** The comma-separated genre string split into trimmed, non-blank genres. */
    fun getGenres(): List<String>? =
        genre?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() }?.distinct()

    companion object {
        fun create(): SAnime = SAnimeImpl()
    }
}

class SAnimeImpl : SAnime {
    override lateinit var url: String
    override lateinit var title: String
    override var thumbnail_url: String? = null
    override var artist: String? = null
    override var author: String? = null
    override var description: String? = null
    override var genre: String? = null
    override var status: Int = 0
    override var initialized: Boolean = false
    override var fetch_type: FetchType = FetchType.Episodes
    override var season_number: Double = -1.0
}
