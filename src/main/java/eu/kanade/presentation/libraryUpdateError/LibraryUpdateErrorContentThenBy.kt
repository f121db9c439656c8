package eu.kanade.presentation.libraryUpdateError

import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem

/**
 * Compares with the wrapped comparator first. Only on a tie does it order by record title, with
 * null titles first. For example, two items with equal messages and titles "B" and "A" sort as "A"
 * then "B".
 */
class LibraryUpdateErrorContentThenBy(
    private val thenBy: LibraryUpdateErrorContentCompareBy,
) : Comparator<LibraryUpdateErrorItem> {
    override fun compare(a: LibraryUpdateErrorItem, b: LibraryUpdateErrorItem): Int {
        val baseCompare = thenBy.compare(a, b)
        if (baseCompare != 0) return baseCompare
        return compareValues(a.record.title, b.record.title)
    }
}
