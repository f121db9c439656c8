package eu.kanade.tachiyomi.ui.library

/**
 * The library's search text: comma-separated terms, each of which must match the entry's title,
 * author or one of its genres (case-insensitive). A term starting with "-" must match none of
 * them. Blank terms are ignored.
 */
class LibrarySearchQuery(query: String) {

    private val terms: List<Pair<String, Boolean>> = query.split(',')
        .map { it.trim() }
        .filter { it.isNotEmpty() && it != "-" }
        .map { term ->
            if (term.startsWith("-")) term.substring(1).trim() to true else term to false
        }

    fun matches(title: String, author: String?, genres: List<String>?): Boolean = terms.all { (term, excluded) ->
        val found = title.contains(term, ignoreCase = true) ||
            author?.contains(term, ignoreCase = true) == true ||
            genres.orEmpty().any { it.equals(term, ignoreCase = true) }
        found != excluded
    }
}
