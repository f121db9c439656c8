/*
 * Serializable list of background catalog items; both fields have defaults, so data missing either
 * field still decodes.
 */
package eu.kanade.presentation.reader.novel

import kotlinx.serialization.Serializable

@Serializable
data class ReaderBackgroundCatalogManifest(
    val version: Int = 1,
    val items: List<ReaderBackgroundCatalogItem> = emptyList(),
)
