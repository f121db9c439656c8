/*
 * Draws the title row of the download queue. It holds a one-line, ellipsized label that takes all
 * spare width, followed by a pill with the queued count when that count is above zero. The count
 * is read from State inside invoke, so a change to it recomposes the header and shows or hides the
 * pill.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.Pill
import tachiyomi.presentation.core.i18n.stringResource

internal class DownloadsTabTitleHeader(
    private val colors: AuroraColors,
    private val queuedCount: State<Int>,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 makes the title fill the leftover width and truncate with an ellipsis, so
            // the pill keeps its place at the row's end.
            Text(
                text = stringResource(MR.strings.label_download_queue),
                modifier = Modifier.weight(weight = 1.0f),
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
            )
            // A count of zero hides the pill instead of showing 0. A count of 3 shows a pill
            // reading "3".
            if (queuedCount.value > 0) {
                val integer = queuedCount.value.toString()
                val modifier = Modifier
                    .padding(start = 4.dp)
                Pill(text = integer, modifier = modifier, fontSize = 14.sp)
            }
        }
    }
}
