package eu.kanade.tachiyomi.animesource

/** A source of anime entries. */
interface AnimeSource {
    val id: Long
    val name: String
    val lang: String
        get() = ""
}
