/*
 * Wraps the item's badge group in a composable lambda, passing false as the flag.
 */
package eu.kanade.presentation.library.anime

import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryItem

internal fun plainBadge(libraryItem: AnimeLibraryItem): @Composable () -> Unit = {
    AnimeAuroraBadgeGroup(libraryItem, false)
}
