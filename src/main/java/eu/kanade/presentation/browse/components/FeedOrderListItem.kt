/*
 * Draws one full-width row: a decorative menu icon, a title that fills the free space, a small
 * subtitle, and a trailing button that calls onClick. The layout itself is fixed, and callers tune
 * it through modifier for the whole row and iconModifier for the icon alone.
 */
package eu.kanade.presentation.browse.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FeedOrderListItem(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no content description, accessibility services treat the icon as decoration.
        Icon(
            imageVector = Icons.Outlined.Menu,
            contentDescription = null,
            modifier = iconModifier.padding(horizontal = 8.dp),
        )
        // Weight 1 gives the title all the width left over, which pushes the subtitle and button
        // to the end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
        )
        // onClick is wired only to this button, not to the row or title.
        IconButton(onClick = onClick) {
        }
    }
}
