/*
 * Shows the episode list in an alert dialog with a Close button, titled with the episode number
 * when one is given, e.g. 12 gives "<Episodes> · 12". Each entry is checked against onFilter as it
 * is composed. Rejected entries draw nothing but keep their slot, so the index passed to the click
 * callbacks and compared with currentIndex is always the position in the full list, not in the
 * filtered view.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.dialogs

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.player.controls.EpisodeListItem
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The anime's episodes that pass [onFilter]; the one at [currentIndex] stands out when
 * [showCurrent]. A tap plays an episode, a long press acts on it.
 */
@Composable
fun EpisodeListDialog(
    episodeNumber: Long?,
    currentIndex: Int,
    list: List<EpisodeListItem>,
    showCurrent: Boolean,
    formatter: DateTimeFormatter,
    onEpisodeClick: (EpisodeListItem, Int) -> Unit,
    onEpisodeLongClick: (EpisodeListItem, Int) -> Unit,
    onFilter: (EpisodeListItem) -> Boolean,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_close)) } },
        title = { Text(stringResource(R.string.player_episodes) + (episodeNumber?.let { " · $it" } ?: "")) },
        text = {
            LazyColumn {
                itemsIndexed(list) { index, item ->
                    if (!onFilter(item)) return@itemsIndexed
                    // Bold marks the current episode only when showCurrent is set; with
                    // currentIndex out of range, no row is bold.
                    val current = showCurrent && index == currentIndex
                    Column(
                        Modifier.fillMaxWidth()
                            .combinedClickable(onClick = { onEpisodeClick(item, index) }, onLongClick = { onEpisodeLongClick(item, index) })
                            .padding(vertical = 8.dp),
                    ) {
                        Text(item.episode.name, fontWeight = if (current) FontWeight.Bold else null)
                        // An upload time of zero or less is treated as unknown and leaves the date
                        // line out; otherwise the epoch milliseconds are rendered in the device's
                        // time zone with the caller's formatter.
                        if (item.episode.dateUpload > 0) {
                            Text(
                                formatter.format(Instant.ofEpochMilli(item.episode.dateUpload).atZone(ZoneId.systemDefault())),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        },
    )
}
