package tachiyomi.domain.updates.anime.model

import tachiyomi.domain.entries.EntryCover

/** A new episode of a library anime, with what the updates list shows of it. */
data class AnimeUpdatesWithRelations(
    val animeId: Long,
    val animeTitle: String,
    val episodeId: Long,
    val episodeName: String,
    val seen: Boolean,
    val sourceId: Long,
    val dateFetch: Long,
    val coverData: EntryCover,
)
