package eu.kanade.tachiyomi.ui.libraryUpdateError

import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorContentCompareBy
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorContentThenBy
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreenLambda35
import eu.kanade.presentation.libraryUpdateError.libraryUpdateErrorMediaDisplayOrder
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRecord

/** The library update errors screen: the errors, the selected and retrying ones, and the media page shown. */
data class LibraryUpdateErrorScreenState(
    val errors: List<LibraryUpdateErrorRecord> = emptyList(),
    val selected: Set<LibraryUpdateErrorKey> = emptySet(),
    val retrying: Set<LibraryUpdateErrorKey> = emptySet(),
    val selectedMedia: LibraryUpdateErrorMedia = libraryUpdateErrorMediaDisplayOrder.first(),
) {
    val selectionMode: Boolean get() = selected.isNotEmpty()

    /** The errors of [media] as items, by message, then title. */
    fun items(media: LibraryUpdateErrorMedia): List<LibraryUpdateErrorItem> =
        errors.filter { it.media == media }
            .map { LibraryUpdateErrorItem(it, it.key in selected, it.key in retrying) }
            .sortedWith(LibraryUpdateErrorContentThenBy(LibraryUpdateErrorContentCompareBy()))

    /** The list of [media]'s page: a header for each message, then its entries. */
    fun uiModels(media: LibraryUpdateErrorMedia): List<LibraryUpdateErrorUiModel> =
        items(media).groupBy { it.record.message }.flatMap { (message, items) ->
            listOf(LibraryUpdateErrorUiModel.Header(message, items.size)) + items.map { LibraryUpdateErrorUiModel.Item(it) }
        }

    /** The selected keys of [media]. */
    fun selectedOf(media: LibraryUpdateErrorMedia): List<LibraryUpdateErrorKey> =
        selected.filter { LibraryUpdateErrorScreenLambda35(media, 1)(it) as Boolean }
}

val LibraryUpdateErrorRecord.key: LibraryUpdateErrorKey get() = LibraryUpdateErrorKey(media, entryId)

/** A row of an error page: a message's header, or a failed entry. */
sealed interface LibraryUpdateErrorUiModel {
    data class Header(val errorMessage: String, val count: Int) : LibraryUpdateErrorUiModel

    data class Item(val item: LibraryUpdateErrorItem) : LibraryUpdateErrorUiModel
}
