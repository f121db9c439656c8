/*
 * Builds the season list's settings dialog on the same tabbed frame and confirmation as the
 * episode settings, and provides three public page composables for filters, sort and display. The
 * dialog passes every value and callback to a page-content builder. Each of the five display
 * toggles is wrapped in a Boolean callback that names its own flag, so one onDisplayFlagChange
 * serves them all. The pages only read values and report changes; the caller stores them.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.presentation.components.TabbedDialog
import talnerio.domain.anime.SeasonDisplayMode
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.CheckboxItem
import tachiyomi.presentation.core.components.SortItem
import tachiyomi.presentation.core.components.TriStateItem
import tachiyomi.presentation.core.i18n.stringResource as mokoStringResource

/**
 * The season list's settings, from the seasons rail's settings button: the filters (downloaded, unseen, started,
 * completed, bookmarked, fillermarked), the sort and the display (the first commit's SeasonSettingsPageContent
 * draws each page); the menu's "Set as default" makes them the ones new titles start with.
 */
@Composable
fun SeasonSettingsDialog(
    onDismissRequest: () -> Unit,
    anime: Anime?,
    downloadedOnly: Boolean,
    onDownloadedChange: (TriState) -> Unit,
    onSortChange: (Long) -> Unit,
    onDisplayModeChange: (SeasonDisplayMode) -> Unit,
    onGridSizeChange: (Int) -> Unit,
    onUnseenChange: (TriState) -> Unit,
    onStartedChange: (TriState) -> Unit,
    onCompletedChange: (TriState) -> Unit,
    onBookmarkedChange: (TriState) -> Unit,
    onFillermarkedChange: (TriState) -> Unit,
    onDisplayFlagChange: (Long, Boolean) -> Unit,
    onProgressTypeChange: (Long) -> Unit,
    onSetAsDefault: () -> Unit,
) {
    // Saved state keeps the confirmation open across recreation. Confirming also clears it,
    // through the dismiss lambda.
    val showSetAsDefaultDialog = rememberSaveable { mutableStateOf(false) }
    if (showSetAsDefaultDialog.value) {
        SetAsDefaultDialog(onDismissRequest = { showSetAsDefaultDialog.value = false }, onConfirmed = onSetAsDefault)
    }
    // The menu is built with 0 here instead of the episode dialog's 1, and it is given the same
    // flag. Each display toggle becomes a call that names its flag. For example, unchecking
    // thumbnails calls onDisplayFlagChange(SEASON_USE_THUMBNAILS, false).
    @Suppress("UNCHECKED_CAST")
    TabbedDialog(
        onDismissRequest = onDismissRequest,
        tabTitles = listOf(
            mokoStringResource(MR.strings.action_filter),
            mokoStringResource(MR.strings.action_sort),
            mokoStringResource(MR.strings.action_display),
        ),
        tabOverflowMenuContent = (SettingsMenuItemContent(0, showSetAsDefaultDialog) as Any)
            as @Composable ColumnScope.(() -> Unit) -> Unit,
        content = (
            SeasonSettingsPageContent(
                anime, downloadedOnly, onDownloadedChange, onUnseenChange, onStartedChange, onCompletedChange,
                onBookmarkedChange, onFillermarkedChange, onSortChange, onDisplayModeChange, onGridSizeChange,
                { onDisplayFlagChange(Anime.SEASON_PREFER_GLOBAL, it) },
                { onDisplayFlagChange(Anime.SEASON_USE_THUMBNAILS, it) },
                { onDisplayFlagChange(Anime.SEASON_SHOW_PLAY, it) },
                { onDisplayFlagChange(Anime.SEASON_USE_ICONS, it) },
                { onDisplayFlagChange(Anime.SEASON_SHOW_DOWNLOADS, it) },
                onProgressTypeChange,
            ) as Any
            ) as @Composable (Int) -> Unit,
    )
}

/**
 * Shows six tri-state rows, each sending its filter's next state on a tap. A null download
 * callback makes the downloaded row do nothing, as on the episode filter page.
 */
@Composable
fun SeasonFilterPage(
    downloadFilter: TriState,
    onDownloadedChange: ((TriState) -> Unit)?,
    unseenFilter: TriState,
    onUnseenChange: (TriState) -> Unit,
    startedFilter: TriState,
    onStartedChange: (TriState) -> Unit,
    completedFilter: TriState,
    onCompletedChange: (TriState) -> Unit,
    bookmarkedFilter: TriState,
    onBookmarkedChange: (TriState) -> Unit,
    fillermarkedFilter: TriState,
    onFillermarkedChange: (TriState) -> Unit,
) {
    TriStateItem(mokoStringResource(MR.strings.label_downloaded), downloadFilter) { onDownloadedChange?.invoke(downloadFilter.next()) }
    TriStateItem(stringResource(R.string.filter_unseen), unseenFilter) { onUnseenChange(unseenFilter.next()) }
    TriStateItem(mokoStringResource(MR.strings.label_started), startedFilter) { onStartedChange(startedFilter.next()) }
    TriStateItem(mokoStringResource(MR.strings.completed), completedFilter) { onCompletedChange(completedFilter.next()) }
    TriStateItem(stringResource(R.string.filter_bookmarked), bookmarkedFilter) { onBookmarkedChange(bookmarkedFilter.next()) }
    TriStateItem(stringResource(R.string.filter_fillermarked), fillermarkedFilter) { onFillermarkedChange(fillermarkedFilter.next()) }
}

