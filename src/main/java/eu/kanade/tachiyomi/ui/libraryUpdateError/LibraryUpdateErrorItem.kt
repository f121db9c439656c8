/*
 * Pairs a library update error record with two flags: whether it is selected and whether it is
 * being retried.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRecord

data class LibraryUpdateErrorItem(
    val record: LibraryUpdateErrorRecord,
    val selected: Boolean,
    val retrying: Boolean,
)
