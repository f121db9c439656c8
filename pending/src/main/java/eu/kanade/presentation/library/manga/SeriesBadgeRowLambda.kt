/*
 * Draws the badge row of a series card in the Aurora theme, following the same badge rules as the
 * grid badges but with accent colors and 4 dp rounded corners from the given AuroraColors.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.Badge
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds one library item and a palette; invoke reads the item's counts each time it runs, so the
 * badges show the values current at that call.
 */
internal class SeriesBadgeRowLambda(
    private val libraryItem: MangaLibraryItem,
    private val colors: AuroraColors,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (libraryItem.downloadCount > 0) {
            Badge(
                text = libraryItem.downloadCount.toString(),
                color = colors.accent,
                textColor = colors.textOnAccent,
                shape = RoundedCornerShape(4.dp),
            )
        }
        if (libraryItem.unreadCount > 0) {
            Badge(
                text = libraryItem.unreadCount.toString(),
                color = colors.accent,
                textColor = colors.textOnAccent,
                shape = RoundedCornerShape(4.dp),
            )
        }
        // Local takes precedence: a local item never shows its source language, and a blank
        // language shows no source badge at all.
        if (libraryItem.isLocal) {
            Badge(
                text = stringResource(AYMR.strings.aurora_local),
                color = colors.accent,
                textColor = colors.textOnAccent,
                shape = RoundedCornerShape(4.dp),
            )
        } else if (libraryItem.sourceLanguage.isNotBlank()) {
            Badge(
                text = libraryItem.sourceLanguage.uppercase(),
                color = colors.accent,
                textColor = colors.textOnAccent,
                shape = RoundedCornerShape(4.dp),
            )
        }
    }
}
