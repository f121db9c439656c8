/*
 * Orders suggestion items by how many genres matched their provider URL, most first. An item whose
 * URL is absent from the map counts as zero matches.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem

internal class NovelBackfillGenreComparator(
    private val genreMatchesByUrl: LinkedHashMap<String, MutableSet<String>>,
) : Comparator<SuggestionItem> {
    override fun compare(a: SuggestionItem, b: SuggestionItem): Int {
        val genreA = genreMatchesByUrl[a.providerUrl]?.size ?: 0
        val genreB = genreMatchesByUrl[b.providerUrl]?.size ?: 0
        return compareValues(genreB, genreA) // more genre matches first
    }
}
