/*
 * Serializable snapshot of one tracked list entry; StoredImportPayload later turns its mediaType
 * string back into an enum constant by name.
 */
package eu.kanade.tachiyomi.data.shikimori

import kotlinx.serialization.Serializable

@Serializable
data class StoredEntry(
    val mediaType: String,
    val rateId: Long,
    val remoteId: Long,
    val name: String,
    val russian: String?,
    val status: String,
    val score: Int,
    val progress: Int,
    val totalCount: Long?,
    val thumbnailUrl: String?,
    val kind: String?,
)
