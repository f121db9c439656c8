/*
 * Orders items by a supplied comparator first and falls back to an alphabetic key only on ties, so
 * equal primary values still sort stably by title key.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import java.util.HashMap
import tachiyomi.core.common.util.lang.compareToWithCollator

class AlphabeticThenComparator<T>(
    private val thenComparator: Comparator<T>,
    private val alphabeticSortKeys: HashMap<Long, String>,
) : Comparator<T> {

    /**
     * Both arguments are cast to NovelLibraryItem, so T must be that type whenever a tie reaches
     * the fallback; keys come from the shared alphabeticSortKeys map.
     */
    override fun compare(first: T, second: T): Int {
        // A nonzero primary result, such as 1 for larger-first, is returned unchanged without
        // computing either key.
        val cmp = thenComparator.compare(first, second)
        if (cmp != 0) {
            return cmp
        }
        // Ties are broken by the alphabetic sort key
        return NovelLibraryScreenModel.alphabeticSortKey(first as NovelLibraryItem, alphabeticSortKeys)
            .compareToWithCollator(
                NovelLibraryScreenModel.alphabeticSortKey(second as NovelLibraryItem, alphabeticSortKeys),
            )
    }
}
