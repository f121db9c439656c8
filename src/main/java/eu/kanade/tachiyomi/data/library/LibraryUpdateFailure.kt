package eu.kanade.tachiyomi.data.library

/** An entry the library update could not refresh, with its source and the reason (null when the error gave none). */
data class LibraryUpdateFailure(
    val title: String,
    val sourceName: String,
    val reason: String?,
)
