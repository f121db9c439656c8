/*
 * Serializable record of one catalog background image; isDarkHint defaults to null, so entries
 * without that field still decode.
 */
package eu.kanade.presentation.reader.novel

import kotlinx.serialization.Serializable

@Serializable
data class ReaderBackgroundCatalogItem(
    val id: String,
    val displayName: String,
    val fileName: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isDarkHint: Boolean? = null,
)
