/*
 * Orders update error items by their record message, with compareValues placing a null message
 * before any non-null one.
 */
package eu.kanade.presentation.libraryUpdateError

import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem

class LibraryUpdateErrorContentCompareBy : Comparator<LibraryUpdateErrorItem> {
    override fun compare(a: LibraryUpdateErrorItem, b: LibraryUpdateErrorItem): Int = compareValues(a.record.message, b.record.message)
}
