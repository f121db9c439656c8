/*
 * Shows the badge group for one library item by passing it to MangaAuroraBadgeGroup with a fixed
 * false flag.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.Composable

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem

@Composable internal fun BadgeGroupContent(libraryItem: MangaLibraryItem) {
    MangaAuroraBadgeGroup(libraryItem, false)
}
