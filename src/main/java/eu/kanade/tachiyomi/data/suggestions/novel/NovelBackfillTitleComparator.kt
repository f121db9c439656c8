/*
 * Sorts suggestion items by genre match count, using the wrapped genre comparator first. Titles
 * break ties, lowercased with the root locale so that the order does not change with the device
 * language.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import java.util.Locale

internal class NovelBackfillTitleComparator(
    private val genreComparator: NovelBackfillGenreComparator,
) : Comparator<SuggestionItem> {
    override fun compare(a: SuggestionItem, b: SuggestionItem): Int {
        val byGenre = genreComparator.compare(a, b)
        if (byGenre != 0) return byGenre
        // Ties are ordered alphabetically by title, ignoring case
        return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
    }
}
