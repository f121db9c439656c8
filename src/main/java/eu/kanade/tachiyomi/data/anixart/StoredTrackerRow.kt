package eu.kanade.tachiyomi.data.anixart

import kotlinx.serialization.Serializable

/** A matched row kept for the tracker sync: the row and the entry it was matched to. */
@Serializable
internal data class StoredTrackerRow(
    val row: StoredRow,
    val sourceId: Long,
    val url: String,
)
