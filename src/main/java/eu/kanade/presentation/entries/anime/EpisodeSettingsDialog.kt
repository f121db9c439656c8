/*
 * Puts the anime's episode settings into a three-tab dialog: page 0 for filters, 1 for sort and 2
 * for display. Each page reads its current values from the anime and reports a change through a
 * callback, without storing anything itself. A saved flag, which the tab overflow menu also
 * receives, opens a confirmation that calls onSetAsDefault. With no anime, every page shows
 * fallbacks: filters disabled, sort 0 ascending, display 0. RadioRow and SetAsDefaultDialog also
 * serve the season settings dialog.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.ui.Alignment
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.domain.entries.anime.model.effectiveDownloadedFilter
import eu.kanade.presentation.components.TabbedDialog
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.SortItem
import tachiyomi.presentation.core.components.TriStateItem
import tachiyomi.presentation.core.i18n.stringResource as mokoStringResource

/**
 * The episode list's settings, from the anime title screen's Filter button: the filters (downloaded, unseen,
 * bookmarked, fillermarked; each cycles off, include, exclude; downloaded stays on in "downloaded only"), the sort
 * and the display; the menu's "Set as default" makes them the ones new titles start with.
 */
@Composable
fun EpisodeSettingsDialog(
    onDismissRequest: () -> Unit,
    anime: Anime?,
    downloadedOnly: Boolean,
    onDownloadFilterChanged: (TriState) -> Unit,
    onUnseenFilterChanged: (TriState) -> Unit,
    onBookmarkedFilterChanged: (TriState) -> Unit,
    onFillermarkedFilterChanged: (TriState) -> Unit,
    onSortModeChanged: (Long) -> Unit,
    onDisplayModeChanged: (Long) -> Unit,
    onSetAsDefault: () -> Unit,
) {
    // rememberSaveable keeps the confirmation open across configuration changes such as rotation.
    val showSetAsDefaultDialog = rememberSaveable { mutableStateOf(false) }
    if (showSetAsDefaultDialog.value) {
        // Confirming runs onSetAsDefault and then this dismiss lambda, which clears the flag and
        // closes the confirmation.
        SetAsDefaultDialog(onDismissRequest = { showSetAsDefaultDialog.value = false }, onConfirmed = onSetAsDefault)
    }
    // The overflow menu gets the same flag object that gates the confirmation above. It is cast
    // through Any to the composable lambda type that TabbedDialog takes.
    @Suppress("UNCHECKED_CAST")
    TabbedDialog(
        onDismissRequest = onDismissRequest,
        tabTitles = listOf(
            mokoStringResource(MR.strings.action_filter),
            mokoStringResource(MR.strings.action_sort),
            mokoStringResource(MR.strings.action_display),
        ),
        tabOverflowMenuContent = (SettingsMenuItemContent(1, showSetAsDefaultDialog) as Any)
            as @Composable ColumnScope.(() -> Unit) -> Unit,
    ) { page ->
        Column(Modifier.padding(vertical = 8.dp).verticalScroll(rememberScrollState())) {
            // A page number outside 0 to 2 leaves the column empty.
            when (page) {
                // takeUnless turns the download callback into null in downloaded-only mode. The
                // downloaded row still shows its value, but a tap on it changes nothing.
                0 -> FilterPage(
                    downloadFilter = anime?.effectiveDownloadedFilter(downloadedOnly) ?: TriState.DISABLED,
                    onDownloadFilterChanged = onDownloadFilterChanged.takeUnless { downloadedOnly },
                    unseenFilter = anime?.unseenFilter ?: TriState.DISABLED,
                    onUnseenFilterChanged = onUnseenFilterChanged,
                    bookmarkedFilter = anime?.bookmarkedFilter ?: TriState.DISABLED,
                    onBookmarkedFilterChanged = onBookmarkedFilterChanged,
                    fillermarkedFilter = anime?.fillermarkedFilter ?: TriState.DISABLED,
                    onFillermarkedFilterChanged = onFillermarkedFilterChanged,
                )
                // With a null anime, the sort falls back to mode 0 ascending. sortDescending is
                // called only when an anime exists.
                1 -> SortPage(anime?.sorting ?: 0L, anime?.sortDescending() ?: false, onSortModeChanged)
                2 -> DisplayPage(anime?.displayMode ?: 0L, onDisplayModeChanged)
            }
        }
    }
}

