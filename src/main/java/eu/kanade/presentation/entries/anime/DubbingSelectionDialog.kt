/*
 * Edits a copy of the playback choice held in dialog state and hands it back only on confirm;
 * cancelling or dismissing drops the edits. The player list offers Auto plus every host that has
 * dubbings for this anime. Once a real host is picked, that host's dubbings appear below it. Two
 * private extensions map a host to its own dubbing field, one to read it and one to copy it with a
 * new value.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.player.PlaybackPlayerPreference
import eu.kanade.tachiyomi.ui.player.PlaybackSelectionPreferences
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource as mokoStringResource

/**
 * The anime's player and dubbing: Auto, or one player host and one of the dubbings it offers. The
 * player reads the choice when it picks a video; the qualities stay as saved.
 */
@Composable
fun DubbingSelectionDialog(
    dubbings: AnimeScreenModel.PlaybackDubbings,
    current: PlaybackSelectionPreferences,
    onDismissRequest: () -> Unit,
    onConfirm: (PlaybackSelectionPreferences) -> Unit,
) {
    // The selection is seeded once from current. remember has no key here, so a later change to
    // current does not reset edits in an open dialog.
    var selection by remember { mutableStateOf(current) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(R.string.label_dubbing)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(mokoStringResource(AYMR.strings.label_player), style = MaterialTheme.typography.titleSmall)
                // Auto always leads the list. A host is added only when dubbings.of returns
                // something for it. For example, if only KODIK has dubbings, the list is Auto,
                // KODIK.
                val players = listOf(PlaybackPlayerPreference.AUTO) + PlaybackPlayerPreference.entries.filter { dubbings.of(it).isNotEmpty() }
                players.forEach { player ->
                    Choice(
                        label = if (player == PlaybackPlayerPreference.AUTO) stringResource(R.string.label_auto) else player.name,
                        selected = selection.preferredPlayer == player,
                    ) { selection = selection.copy(preferredPlayer = player) }
                }
                // Switching hosts keeps each host's dubbing, because every host has its own field.
                // The dubbing section is hidden while Auto is picked.
                val player = selection.preferredPlayer
                if (player != PlaybackPlayerPreference.AUTO) {
                    Text(stringResource(R.string.label_dubbing), style = MaterialTheme.typography.titleSmall)
                    // If the saved dubbing is not in this host's list, no radio is selected until
                    // the user picks one.
                    dubbings.of(player).forEach { dubbing ->
                        Choice(dubbing, selection.dubbing(player) == dubbing) { selection = selection.withDubbing(player, dubbing) }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(selection) }) { Text(mokoStringResource(MR.strings.action_ok)) } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(mokoStringResource(MR.strings.action_cancel)) } },
    )
}

/**
 * The whole row is the click target. The radio's own onClick is null, so it only mirrors selected
 * and taps are handled once.
 */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.selectable(selected = selected, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = null)
        Text(label)
    }
}

/**
 * Reads the saved dubbing of one host. Auto has no field of its own.
 */
private fun PlaybackSelectionPreferences.dubbing(player: PlaybackPlayerPreference) = when (player) {
    PlaybackPlayerPreference.CDN -> preferredDubbingCdn
    PlaybackPlayerPreference.KODIK -> preferredDubbingKodik
    PlaybackPlayerPreference.PARLORATE -> preferredDubbingParlorate
    PlaybackPlayerPreference.AUTO -> ""
}

/**
 * Writes one host's field and keeps the others as they were. For Auto, the preferences come back
 * unchanged.
 */
private fun PlaybackSelectionPreferences.withDubbing(player: PlaybackPlayerPreference, dubbing: String) = when (player) {
    PlaybackPlayerPreference.CDN -> copy(preferredDubbingCdn = dubbing)
    PlaybackPlayerPreference.KODIK -> copy(preferredDubbingKodik = dubbing)
    PlaybackPlayerPreference.PARLORATE -> copy(preferredDubbingParlorate = dubbing)
    PlaybackPlayerPreference.AUTO -> this
}
