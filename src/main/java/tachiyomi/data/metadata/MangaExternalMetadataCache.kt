/*
 * Caches metadata fetched from outside services for each entry, keyed by content type, entry id
 * and source, in one table of the manga database. Enums are stored by name and rebuilt with
 * valueOf on read. Reads turn any error into null, while writes let errors reach the caller.
 */
package tachiyomi.data.metadata

import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.metadata.model.ExternalMetadata
import tachiyomi.domain.metadata.model.MetadataContentType
import tachiyomi.domain.metadata.model.MetadataSource

/**
 * Outside metadata per entry and service, kept in the manga database's external_metadata_cache.
 */
class MangaExternalMetadataCache(private val handler: MangaDatabaseHandler) {

    /** A missing row and a failed read both give null. */
    suspend fun get(contentType: MetadataContentType, mediaId: Long, source: MetadataSource): ExternalMetadata? = try {
        handler.awaitOneOrNull {
            // valueOf throws for a stored name that is no longer in the enum, which lands in the
            // catch below and gives null; isManualMatch is true only when the column is true, so
            // null reads as false.
            external_metadata_cacheQueries.getMetadata(contentType.name, mediaId, source.name) { type, id, src, remoteId, score, format, status, coverUrl, coverUrlFallback, searchQuery, updatedAt, isManualMatch ->
                ExternalMetadata(
                    MetadataContentType.valueOf(type), id, MetadataSource.valueOf(src), remoteId, score, format, status,
                    coverUrl, coverUrlFallback, searchQuery, updatedAt, isManualMatch == true,
                )
            }
        }
    } catch (e: Exception) {
        // Only the message is logged, not the exception, and the source is left out of the text.
        logcat(LogPriority.WARN) { "Failed to read metadata cache for $contentType $mediaId: ${e.message}" }
        null
    }

    suspend fun upsert(metadata: ExternalMetadata) {
        handler.await {
            // Enums are written as their name, the form get expects when it calls valueOf.
            external_metadata_cacheQueries.upsertMetadata(
                metadata.contentType.name, metadata.mediaId, metadata.source.name, metadata.remoteId, metadata.score,
                metadata.format, metadata.status, metadata.coverUrl, metadata.coverUrlFallback, metadata.searchQuery,
                metadata.updatedAt, metadata.isManualMatch,
            )
        }
    }
}
