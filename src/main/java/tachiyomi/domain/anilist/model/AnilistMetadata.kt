package tachiyomi.domain.anilist.model

/**
 * AniList data cached for one anime: score, format, status and cover of the matched media.
 */
data class AnilistMetadata(
    val animeId: Long,
    val anilistId: Long?,
    val score: Double?,
    val format: String?,
    val status: String?,
    val coverUrl: String?,
    val searchQuery: String,
    val updatedAt: Long,
    val isManualMatch: Boolean,
)
