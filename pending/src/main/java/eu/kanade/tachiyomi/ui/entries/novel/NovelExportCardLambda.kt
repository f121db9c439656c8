/*
 * Builds an export card's body as a padded column with an icon-and-title header above
 * caller-supplied content. Kind chooses between emitting that body here and handing the same
 * label, icon and content to NovelExportCard. The label is both the visible title and the icon's
 * accessibility description.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

internal class NovelExportCardLambda(
    private val vector: ImageVector,
    private val label: String,
    private val content: @Composable () -> Unit,
    private val kind: Int,
) {

    // kind 0 draws the card body, any other kind recomposes the whole card
    @Composable
    operator fun invoke() = when (kind) {
        // The 10dp spacing separates the header row from the content and from each item that
        // content emits straight into this column.
        0 -> Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = vector,
                    contentDescription = label,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(8.dp))
                Text(label, letterSpacing = 0.1.em, style = MaterialTheme.typography.labelLarge)
            }
            // Content runs after the header, so anything it emits appears below the title inside
            // the same padding.
            content()
        }
        else -> Unit.also {
            // NovelExportCard takes the label before the icon, the reverse of this constructor's
            // order.
            NovelExportCard(label, vector, content)
        }
    }
}
