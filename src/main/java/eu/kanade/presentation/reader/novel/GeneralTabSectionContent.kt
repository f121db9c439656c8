/*
 * Builds the composable bodies of the novel reader's general settings section and its
 * text-to-speech section, each returned as a ColumnScope lambda that the caller places inside a
 * column. Each widget reads its shown state from the NovelReaderSettings value passed in. Every
 * change goes through updateNovelReaderSetting with the same preferences, perSourceOverride flag,
 * sourceId and onSettingChanged callback, plus a block that copies the settings with one field
 * replaced. The lambda captures the settings it was built with, so the widgets show new values
 * only when the caller builds the content again from newer settings. Sliders convert between
 * stored units and displayed units, and the end-pause slider appears only for some chapter-end
 * behaviors.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import eu.kanade.presentation.more.settings.widget.EditTextPreferenceWidget
import eu.kanade.presentation.more.settings.widget.ListPreferenceWidget
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.collections.immutable.PersistentMap
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.math.roundToInt

/**
 * Section content of the general tab: reader toggles, auto-scroll options and custom CSS/JS.
 */
fun generalSettingsSectionContent(
    settings: NovelReaderSettings,
    perSourceOverride: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
    onSettingChanged: () -> Unit,
    chapterEndBehaviorEntries: PersistentMap<NovelAutoScrollChapterEndBehavior, String>,
): @Composable ColumnScope.() -> Unit = {
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_volume_buttons),
        subtitle = stringResource(AYMR.strings.novel_reader_volume_buttons_summary),
        checked = settings.useVolumeButtons,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The block is called on the settings receiver and returns a copy with only this
                // field changed, so every other field keeps its value; the same shape repeats for
                // each widget below.
                copy(useVolumeButtons = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_vertical_seekbar),
        checked = settings.verticalSeekbar,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(verticalSeekbar = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_prefetch_next_chapter),
        subtitle = stringResource(AYMR.strings.novel_reader_prefetch_next_chapter_summary),
        checked = settings.prefetchNextChapter,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(prefetchNextChapter = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_fullscreen),
        subtitle = stringResource(AYMR.strings.novel_reader_fullscreen_summary),
        checked = settings.fullScreenMode,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(fullScreenMode = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_keep_screen_on),
        subtitle = stringResource(AYMR.strings.novel_reader_keep_screen_on_summary),
        checked = settings.keepScreenOn,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(keepScreenOn = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_show_scroll_percentage),
        checked = settings.showScrollPercentage,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(showScrollPercentage = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_show_battery_time),
        checked = settings.showBatteryAndTime,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(showBatteryAndTime = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_show_kindle_info_block),
        subtitle = stringResource(AYMR.strings.novel_reader_show_kindle_info_block_summary),
        checked = settings.showKindleInfoBlock,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // Only showKindleInfoBlock changes here, so turning the block off leaves
                // showTimeToEnd and showWordCount stored as they were, and they show their old
                // state again when the block is turned back on.
                copy(showKindleInfoBlock = value)
            }
        },
    )
    // Time-to-end and word count are only editable while the info block is shown
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_show_time_to_end),
        checked = settings.showTimeToEnd,
        enabled = settings.showKindleInfoBlock,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The switch still shows the stored value while it is disabled, because checked
                // reads the setting regardless of enabled.
                copy(showTimeToEnd = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_show_word_count),
        checked = settings.showWordCount,
        enabled = settings.showKindleInfoBlock,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(showWordCount = value)
            }
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_bionic_reading),
        checked = settings.bionicReading,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                copy(bionicReading = value)
            }
        },
    )
    ListPreferenceWidget(
        value = settings.autoScrollChapterEndBehavior,
        title = stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_behavior),
        subtitle = chapterEndBehaviorEntries[settings.autoScrollChapterEndBehavior],
        icon = null,
        entries = chapterEndBehaviorEntries,
        onValueChange = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The subtitle is looked up in the same map that supplies the entries, so a
                // behavior that is not a key in chapterEndBehaviorEntries gives a null subtitle.
                // Choosing StopAtEnd removes the pause slider below on the next build, but
                // autoScrollEndPauseMs keeps its stored value.
                copy(autoScrollChapterEndBehavior = value)
            }
        },
    )
    SwitchPreferenceWidget(
        checked = settings.autoScrollAdaptiveDelay,
        title = stringResource(AYMR.strings.novel_reader_auto_scroll_adaptive_delay),
        subtitle = stringResource(AYMR.strings.novel_reader_auto_scroll_adaptive_delay_summary),
        icon = null,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // This toggle is written separately from the chapter-end behavior, so it keeps its
                // value whichever behavior is chosen.
                copy(autoScrollAdaptiveDelay = value)
            }
        },
    )
    if (settings.autoScrollChapterEndBehavior != NovelAutoScrollChapterEndBehavior.StopAtEnd) {
        // The format string is resolved here in the composable scope, once per build, so the plain
        // formatter lambda can use it without calling stringResource itself.
        val pauseValueFormat = stringResource(AYMR.strings.novel_reader_auto_scroll_end_pause_value)
        // Pause is stored in milliseconds and shown in seconds
        LnReaderSliderRow(
            stringResource(AYMR.strings.novel_reader_auto_scroll_end_pause),
            { seconds -> pauseValueFormat.format(seconds) },
            (settings.autoScrollEndPauseMs / 1000f).coerceIn(0f, 10f),
            0f..10f,
            9,
            true,
            { seconds ->
                updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                    // Writing converts back to whole milliseconds, e.g. 2.5 seconds becomes 2500
                    // and 0.3333 seconds becomes 333. Reading clamps to 0 to 10 seconds only for
                    // display, so a stored 15000 shows as 10 but is not rewritten until the slider
                    // moves.
                    copy(autoScrollEndPauseMs = (seconds * 1000f).roundToInt().toLong())
                }
            },
        )
    }
    LnReaderSliderRow(
        stringResource(AYMR.strings.novel_reader_auto_scroll_speed),
        { speed -> speed.roundToInt().toString() },
        intervalToAutoScrollSpeed(settings.autoScrollInterval),
        1f..100f,
        98,
        true,
        { speed ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The slider works on a 1 to 100 speed scale while the setting holds an interval,
                // so the value is converted to speed for display and back to an interval on each
                // change through the two helper functions.
                copy(autoScrollInterval = autoScrollSpeedToInterval(speed))
            }
        },
    )
    LnReaderSliderRow(
        stringResource(AYMR.strings.novel_reader_auto_scroll_offset),
        { offset -> offset.roundToInt().toString() },
        settings.autoScrollOffset.toFloat(),
        0f..2000f,
        1999,
        true,
        { offset ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The offset is stored as an Int, so the float from the slider is rounded, e.g.
                // 150.6 becomes 151. The display formatter rounds the same way, so the label
                // matches what gets stored.
                copy(autoScrollOffset = offset.roundToInt())
            }
        },
    )
    EditTextPreferenceWidget(
        stringResource(AYMR.strings.novel_reader_custom_css),
        stringResource(AYMR.strings.novel_reader_custom_css_hint),
        null,
        settings.customCSS,
        { newValue ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The CSS text is saved as entered, including an empty string or several lines,
                // since singleLine is false.
                copy(customCSS = newValue)
            }
            // The callback returns true after saving, for every value entered, whatever the text
            // is.
            true
        },
        singleLine = false,
    )
    EditTextPreferenceWidget(
        stringResource(AYMR.strings.novel_reader_custom_js),
        stringResource(AYMR.strings.novel_reader_custom_js_hint),
        null,
        settings.customJS,
        { newValue ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The script text is stored the same way as the CSS above: the whole text as
                // entered, with no trimming.
                copy(customJS = newValue)
            }
            // As with the CSS field, true is returned after every save.
            true
        },
        singleLine = false,
    )
}

/**
 * Section content of the TTS placement: the text-to-speech toggle.
 */
internal fun ttsSettingsSectionContent(
    snapshot: NovelReaderTtsSettingsPlacementSnapshot,
    settings: NovelReaderSettings,
    perSourceOverride: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
    onSettingChanged: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_tts_enabled),
        subtitle = stringResource(AYMR.strings.novel_reader_tts_enabled_summary),
        checked = settings.ttsEnabled,
        onCheckedChanged = { value ->
            updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
                // The text-to-speech toggle is written through the same update path as the general
                // tab, using the same flag, source id and change callback.
                copy(ttsEnabled = value)
            }
        },
    )
}
