/*
 * Shows the reader settings as a three-tab dialog; the selected index picks one page composable
 * inside a scrolling column. The reading-mode page goes through ReaderSettingsScreenModel for the
 * manga's own mode and orientation, while the other two pages write ReaderPreferences directly.
 * CheckRow binds one Boolean preference to a checkbox row, reading it as state and writing each
 * toggle at once. Choosing the filter tab hides the reader menus, and every way of closing runs
 * onShowMenus first.
 */
package eu.kanade.presentation.reader.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.reader.SelectionColumn
import eu.kanade.presentation.reader.ReaderOrientationsWithoutDefault
import eu.kanade.presentation.reader.ReadingModesWithoutDefault
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState

/**
 * Positions matter: indices 0, 1 and 2 must line up with the when in ReaderSettingsDialog and with
 * the index == 2 check that hides the menus.
 */
private val tabTitles = listOf(MR.strings.pref_category_reading_mode, MR.strings.pref_category_general, MR.strings.pref_custom_color_filter)

/**
 * The reader's settings: the manga's reading mode, orientation and crop borders; the general
 * display settings; the colour filter. The menus hide while the filter tab shows the page
 * ([onHideMenus]) and come back when the dialog closes ([onShowMenus]).
 */
@Composable
fun ReaderSettingsDialog(
    onDismissRequest: () -> Unit,
    onShowMenus: () -> Unit,
    onHideMenus: () -> Unit,
    screenModel: ReaderSettingsScreenModel,
) {
    // RememberSaveable keeps the chosen tab across configuration changes; a new dialog opens on
    // the reading-mode tab.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Used both by back or outside dismissal and by the Close button, so the menus come back
    // whichever way the dialog closes.
    val dismiss = {
        onShowMenus()
        onDismissRequest()
    }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(MR.strings.action_close)) } },
        text = {
            Column {
                PrimaryTabRow(selectedTabIndex = tab) {
                    tabTitles.forEachIndexed { index, title ->
                        Tab(
                            selected = tab == index,
                            onClick = {
                                tab = index
                                if (index == 2) onHideMenus()
                            },
                            text = { Text(stringResource(title)) },
                        )
                    }
                }
                Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 8.dp)) {
                    when (tab) {
                        0 -> ReadingModePage(screenModel)
                        1 -> GeneralPage(screenModel.preferences)
                        else -> ColorFilterPage(screenModel.preferences)
                    }
                }
            }
        },
    )
}

@Composable
private fun ReadingModePage(screenModel: ReaderSettingsScreenModel) {
    // ReaderState is collected only to get state.manga as the key for the remembers below.
    val state by screenModel.readerState.collectAsState()
    // Read through the state so that a change shows at once.
    val readingMode = remember(state.manga) { screenModel.mangaReadingMode() }
    val orientation = remember(state.manga) { screenModel.mangaOrientation() }
    Text(stringResource(MR.strings.pref_category_reading_mode))
    // The chosen option goes to screenModel.onChangeReadingMode; each label comes from the mode's
    // stringRes.
    SelectionColumn(ReadingModesWithoutDefault, readingMode, { it.stringRes }, screenModel.onChangeReadingMode)
    Text(stringResource(MR.strings.pref_rotation_type), Modifier.padding(top = 8.dp))
    SelectionColumn(ReaderOrientationsWithoutDefault, orientation, { it.stringRes }, screenModel.onChangeOrientation)
    // Pager and webtoon keep their own crop setting.
    val store = screenModel.preferences.preferenceStore
    // Example: a manga left on DEFAULT resolves through the global defaultReadingMode flag,
    // otherwise through its own flagValue. A Pager type then reads "crop_borders" and any other
    // type reads "crop_borders_webtoon"; both are off when unset.
    val isPager = ReadingMode.fromPreference(
        if (readingMode == ReadingMode.DEFAULT) screenModel.preferences.defaultReadingMode().get() else readingMode.flagValue,
    ).type is ReadingMode.ViewerType.Pager
    CheckRow(MR.strings.pref_crop_borders, store.getBoolean(if (isPager) "crop_borders" else "crop_borders_webtoon", false))
}

@Composable
private fun GeneralPage(preferences: ReaderPreferences) {
    val store = preferences.preferenceStore
    CheckRow(MR.strings.pref_fullscreen, preferences.fullscreen())
    // Page number and reading-mode display are read from the store by key, and both default to
    // shown (true).
    CheckRow(MR.strings.pref_show_page_number, store.getBoolean("pref_show_page_number_key", true))
    CheckRow(MR.strings.pref_show_reading_mode, store.getBoolean("pref_show_reading_mode", true))
    CheckRow(MR.strings.pref_flash_page, preferences.flashOnPageChange())
}

@Composable
private fun ColorFilterPage(preferences: ReaderPreferences) {
    // The filter switch defaults to off; the mode list below shows whether or not the filter is
    // on.
    CheckRow(MR.strings.pref_custom_color_filter, preferences.preferenceStore.getBoolean("pref_color_filter_key", false))
    Text(stringResource(MR.strings.pref_color_filter_mode), Modifier.padding(top = 8.dp))
    // The mode is stored as an index into ColorFilterMode. The options are its indices, each label
    // is the first component of its entry, and choosing an option writes the index back.
    val mode by preferences.colorFilterMode().collectAsState()
    val modes = ReaderPreferences.ColorFilterMode.indices.toList()
    SelectionColumn(modes, mode, { ReaderPreferences.ColorFilterMode[it].first }, preferences.colorFilterMode()::set)
}

@Composable
private fun CheckRow(title: StringResource, preference: Preference<Boolean>) {
    val checked by preference.collectAsState()
    // The whole row is the toggle target: preference.set writes the flipped value, and
    // collectAsState redraws the box.
    Row(
        Modifier.fillMaxWidth().toggleable(checked) { preference.set(it) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onCheckedChange makes the Checkbox display only, so a tap is handled once, by the
        // row's toggleable.
        Checkbox(checked = checked, onCheckedChange = null)
        Text(stringResource(title), Modifier.padding(start = 12.dp))
    }
}