/**
 * Each row shows one filter's state and, on a tap, sends the state that next() gives without
 * applying it. The row changes only when the caller supplies an anime with the new value.
 */
@Composable
private fun FilterPage(
    downloadFilter: TriState,
    onDownloadFilterChanged: ((TriState) -> Unit)?,
    unseenFilter: TriState,
    onUnseenFilterChanged: (TriState) -> Unit,
    bookmarkedFilter: TriState,
    onBookmarkedFilterChanged: (TriState) -> Unit,
    fillermarkedFilter: TriState,
    onFillermarkedFilterChanged: (TriState) -> Unit,
) {
    // When the callback is null, the safe call skips the change; this is how downloaded-only mode
    // locks this row.
    TriStateItem(mokoStringResource(MR.strings.label_downloaded), downloadFilter) {
        onDownloadFilterChanged?.invoke(downloadFilter.next())
    }
    TriStateItem(stringResource(R.string.filter_unseen), unseenFilter) { onUnseenFilterChanged(unseenFilter.next()) }
    TriStateItem(stringResource(R.string.filter_bookmarked), bookmarkedFilter) { onBookmarkedFilterChanged(bookmarkedFilter.next()) }
    TriStateItem(stringResource(R.string.filter_fillermarked), fillermarkedFilter) {
        onFillermarkedFilterChanged(fillermarkedFilter.next())
    }
}

/** The episode sorts: the chosen one shows its direction; picking it again turns it around. */
@Composable
fun SortPage(sortingMode: Long, sortDescending: Boolean, onItemSelected: (Long) -> Unit) {
    // Only the row whose mode equals sortingMode gets a direction; takeIf gives the other rows
    // null, so they show none. For example, when sorting by number descending, the number row gets
    // true and the rest get null. A tap only reports the row's mode.
    listOf(
        MR.strings.sort_by_source to Anime.EPISODE_SORTING_SOURCE,
        MR.strings.sort_by_number to Anime.EPISODE_SORTING_NUMBER,
        MR.strings.sort_by_upload_date to Anime.EPISODE_SORTING_UPLOAD_DATE,
        MR.strings.action_sort_alpha to Anime.EPISODE_SORTING_ALPHABET,
    ).forEach { (label, mode) ->
        SortItem(mokoStringResource(label), sortDescending.takeIf { sortingMode == mode }) { onItemSelected(mode) }
    }
}

@Composable
private fun DisplayPage(displayMode: Long, onItemSelected: (Long) -> Unit) {
    // There are only two display modes. If displayMode matches neither, both radios stay off.
    listOf(
        mokoStringResource(MR.strings.show_title) to Anime.EPISODE_DISPLAY_NAME,
        stringResource(R.string.show_episode_number) to Anime.EPISODE_DISPLAY_NUMBER,
    ).forEach { (label, mode) ->
        RadioRow(label, displayMode == mode) { onItemSelected(mode) }
    }
}

/**
 * A shared radio row. The whole padded row takes the click, and the radio's onClick is null, so
 * the radio only mirrors selected.
 */
@Composable
internal fun RadioRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, onClick = onClick).padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(label, Modifier.padding(start = 16.dp))
    }
}

/** Asks before the settings become the default for new titles. */
@Composable
internal fun SetAsDefaultDialog(onDismissRequest: () -> Unit, onConfirmed: () -> Unit) {
    // The confirm button calls onConfirmed first and then onDismissRequest. The caller's dismissal
    // therefore runs after a confirm as well as after a cancel.
    @Suppress("UNCHECKED_CAST")
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = ComposableSingletonsEpisodeSettingsDialog.`_lambda$_288507265` as @Composable () -> Unit,
        text = { Text(stringResource(R.string.confirm_set_as_default)) },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                (ComposableSingletonsEpisodeSettingsDialog.`lambda$1608472193` as @Composable () -> Unit)()
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onConfirmed()
                onDismissRequest()
            }) { Text(mokoStringResource(MR.strings.action_ok)) }
        },
    )
}

