/*
 * Renders one row of the download queue from a ready-made UI item: a cover thumbnail, two one-line
 * texts, a third line that depends on status, and a cancel button. The row only reads the item.
 * Cancelling goes back through the callback, so the queue's owner decides what removal does.
 */
package eu.kanade.presentation.download

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiItem
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A queued download: cover, chapter and title, its progress (while downloading) or error, and cancel. */
@Composable
fun DownloadQueueItem(item: DownloadQueueUiItem, onCancel: () -> Unit, modifier: Modifier = Modifier) {
    Card(modifier = modifier.fillMaxWidth()) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The width and height fix the slot at 40 × 56 dp whether or not a cover loads. A null
            // cover gives a null model, and rows stay aligned.
            AsyncImage(
                model = item.cover?.url,
                contentDescription = null,
                modifier = Modifier.width(40.dp).height(56.dp),
            )
            // A weight of 1 gives the texts all the width left between the cover and the cancel
            // button. Long titles then end in an ellipsis instead of pushing the button off the
            // row.
            Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(item.title, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(item.subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // This covers all three statuses. Only a running download shows a bar, only a
                // failed one shows its error, and a queued one adds nothing.
                when (item.status) {
                    DownloadQueueUiModel.QueueStatus.DOWNLOADING ->
                        LinearProgressIndicator(progress = { item.progress }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                    DownloadQueueUiModel.QueueStatus.FAILED ->
                        Text(item.errorMessage, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                    DownloadQueueUiModel.QueueStatus.QUEUED -> Unit
                }
            }
            // The close icon's description names the action, because the button has no visible
            // label.
            IconButton(onClick = onCancel) {
                Icon(Icons.Outlined.Close, contentDescription = stringResource(MR.strings.action_cancel))
            }
        }
    }
}
