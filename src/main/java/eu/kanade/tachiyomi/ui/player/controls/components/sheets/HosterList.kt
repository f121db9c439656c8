/*
 * Lists the current episode's hosters from the view model's hosterState flow, each under a label,
 * with its state rendered by kind: nothing for idle, a loading or error line, or one choice per
 * video when ready. Tapping a video passes its hoster and video positions to onVideoClicked. The
 * pair from selectedHosterVideoIndex marks the playing one.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.player.PlayerViewModel
import eu.kanade.tachiyomi.ui.player.controls.PanelChoice

/** The episode's hosters, each with its state and, when ready, its videos; a video plays on a tap. */
@Composable
fun HosterList(viewModel: PlayerViewModel) {
    val hosters by viewModel.hosterState.collectAsState()
    val (selectedHoster, selectedVideo) = viewModel.selectedHosterVideoIndex.collectAsState().value
    Text(stringResource(R.string.player_hosters), style = MaterialTheme.typography.titleMedium)
    hosters.forEachIndexed { hosterIndex, hoster ->
        val label = listOfNotNull(hoster.name, hoster.playerLabel, hoster.dubbingLabel).distinct().joinToString(" · ")
        Column(Modifier.padding(vertical = 4.dp)) {
            Text(label, style = MaterialTheme.typography.labelLarge)
            when (hoster) {
                is HosterState.Idle -> Unit
                is HosterState.Loading -> Text(stringResource(R.string.player_hoster_loading))
                is HosterState.Error -> Text(stringResource(R.string.player_hoster_error), color = MaterialTheme.colorScheme.error)
                is HosterState.Ready -> hoster.videoList.forEachIndexed { videoIndex, video ->
                    val state = hoster.videoState.getOrNull(videoIndex)
                    // Selection needs both positions to match, so the same video index under
                    // another hoster stays unmarked.
                    PanelChoice(
                        video.videoTitle + if (state == Video.State.ERROR) " ✕" else "",
                        selected = hosterIndex == selectedHoster && videoIndex == selectedVideo,
                    ) { viewModel.onVideoClicked(hosterIndex, videoIndex) }
                }
            }
        }
    }
}
