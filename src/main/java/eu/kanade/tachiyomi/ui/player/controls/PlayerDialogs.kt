/*
 * Composes at most one player dialog, chosen by the current Dialogs value. None shows nothing.
 * EpisodeList shows the episode list, built from the list, index, formatter and callbacks passed
 * in. IntegerPicker shows a picker configured entirely from that instance's own fields, including
 * its change and dismiss callbacks. The episode-list parameters are used only by the EpisodeList
 * branch.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.player.Dialogs
import eu.kanade.tachiyomi.ui.player.controls.components.dialogs.EpisodeListDialog
import eu.kanade.tachiyomi.ui.player.controls.components.dialogs.IntegerPickerDialog
import java.time.format.DateTimeFormatter

@Composable
fun PlayerDialogs(
    dialogs: Dialogs,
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
    when (dialogs) {
        // Emitting nothing here means that switching the state to None removes any dialog that was
        // shown before.
        Dialogs.None -> Unit
        Dialogs.EpisodeList -> EpisodeListDialog(
            episodeNumber = episodeNumber,
            currentIndex = currentIndex,
            list = list,
            showCurrent = showCurrent,
            formatter = formatter,
            onEpisodeClick = onEpisodeClick,
            onEpisodeLongClick = onEpisodeLongClick,
            onFilter = onFilter,
            onDismiss = onDismiss,
        )

        is Dialogs.IntegerPicker -> IntegerPickerDialog(
            defaultValue = dialogs.defaultValue,
            minValue = dialogs.minValue,
            maxValue = dialogs.maxValue,
            step = dialogs.step,
            nameFormat = dialogs.nameFormat,
            title = dialogs.title,
            onChange = dialogs.onChange,
            onDismissRequest = dialogs.onDismissRequest,
        )
    }
}
