/*
 * Holds a tracking count and whether any logged-in trackers exist.
 */
package eu.kanade.tachiyomi.ui.entries.novel

data class NovelTrackingSummary(
    val trackingCount: Int,
    val hasLoggedInTrackers: Boolean,
)
