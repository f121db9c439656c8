/*
 * Builds the general tab of the novel reader settings as a stack of preference rows inside the
 * caller's Column. Each row reads its shown value from the NovelReaderSettings snapshot. Each row
 * writes changes through a GeneralTabChangeHandler, built from the same preferences, enableFlag,
 * settingsVersion and onSettingChanged plus a lambda that sets one preference. Page-mode rows
 * appear only while page reading is on, the book-flip rows only for the BOOK_FLIP transition, and
 * the tuning sliders only when showPageTurnTuning is set and the caller-owned tuningExpanded state
 * is true. Slider positions map to enum values through option lists, and the text comes from the
 * caller's label maps.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.more.settings.widget.ListPreferenceWidget
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.collections.immutable.PersistentMap
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.math.roundToInt

/**
 * Declared on ColumnScope, so every widget is emitted straight into the caller's column. Shown
 * values come from settings while writes go to preferences, so a row changes on screen only once
 * the caller passes an updated settings object.
 */
@Composable
internal fun androidx.compose.foundation.layout.ColumnScope.GeneralTabNovelSettingsContent(
    settings: NovelReaderSettings,
    enableFlag: Boolean,
    preferences: NovelReaderPreferences,
    settingsVersion: Long,
    onSettingChanged: () -> Unit,
    pageTransitionStyleLabels: PersistentMap<NovelPageTransitionStyle, String>,
    activationZoneLabels: PersistentMap<NovelPageTurnActivationZone, String>,
    showPageTurnTuning: Boolean,
    pageTurnSpeedLabels: PersistentMap<NovelPageTurnSpeed, String>,
    pageTurnIntensityLabels: PersistentMap<NovelPageTurnIntensity, String>,
    pageTurnShadowIntensityLabels: PersistentMap<NovelPageTurnShadowIntensity, String>,
    tuningExpanded: MutableState<Boolean>,
    availability: RendererSettingsAvailability,
) {
    // The page-mode switch is always shown; when settings.pageReader is false, every row in the
    // following block is skipped on that composition.
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_page_mode),
        subtitle = stringResource(AYMR.strings.novel_reader_page_mode_summary),
        checked = settings.pageReader,
        onCheckedChanged = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, value ->
            preference.pageReader().set(value)
        },
    )
    if (settings.pageReader) {
        SwitchPreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_show_page_chapter_title),
            subtitle = stringResource(AYMR.strings.novel_reader_show_page_chapter_title_summary),
            checked = settings.showPageChapterTitle,
            onCheckedChanged = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, value ->
                preference.showPageChapterTitle().set(value)
            },
        )
        // Read once so the list value and the subtitle key below start from the same style.
        val pageTransitionStyle = settings.pageTransitionStyle
        // BOOK is labelled as CURL in the subtitle
        val savedPageTransitionStyle = if (pageTransitionStyle == NovelPageTransitionStyle.BOOK) {
            // The substitution affects only the subtitle lookup key.
            NovelPageTransitionStyle.CURL
        } else {
            pageTransitionStyle
        }
        // The list still receives the raw style as its value, so BOOK stays selected as BOOK. If
        // the label map has no key for the looked-up style, orEmpty gives a blank subtitle instead
        // of null.
        ListPreferenceWidget(
            value = pageTransitionStyle,
            title = stringResource(AYMR.strings.novel_reader_page_transition_style),
            subtitle = pageTransitionStyleLabels[savedPageTransitionStyle].orEmpty(),
            icon = null,
            entries = pageTransitionStyleLabels,
            onValueChange = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, value ->
                preference.pageTransitionStyle().set(value)
            },
        )
        if (settings.pageTransitionStyle == NovelPageTransitionStyle.BOOK_FLIP) {
            // Fetched once per composition so the label lambda, the range and the step count all
            // use the same entry count.
            val bookFlipSpeedEntries = novelBookFlipAnimationSpeedEntries()
            // The slider works in indices: with n entries the range is 0..n-1 and steps is n-2
            // inner stops. For n = 5 it snaps to 0, 1, 2, 3 and 4. The label rounds and clamps the
            // index before taking the text from the map's values in iteration order. The stored
            // value comes from novelBookFlipAnimationSpeedSliderOptions at the rounded index, so a
            // label and the saved speed correspond only when both lists share one order.
            LnReaderSliderRow(
                title = stringResource(AYMR.strings.novel_reader_book_flip_animation_speed),
                value = novelBookFlipAnimationSpeedSliderIndex(settings.bookFlipAnimationSpeed),
                label = { index -> bookFlipSpeedEntries.values.toList()[index.roundToInt().coerceIn(0, bookFlipSpeedEntries.size - 1)] },
                valueRange = 0f..(bookFlipSpeedEntries.size - 1).toFloat(),
                steps = bookFlipSpeedEntries.size - 2,
                onChange = GeneralTabChangeHandler(
                    preferences = preferences,
                    enableFlag = enableFlag,
                    settingsVersion = settingsVersion,
                    onSettingChanged = onSettingChanged,
                    apply = { preference, index ->
                        preference.bookFlipAnimationSpeed().set(
                            novelBookFlipAnimationSpeedSliderOptions[index.roundToInt()],
                        )
                    },
                ),
            )
            // The range and steps are sized from activationZoneLabels, but both the label and the
            // write index novelPageTurnActivationZoneSliderOptions. Those two must therefore have
            // the same length for every stop to resolve. resolveSliderIndex turns the saved zone
            // back into a slider position. A zone missing from the label map yields a null label.
            LnReaderSliderRow(
                title = stringResource(AYMR.strings.novel_reader_page_turn_activation_zone),
                value = resolveSliderIndex(
                    novelPageTurnActivationZoneSliderOptions,
                    settings.pageTurnActivationZone,
                ),
                label = { index ->
                    activationZoneLabels[novelPageTurnActivationZoneSliderOptions[index.roundToInt()]]
                },
                valueRange = 0f..(activationZoneLabels.size - 1).toFloat(),
                steps = activationZoneLabels.size - 2,
                onChange = GeneralTabChangeHandler(
                    preferences = preferences,
                    enableFlag = enableFlag,
                    settingsVersion = settingsVersion,
                    onSettingChanged = onSettingChanged,
                    apply = { preference, index ->
                        preference.pageTurnActivationZone().set(
                            novelPageTurnActivationZoneSliderOptions[index.roundToInt()],
                        )
                    },
                ),
            )
        }
        // The tuning section depends only on the caller's flag, not on the chosen transition
        // style, but it is still inside the page-mode block.
        if (showPageTurnTuning) {
            // The subtitle condenses all four current tuning values into one line using their
            // label maps. Clicking flips the caller-owned tuningExpanded state, which both swaps
            // the chevron and shows or hides the sliders below on the next composition.
            TextPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_page_turn_tuning),
                subtitle = novelPageTurnTuningSummary(
                    settings.pageTurnSpeed,
                    settings.pageTurnIntensity,
                    settings.pageTurnShadowIntensity,
                    settings.pageTurnActivationZone,
                    pageTurnSpeedLabels,
                    pageTurnIntensityLabels,
                    pageTurnShadowIntensityLabels,
                    activationZoneLabels,
                ),
                widget = {
                    Icon(
                        imageVector = if (tuningExpanded.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                },
                onPreferenceClick = { tuningExpanded.value = !tuningExpanded.value },
            )
            // Collapsed by default only if the caller's state starts false; the state lives
            // outside this function, so it survives recomposition here.
            if (tuningExpanded.value) {
                // This follows the same index pattern as the sliders above. With 3 speed labels
                // the range is 0f..2f and steps is 1, giving stops 0, 1 and 2. A value of 1.4
                // rounds to index 1, and novelPageTurnSpeedSliderOptions[1] is written.
                LnReaderSliderRow(
                    title = stringResource(AYMR.strings.novel_reader_page_turn_speed),
                    value = resolveSliderIndex(
                        novelPageTurnSpeedSliderOptions,
                        settings.pageTurnSpeed,
                    ),
                    label = { index -> pageTurnSpeedLabels[novelPageTurnSpeedSliderOptions[index.roundToInt()]] },
                    valueRange = 0f..(pageTurnSpeedLabels.size - 1).toFloat(),
                    steps = pageTurnSpeedLabels.size - 2,
                    onChange = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, index ->
                        preference.pageTurnSpeed()
                            .set(novelPageTurnSpeedSliderOptions[index.roundToInt()])
                    },
                )
                // The intensity slider has its range sized from pageTurnIntensityLabels and
                // indexes novelPageTurnIntensitySliderOptions, so the two need equal lengths.
                LnReaderSliderRow(
                    title = stringResource(AYMR.strings.novel_reader_page_turn_intensity),
                    value = resolveSliderIndex(
                        novelPageTurnIntensitySliderOptions,
                        settings.pageTurnIntensity,
                    ),
                    label = { index -> pageTurnIntensityLabels[novelPageTurnIntensitySliderOptions[index.roundToInt()]] },
                    valueRange = 0f..(pageTurnIntensityLabels.size - 1).toFloat(),
                    steps = pageTurnIntensityLabels.size - 2,
                    onChange = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, index ->
                        preference.pageTurnIntensity()
                            .set(novelPageTurnIntensitySliderOptions[index.roundToInt()])
                    },
                )
                // The shadow slider follows the same rule: pageTurnShadowIntensityLabels and
                // novelPageTurnShadowIntensitySliderOptions must have equal lengths.
                LnReaderSliderRow(
                    title = stringResource(AYMR.strings.novel_reader_page_turn_shadow_intensity),
                    value = resolveSliderIndex(
                        novelPageTurnShadowIntensitySliderOptions,
                        settings.pageTurnShadowIntensity,
                    ),
                    label = { index ->
                        pageTurnShadowIntensityLabels[novelPageTurnShadowIntensitySliderOptions[index.roundToInt()]]
                    },
                    valueRange = 0f..(pageTurnShadowIntensityLabels.size - 1).toFloat(),
                    steps = pageTurnShadowIntensityLabels.size - 2,
                    onChange = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, index ->
                        preference.pageTurnShadowIntensity()
                            .set(novelPageTurnShadowIntensitySliderOptions[index.roundToInt()])
                    },
                )
                // This is the same activation-zone row as under BOOK_FLIP and writes the same
                // preference. With BOOK_FLIP selected and tuning expanded, both rows are shown and
                // both follow the saved zone once the caller passes the new settings.
                LnReaderSliderRow(
                    title = stringResource(AYMR.strings.novel_reader_page_turn_activation_zone),
                    value = resolveSliderIndex(
                        novelPageTurnActivationZoneSliderOptions,
                        settings.pageTurnActivationZone,
                    ),
                    label = { index ->
                        activationZoneLabels[novelPageTurnActivationZoneSliderOptions[index.roundToInt()]]
                    },
                    valueRange = 0f..(activationZoneLabels.size - 1).toFloat(),
                    steps = activationZoneLabels.size - 2,
                    onChange = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, index ->
                        preference.pageTurnActivationZone()
                            .set(novelPageTurnActivationZoneSliderOptions[index.roundToInt()])
                    },
                )
            }
        }
    }
    // The renderer switches sit outside the page-mode block, so they appear whether or not page
    // mode is on. availability decides whether this switch can be toggled, and its reason is
    // handed to rendererSubtitle together with the summary text.
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_prefer_webview_renderer),
        subtitle = rendererSubtitle(
            stringResource(AYMR.strings.novel_reader_prefer_webview_renderer_summary),
            availability.preferWebViewReason,
        ),
        checked = settings.preferWebViewRenderer,
        enabled = availability.preferWebViewEnabled,
        onCheckedChanged = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, value ->
            preference.preferWebViewRenderer().set(value)
        },
    )
    // This switch has its own enabled flag and reason from availability, independent of the
    // WebView switch above, and writes only richNativeRendererExperimental.
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_rich_native_renderer_experimental),
        subtitle = rendererSubtitle(
            stringResource(AYMR.strings.novel_reader_rich_native_renderer_experimental_summary),
            availability.richNativeReason,
        ),
        checked = settings.richNativeRendererExperimental,
        enabled = availability.richNativeEnabled,
        onCheckedChanged = GeneralTabChangeHandler(preferences, enableFlag, settingsVersion, onSettingChanged) { preference, value ->
            preference.richNativeRendererExperimental().set(value)
        },
    )
}
