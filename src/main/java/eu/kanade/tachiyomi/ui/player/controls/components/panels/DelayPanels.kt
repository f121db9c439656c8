/*
 * Draws delay controls for subtitles and audio, both through DelayRow. The delay is an Int
 * preference in milliseconds, and each button writes the new sum to the preference and the same
 * amount in seconds to the named mpv property. The label follows the preference through
 * collectAsState. The audio panel adds a track chooser above its row, driven by the view model's
 * track and selection flows.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import tachiyomi.presentation.core.util.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.player.PlayerViewModel
import eu.kanade.tachiyomi.ui.player.controls.PanelChoice
import `is`.xyz.mpv.MPVLib
import tachiyomi.core.common.preference.Preference

/** The subtitle delay (saved, in milliseconds, and pushed to mpv's sub-delay in seconds). */
@Composable
fun SubtitleDelayPanel(viewModel: PlayerViewModel) {
    DelayRow(R.string.player_subtitle_delay, viewModel.subtitlePreferences.preferenceStore.getInt("pref_subtitles_delay", 0), "sub-delay")
}

/** The audio track to play and the audio delay (saved in milliseconds, pushed to mpv's audio-delay). */
@Composable
fun AudioDelayPanel(viewModel: PlayerViewModel) {
    val tracks by viewModel.audioTracks.collectAsState()
    val selected by viewModel.selectedAudio.collectAsState()
    Text(stringResource(R.string.player_audio_tracks), style = MaterialTheme.typography.titleMedium)
    // A track is marked when its id equals the selected id, and tapping hands that id to
    // selectAudio.
    tracks.forEach { track -> PanelChoice(track.name, selected == track.id) { viewModel.selectAudio(track.id) } }
    DelayRow(R.string.player_audio_delay, viewModel.audioPreferences.preferenceStore.getInt("pref_audio_delay", 0), "audio-delay")
}

@Composable
private fun DelayRow(label: Int, preference: Preference<Int>, property: String) {
    val delay by preference.collectAsState()
    Text(stringResource(label), style = MaterialTheme.typography.titleMedium)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Steps are 100 ms, so from 0 one minus press stores -100 and sends -0.1 to mpv; the sum
        // is built from the last collected preference value, not read back from mpv.
        listOf(-100, 100).forEach { step ->
            TextButton(onClick = {
                val value = delay + step
                preference.set(value)
                MPVLib.setPropertyDouble(property, value / 1000.0)
            }) { Text(if (step < 0) "−0.1s" else "+0.1s") }
        }
        Text("%.1f s".format(delay / 1000.0))
    }
}
