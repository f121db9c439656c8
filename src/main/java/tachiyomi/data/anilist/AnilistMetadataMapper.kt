package tachiyomi.data.anilist

import dalsatra.Anilist_metadata_cache
import tachiyomi.domain.anilist.model.AnilistMetadata

/** A NULL is_manual_match reads as not matched by hand. */
fun Anilist_metadata_cache.toAnilistMetadata(): AnilistMetadata = AnilistMetadata(
    animeId = anime_id,
    anilistId = anilist_id,
    score = score,
    format = format,
    status = status,
    coverUrl = cover_url,
    searchQuery = search_query,
    updatedAt = updated_at,
    isManualMatch = is_manual_match == true,
)
