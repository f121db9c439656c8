/*
 * Holds two flags saying whether source settings and migrate actions are shown.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal data class NovelEntryActionAvailability(
    val showSourceSettings: Boolean,
    val showMigrate: Boolean,
)
