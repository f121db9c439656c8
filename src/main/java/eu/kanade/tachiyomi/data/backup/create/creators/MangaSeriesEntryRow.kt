/*
 * Holds one series entry as a manga id plus its position within the series.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

data class MangaSeriesEntryRow(
    val mangaId: Long,
    val position: Int,
)
