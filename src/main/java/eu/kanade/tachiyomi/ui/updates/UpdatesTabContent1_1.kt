/*
 * Sets the three stored update counters, keyed for unseen, unread and unread novel updates, to
 * zero.
 */
package eu.kanade.tachiyomi.ui.updates

import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Resets the anime, manga and novel update badge counts.
 */
internal fun clearUpdatesBadges(libraryPreferences: LibraryPreferences) {
    libraryPreferences.preferenceStore.getInt(key = "library_unseen_updates_count").set(0)
    libraryPreferences.preferenceStore.getInt(key = "library_unread_updates_count").set(0)
    libraryPreferences.preferenceStore.getInt(key = "library_unread_novel_updates_count").set(0)
}
