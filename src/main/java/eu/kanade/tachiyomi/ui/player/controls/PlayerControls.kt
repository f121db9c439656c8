/*
 * Draws the player's controls over a black, full-screen box, reading its values from
 * PlayerViewModel's state flows and sending each tap back as a view-model call. The top column
 * holds back, title, sleep-timer minutes and error text. The bottom column holds play/pause, the
 * time, the skip button, the chapter row, the seek slider and the buttons that choose a panel. The
 * chosen panel, then the dialog host, then the torrent notice are drawn on top, because later
 * children of a Box draw above earlier ones. formatTime, PanelChoice and the test-tag constants
 * are shared helpers.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.player.Dialogs
import eu.kanade.tachiyomi.ui.player.PlayerViewModel
import java.time.format.DateTimeFormatter
import talnerio.core.common.torrent.TorrentPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.ui.player.PlayerViewModel.Panels
import eu.kanade.tachiyomi.ui.player.controls.components.panels.AudioDelayPanel
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitleDelayPanel
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitleSettingsPanel
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterList

/**
 * The player's controls over the video: the title, play/pause, the position bar, the buttons
 * that open the hoster list and the subtitle and audio panels, and the open panel.
 */
@Composable
fun PlayerControls(viewModel: PlayerViewModel, onBack: () -> Unit) {
    // Each collectAsState subscribes to one view-model flow, so a new value recomposes only the
    // parts that read it.
    val title by viewModel.title.collectAsState()
    val position by viewModel.position.collectAsState()
    val duration by viewModel.duration.collectAsState()
    val paused by viewModel.paused.collectAsState()
    val panel by viewModel.panelShown.collectAsState()
    val error by viewModel.error.collectAsState()
    val dialog by viewModel.dialog.collectAsState()
    val episodes by viewModel.episodeList.collectAsState()
    val currentEpisode by viewModel.currentEpisode.collectAsState()
    val remaining by viewModel.remainingTime.collectAsState()
    val stamp by viewModel.currentStamp.collectAsState()
    val chapters by viewModel.chapters.collectAsState()
    val currentChapter by viewModel.currentChapter.collectAsState()

    // Child order sets stacking: the two control columns, then the panel overlay, then the dialogs
    // and the notice, each above the one before.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_close), tint = Color.White)
                }
                Text(title, color = Color.White, style = MaterialTheme.typography.titleMedium)
            }
            // The sleep-timer line shows only while more than zero minutes remain; zero or a
            // negative count hides it.
            if (remaining > 0) Text(stringResource(R.string.player_sleep_timer) + ": $remaining min", color = Color.White)
            // A null error hides the line; any message is shown in the theme's error colour.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(8.dp)) }
        }
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = viewModel::pauseUnpause) {
                    Icon(
                        if (paused) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                        stringResource(if (paused) R.string.player_action_play else R.string.action_pause),
                        tint = Color.White,
                    )
                }
                // Both values go through formatTime, so 125 of 3725 seconds reads "2:05 /
                // 1:02:05".
                Text(
                    "${formatTime(position)} / ${formatTime(duration)}",
                    color = Color.White,
                    modifier = Modifier.testTag(POSITION_TAG),
                )
            }
            // The skip button exists only while a stamp is current; its label inserts the stamp's
            // skipType name in lower case.
            stamp?.let {
                TextButton(onClick = viewModel::skipStamp) { Text(stringResource(R.string.player_aniskip_skip, it.skipType.name.lowercase()), color = Color.White) }
            }
            // The video's chapters: the one playing is marked, a tap seeks to a chapter's start.
            if (chapters.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    chapters.forEach { chapter ->
                        TextButton(onClick = { viewModel.selectChapter(chapter) }) {
                            // The playing chapter is found by equality with currentChapter and
                            // gets a "▶ " prefix.
                            Text(if (chapter == currentChapter) "▶ ${chapter.name}" else chapter.name, color = Color.White)
                        }
                    }
                }
            }
            // Clamping keeps the thumb inside the range: with duration 60 and position 90 the
            // value is 60. With duration 0 the range becomes 0..1, so the slider never gets an
            // empty range. A drag to 12.7 seeks to 12 because toInt truncates.
            Slider(
                value = position.coerceIn(0f, duration.coerceAtLeast(0f)),
                onValueChange = { viewModel.seekTo(it.toInt()) },
                valueRange = 0f..duration.coerceAtLeast(1f),
                modifier = Modifier.testTag(SEEKBAR_TAG),
            )
            // The first four buttons open a panel through showPanel. The last two call their own
            // view-model methods and do not change panelShown.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                PanelButton(R.string.player_hosters) { viewModel.showPanel(Panels.Hosters) }
                PanelButton(R.string.player_subtitle_settings) { viewModel.showPanel(Panels.SubtitleSettings) }
                PanelButton(R.string.player_subtitle_delay) { viewModel.showPanel(Panels.SubtitleDelay) }
                PanelButton(R.string.player_audio_delay) { viewModel.showPanel(Panels.AudioDelay) }
                PanelButton(R.string.player_episodes, viewModel::showEpisodeList)
                PanelButton(R.string.player_sleep_timer, viewModel::showSleepTimerPicker)
            }
        }
        // The overlay exists only while a panel other than None is chosen. It takes 90% of the
        // width at the right edge and scrolls when its content is tall.
        if (panel != Panels.None) {
            Column(
                Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.9f)
                    .background(MaterialTheme.colorScheme.surface)
                    .testTag(PANEL_TAG)
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
            ) {
                // None cannot reach this branch because of the check above, but the when needs it
                // to cover every Panels value.
                when (panel) {
                    Panels.Hosters -> HosterList(viewModel)
                    Panels.SubtitleSettings -> SubtitleSettingsPanel(viewModel)
                    Panels.SubtitleDelay -> SubtitleDelayPanel(viewModel)
                    Panels.AudioDelay -> AudioDelayPanel(viewModel)
                    Panels.None -> Unit
                }
                // Closing resets panelShown to None, which removes the whole overlay on the next
                // recomposition.
                TextButton(onClick = { viewModel.showPanel(Panels.None) }) { Text(stringResource(R.string.action_close)) }
            }
        }
        // Passes the current episode's id so the host can locate it in the list; a null id when no
        // episode is loaded is passed along unchanged.
        PlayerDialogsHost(viewModel, dialog, episodes, currentEpisode?.id)
        // Reading the MutableState's value during composition subscribes to it, so when the dialog
        // sets it to false the notice disappears.
        if (viewModel.torrentNotice.value) TorrentNoticeDialog(viewModel.torrentNotice)
    }
}

