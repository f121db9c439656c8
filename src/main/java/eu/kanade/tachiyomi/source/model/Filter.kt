package eu.kanade.tachiyomi.source.model

/** A search filter a manga source offers. */
sealed class Filter<T>(val name: String, var state: T)

data class FilterList(val list: List<Filter<*>>) : List<Filter<*>> by list {
    constructor(vararg fs: Filter<*>) : this(if (fs.isNotEmpty()) fs.asList() else emptyList())
}
