package eu.kanade.presentation.libraryUpdateError

import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorKey
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorUiModel

/**
 * Serves two roles chosen by classId. Mode 0 builds a string key for a list entry, and any other
 * mode tests whether a LibraryUpdateErrorKey belongs to the captured media.
 */
class LibraryUpdateErrorScreenLambda35(
    private val media: LibraryUpdateErrorMedia,
    private val classId: Int,
) : (Any?) -> Any? {
    // 0: list item key, otherwise: whether a key belongs to this media
    override fun invoke(value: Any?): Any? = when (classId) {
        // Headers combine the media name and error message, and items use the record id, for
        // example "error-42". The distinct prefixes keep header keys apart from item keys.
        0 -> when (val item = value as LibraryUpdateErrorUiModel) {
            is LibraryUpdateErrorUiModel.Header -> "header-${media.name}-${item.errorMessage}"
            is LibraryUpdateErrorUiModel.Item -> "error-${item.item.record.id}"
            else -> throw NoWhenBranchMatchedException()
        }
        else -> (value as LibraryUpdateErrorKey).media == media
    }
}
