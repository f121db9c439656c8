package eu.kanade.tachiyomi.data.library.updateerror

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The media of a failed entry, in the order the error screen shows them. */
enum class LibraryUpdateErrorMedia { Manga, Anime, Novel }

enum class LibraryUpdateErrorRunType { Manual, Automatic }

/** The last update error of one library entry. */
data class LibraryUpdateErrorRecord(
    val id: String,
    val media: LibraryUpdateErrorMedia,
    val itemId: Long,
    val title: String,
    val sourceId: Long,
    val sourceName: String,
    val coverUrl: String?,
    val message: String,
    val runType: LibraryUpdateErrorRunType,
    val timestamp: Long,
) {
    /** The failed entry's id in its own library (the screens call it the entry id). */
    val entryId: Long get() = itemId
}

data class LibraryUpdateErrorState(val errors: List<LibraryUpdateErrorRecord> = emptyList()) {
    /** The state without the error of the entry [itemId] of [media]. */
    fun clear(media: LibraryUpdateErrorMedia, itemId: Long): LibraryUpdateErrorState {
        val list = errors.filterNot { it.media == media && it.itemId == itemId }
        return if (list.size == errors.size) this else copy(errors = list)
    }
}

/** The library update errors of this run of the app, one per entry (a newer error replaces the older). */
object LibraryUpdateErrorStore {

    private val mutableState = MutableStateFlow(LibraryUpdateErrorState())
    val state: StateFlow<LibraryUpdateErrorState> = mutableState.asStateFlow()

    fun mutate(block: (LibraryUpdateErrorState) -> LibraryUpdateErrorState) {
        mutableState.update(block)
    }

    fun upsert(
        media: LibraryUpdateErrorMedia,
        itemId: Long,
        title: String,
        sourceId: Long,
        sourceName: String,
        coverUrl: String?,
        message: String,
        runType: LibraryUpdateErrorRunType,
    ) {
        val record = LibraryUpdateErrorRecord(
            id = "${media.name}-$itemId",
            media = media,
            itemId = itemId,
            title = title,
            sourceId = sourceId,
            sourceName = sourceName,
            coverUrl = coverUrl,
            message = message,
            runType = runType,
            timestamp = System.currentTimeMillis(),
        )
        mutate { it.clear(media, itemId).copy(errors = it.clear(media, itemId).errors + record) }
    }
}
