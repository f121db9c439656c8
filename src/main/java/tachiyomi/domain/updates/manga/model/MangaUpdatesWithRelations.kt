package tachiyomi.domain.updates.manga.model

import tachiyomi.domain.entries.EntryCover

/** A new chapter of a library manga, with what the updates list and the widget show of it. */
data class MangaUpdatesWithRelations(
    val mangaId: Long,
    val mangaTitle: String,
    val chapterId: Long,
    val chapterName: String,
    val read: Boolean,
    val sourceId: Long,
    val dateFetch: Long,
    val coverData: EntryCover,
)
