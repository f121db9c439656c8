/*
 * Orders map entries keyed by Category by ascending category id.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import tachiyomi.domain.category.model.Category

private class CategoryEntryComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Each compared element must be such a map entry, because any other type fails this cast
        // with a ClassCastException.
        val entryA = a as MutableMap.MutableEntry<Category, List<NovelLibraryItem>>
        val entryB = b as MutableMap.MutableEntry<Category, List<NovelLibraryItem>>
        return entryA.key.id.compareTo(entryB.key.id)
    }
}
