/*
 * Draws a tappable heading row with an arrow icon. The content below it is shown only while one
 * saved boolean flag is true.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A heading that shows or hides its [content] when tapped; closed at first. */
@Composable
fun CollapsibleBox(heading: String, content: @Composable () -> Unit) {
    // rememberSaveable keeps the flag across recomposition and activity recreation. It starts
    // false, so the content is hidden at first.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Column {
        // The whole full-width row is the click target. Because clickable comes before padding,
        // the padded area reacts to taps too.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded }.padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text the spare width and pushes the icon to the row's end.
            Text(heading, modifier = Modifier.weight(1f))
            Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, contentDescription = null)
        }
        // When closed, the content is left out of the composition instead of being drawn hidden.
        if (expanded) content()
    }
}
