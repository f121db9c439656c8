package tachiyomi.domain.metadata.model

/**
 * Metadata of one entry as an outside service (AniList, Shikimori) gave it, cached locally.
 */
data class ExternalMetadata(
    val contentType: MetadataContentType,
    val mediaId: Long,
    val source: MetadataSource,
    val remoteId: Long?,
    val score: Double?,
    val format: String?,
    val status: String?,
    val coverUrl: String?,
    val coverUrlFallback: String?,
    val searchQuery: String,
    val updatedAt: Long,
    val isManualMatch: Boolean,
) {
    /** Older than thirty days; a match made by hand never goes stale. */
    fun isStale(now: Long = System.currentTimeMillis()): Boolean =
        !isManualMatch && now - updatedAt > STALE_AFTER_MS

    companion object {
        const val STALE_AFTER_MS = 30L * 24 * 60 * 60 * 1000
    }
}
