/*
 * Draws a source's placeholder mark: a 40 dp circle in the theme's secondary container colour,
 * with the name's first character centred in the matching on-colour.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.source.novel.model.Source

/** The source's mark: the first letter of its name in a circle. */
@Composable
fun NovelSourceIcon(source: Source, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(40.dp)
            .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // take(1) of an empty name gives an empty string, so the circle is drawn with no letter; a
        // name such as "royal road" shows "R".
        Text(
            text = source.name.take(1).uppercase(),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
        )
    }
}
