/*
 * Holds the selected and unselected colours for library category tabs.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.ui.graphics.Color

data class AuroraLibraryCategoryTabColors(
    val selectedColor: Color,
    val unselectedColor: Color,
)
