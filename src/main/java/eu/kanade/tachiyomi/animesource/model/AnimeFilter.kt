package eu.kanade.tachiyomi.animesource.model

/** A search filter a source offers. */
sealed class AnimeFilter<T>(val name: String, var state: T)

data class AnimeFilterList(val list: List<AnimeFilter<*>>) : List<AnimeFilter<*>> by list {
    constructor(vararg fs: AnimeFilter<*>) : this(if (fs.isNotEmpty()) fs.asList() else emptyList())
}
