/*
 * Captures the nine arguments of one OutlinedHeroText call and replays them when invoked inside a
 * composition, so the outlined hero text can be passed around as a no-argument composable.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

class HomeHubContentSectionsLambda15(
    private val text: String,
    private val style: TextStyle,
    private val modifier: Modifier,
    private val maxLines: Int,
    private val overflow: TextOverflow,
    private val textAlign: TextAlign,
    private val strokeWidth: Dp,
    private val fillColor: Color,
    private val strokeColor: Color,
) {

    // Re-runs the outlined hero text with the arguments it was first composed with.
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so fillColor and strokeColor, both of type Color,
        // would be swapped silently if they were reordered here.
        OutlinedHeroText(
            text,
            style,
            modifier,
            maxLines,
            overflow,
            textAlign,
            strokeWidth,
            fillColor,
            strokeColor,
        )
    }
}
