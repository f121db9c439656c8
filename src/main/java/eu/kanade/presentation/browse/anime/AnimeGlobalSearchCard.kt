package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.library.components.EntryComfortableGridItem

/** One anime of a search or feed row: its cover and title, [badge] over the cover. */
@Composable
fun AnimeGlobalSearchCard(
    title: String,
    coverData: Any?,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    badge: @Composable () -> Unit,
) {
    Box(modifier = Modifier.width(96.dp)) {
        EntryComfortableGridItem(
            title = title,
            coverData = coverData,
            onClick = onClick,
            onLongClick = onLongClick,
            titleMaxLines = 3,
            coverBadgeStart = badge,
        )
    }
}
