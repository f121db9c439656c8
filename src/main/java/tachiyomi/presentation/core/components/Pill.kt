/*
 * Draws a small text label in a fully rounded surface on the secondary container color.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A small rounded label, e.g. a count beside a title. */
@Composable
fun Pill(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = TextUnit.Unspecified) {
    // RoundedCornerShape(50) means 50 percent corners, so the ends stay fully round whatever the
    // text length.
    Surface(modifier = modifier, shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.secondaryContainer) {
        // fontSize defaults to Unspecified, so the labelMedium style's size applies unless the
        // caller passes a size.
        Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp), fontSize = fontSize, style = MaterialTheme.typography.labelMedium)
    }
}
