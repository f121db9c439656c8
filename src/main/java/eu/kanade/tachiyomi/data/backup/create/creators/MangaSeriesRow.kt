/*
 * Carries one series row from the database: title, category, ordering, pin state and cover
 * settings, including an optional cover entry id.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

data class MangaSeriesRow(
    val id: Long,
    val title: String,
    val description: String?,
    val categoryId: Long,
    val sortOrder: Long,
    val dateAdded: Long,
    val coverLastModified: Long,
    val pinned: Boolean,
    val coverMode: Long,
    val coverEntryId: Long?,
)
