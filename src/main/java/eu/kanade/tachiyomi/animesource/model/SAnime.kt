package eu.kanade.tachiyomi.animesource.model

/** An anime as a source knows it; url is relative to the source. */
interface SAnime {
    var url: String
    var title: String
    var thumbnail_url: String?

    companion object {
        fun create(): SAnime = SAnimeImpl()
    }
}

class SAnimeImpl : SAnime {
    override lateinit var url: String
    override lateinit var title: String
    override var thumbnail_url: String? = null
}
