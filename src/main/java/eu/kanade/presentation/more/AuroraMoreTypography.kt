/*
 * Builds the primary menu title style from titleMedium at 16sp, using medium weight on e-ink and
 * normal weight everywhere else.
 */
package eu.kanade.presentation.more

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal fun auroraPrimaryMenuTitleTextStyle(
    titleMedium: TextStyle,
    isEInk: Boolean,
): TextStyle {
    return titleMedium.copy(
        fontSize = 16.sp,
        fontWeight = if (isEInk) FontWeight.Medium else FontWeight.Normal,
    )
}