/** The season sorts: the chosen one shows its direction; picking it again turns it around. */
@Composable
fun SeasonSortPage(sortFlags: Long, sortDescending: Boolean, onSortChange: (Long) -> Unit) {
    // Only the first row has a shared string resource. The other two carry null, and the when
    // below picks the app's own string by sort value.
    listOf(
        MR.strings.sort_by_source to Anime.SEASON_SORT_SOURCE,
        null to Anime.SEASON_SORT_SEASON,
        null to Anime.SEASON_SORT_ALPHABET,
    ).forEach { (label, sort) ->
        val text = when {
            label != null -> mokoStringResource(label)
            sort == Anime.SEASON_SORT_SEASON -> stringResource(R.string.sort_by_season_number)
            else -> stringResource(R.string.sort_by_title)
        }
        // Only the row equal to sortFlags shows a direction. For example, with sortFlags set to
        // SEASON_SORT_ALPHABET and sortDescending true, the title row gets true and the other two
        // get null.
        SortItem(text, sortDescending.takeIf { sortFlags == sort }) { onSortChange(sort) }
    }
}

/**
 * Shows four layout radios, then a grid-size slider for the grid layouts only, then six
 * checkboxes. Every control reports through its own callback and changes nothing itself.
 */
@Composable
fun SeasonDisplayPage(
    mode: SeasonDisplayMode,
    onGridModeChange: (SeasonDisplayMode) -> Unit,
    size: Int,
    onGridSizeChange: (Int) -> Unit,
    alwaysPreferGlobal: Boolean,
    onAlwaysPreferGlobalChange: (Boolean) -> Unit,
    useEpisodeThumbnails: Boolean,
    onUseEpisodeThumbnailsChange: (Boolean) -> Unit,
    showPlay: Boolean,
    onShowPlayChange: (Boolean) -> Unit,
    useIcons: Boolean,
    onUseIconsChange: (Boolean) -> Unit,
    showDownloads: Boolean,
    onShowDownloadsChange: (Boolean) -> Unit,
    progressType: Long,
    onProgressTypeChange: (Long) -> Unit,
) {
    listOf(
        MR.strings.action_display_grid to SeasonDisplayMode.CompactGrid,
        MR.strings.action_display_comfortable_grid to SeasonDisplayMode.ComfortableGrid,
        MR.strings.action_display_cover_only_grid to SeasonDisplayMode.CoverOnlyGrid,
        MR.strings.action_display_list to SeasonDisplayMode.List,
    ).forEach { (label, value) -> RadioRow(mokoStringResource(label), mode == value) { onGridModeChange(value) } }
    // The list layout has no columns, so the size label and slider are hidden for it.
    if (mode != SeasonDisplayMode.List) {
        Text(stringResource(R.string.season_grid_size) + ": " + size, Modifier.padding(horizontal = 24.dp))
        // A range of 0 to 7 with 6 steps gives eight stops, one at each whole number from 0 to 7.
        // The label above shows the size as it was passed in.
        Slider(
            value = size.toFloat(),
            onValueChange = { onGridSizeChange(it.toInt()) },
            valueRange = 0f..7f,
            steps = 6,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        )
    }
    // Each checkbox sends the opposite of what it shows, so a tap flips the caller's value.
    CheckboxItem(stringResource(R.string.season_prefer_global), alwaysPreferGlobal) { onAlwaysPreferGlobalChange(!alwaysPreferGlobal) }
    CheckboxItem(stringResource(R.string.season_use_thumbnails), useEpisodeThumbnails) { onUseEpisodeThumbnailsChange(!useEpisodeThumbnails) }
    CheckboxItem(stringResource(R.string.season_show_play), showPlay) { onShowPlayChange(!showPlay) }
    CheckboxItem(stringResource(R.string.season_use_icons), useIcons) { onUseIconsChange(!useIcons) }
    CheckboxItem(stringResource(R.string.season_show_downloads), showDownloads) { onShowDownloadsChange(!showDownloads) }
    // Progress type acts as on or off here: any non-zero value counts as checked. A current 0
    // sends SEASON_TITLE_NUMBER, and any other value sends 0.
    CheckboxItem(stringResource(R.string.season_title_number), progressType != 0L) {
        onProgressTypeChange(if (progressType != 0L) 0L else Anime.SEASON_TITLE_NUMBER)
    }
}
