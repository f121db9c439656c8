/*
 * Identifies an error entry by media and entry id; two keys are equal only when both fields match.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia

data class LibraryUpdateErrorKey(val media: LibraryUpdateErrorMedia, val entryId: Long)
