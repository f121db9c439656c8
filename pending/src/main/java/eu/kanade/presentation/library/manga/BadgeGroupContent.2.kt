/*
 * Wraps a library item's badges as a composable lambda: invoking it opens a BadgeGroup and draws
 * BadgeGroupInnerContent for that item with the given colors.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.runtime.Composable
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.presentation.core.components.BadgeGroup

internal class BadgeGroupContent(
    private val libraryItem: eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem,
    private val colors: AuroraColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BadgeGroup {
            BadgeGroupInnerContent(libraryItem, colors)
        }
    }
}
