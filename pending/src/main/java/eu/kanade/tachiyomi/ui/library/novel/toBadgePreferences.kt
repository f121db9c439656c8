/*
 * Wraps two badge flags in a BadgePreferences, passing them by name so their order cannot be
 * swapped.
 */
package eu.kanade.tachiyomi.ui.library.novel

private fun toBadgePreferences(downloadBadge: Boolean, showLocalBadge: Boolean): NovelLibraryScreenModel.BadgePreferences {
    return NovelLibraryScreenModel.BadgePreferences(
        downloadBadge = downloadBadge,
        showLocalBadge = showLocalBadge,
    )
}
