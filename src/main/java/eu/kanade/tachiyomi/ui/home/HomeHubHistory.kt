/*
 * Describes one history entry on the hub, tagged with the HomeHubSection it belongs to.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover

data class HomeHubHistory(
    val entryId: Long,
    val title: String,
    val progressNumber: Double,
    val coverData: EntryCover,
    val section: HomeHubSection,
)