/**
 * The torrent server's one-off notice. Its confirm does what the first commit's AppActionLambda kind 8 does (that
 * class waits in pending/): the notice marked shown, the server switched on, the dialog closed.
 */
@Composable
private fun TorrentNoticeDialog(state: MutableState<Boolean>) {
    // Gets the preferences from Injekt rather than from the view model. Dismissing only clears the
    // state and writes neither preference.
    val preferences = Injekt.get<TorrentPreferences>()
    AlertDialog(
        onDismissRequest = { state.value = false },
        confirmButton = {
            TextButton(onClick = {
                preferences.torrServerShownNotice().set(true)
                preferences.torrServerEnable().set(true)
                state.value = false
            }) { Text(stringResource(R.string.action_ok)) }
        },
        text = { Text(stringResource(R.string.torrentserver_notice)) },
    )
}

/**
 * Adapts the view model's episode list to PlayerDialogs by finding the item whose id equals
 * currentEpisodeId. When none matches, episodeNumber is null and currentIndex is -1. Every item
 * passes the filter, a long click does nothing, and a click switches to that item's episode by id.
 */
@Composable
private fun PlayerDialogsHost(
    viewModel: PlayerViewModel,
    dialog: Dialogs,
    episodes: List<EpisodeListItem>,
    currentEpisodeId: Long?,
) {
    // episodeNumber and currentIndex each search the list separately, and both take the first
    // matching item.
    PlayerDialogs(
        dialogs = dialog,
        episodeNumber = episodes.firstOrNull { it.episode.id == currentEpisodeId }?.episode?.episodeNumber?.toLong(),
        currentIndex = episodes.indexOfFirst { it.episode.id == currentEpisodeId },
        list = episodes,
        showCurrent = true,
        formatter = DateTimeFormatter.ISO_LOCAL_DATE,
        onEpisodeClick = { item, _ -> viewModel.changeEpisode(item.episode.id) },
        onEpisodeLongClick = { _, _ -> },
        onFilter = { true },
        onDismiss = viewModel::dismissDialog,
    )
}

/**
 * label is a string resource id, resolved with stringResource and drawn in white to stand out on
 * the dark background.
 */
@Composable
private fun PanelButton(label: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(stringResource(label), color = Color.White) }
}

/** A choice row of a panel: its label, marked when chosen. */
@Composable
fun PanelChoice(label: String, selected: Boolean, onClick: () -> Unit) {
    // The filled or hollow circle is the only sign of selection. The whole width is clickable,
    // with vertical padding added inside the click area.
    Text(
        (if (selected) "● " else "○ ") + label,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
    )
}

/** Seconds as m:ss, or h:mm:ss from an hour on. */
fun formatTime(seconds: Float): String {
    // toInt drops the fraction, so 59.9 becomes 59, and negative input becomes 0 and formats as
    // "0:00".
    val total = seconds.toInt().coerceAtLeast(0)
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    // 3725 seconds gives h=1, m=2, s=5, formatted as "1:02:05". 125 seconds gives h=0, formatted
    // as "2:05". Minutes are zero-padded only when hours are shown.
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

/**
 * Test tags for locating the time text, the slider and the panel overlay through their testTag
 * modifiers.
 */
const val POSITION_TAG = "player_position"
const val SEEKBAR_TAG = "player_seekbar"
const val PANEL_TAG = "player_panel"
