/*
 * Builds the novel reader's general settings panel as one scrolling column of collapsible
 * sections: reading behaviour, gestures, selected-text translation, text-to-speech and advanced
 * options. Each control shows a value from the passed-in settings snapshot. Most controls write
 * back through the local update helper, which sends the new value either to the per-source
 * override for sourceId or to the global preference, depending on isEditingSource. The panel never
 * changes settings itself, so a change only appears once the caller recomposes it with a new
 * settings value. isWebView and isPageMode decide which controls are shown or enabled, and
 * NovelReaderAccordionSection draws each section's clickable header and its animated body.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.widget.EditTextPreferenceWidget
import eu.kanade.presentation.more.settings.widget.ListPreferenceWidget
import eu.kanade.presentation.more.settings.widget.PreferenceWidget
import eu.kanade.presentation.more.settings.widget.SliderPreferenceWidget
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPreferredReaderRenderer
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelSourceSettingsOverride
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource

/**
 * settings holds the values to display, preferences is where writes go, and sourceId picks the
 * override that is edited while isEditingSource is true. onClick is only invoked after the
 * preferred renderer changes.
 */
@Composable
fun GeneralTab(
    settings: NovelReaderSettings,
    sourceId: Long,
    isWebView: Boolean,
    isPageMode: Boolean,
    isEditingSource: Boolean,
    preferences: NovelReaderPreferences,
    onClick: () -> Unit,
) {
    // Remembered with three keys, so the availability is recomputed when page mode, WebView mode
    // or bionic reading changes. Its flags decide whether text selection can be edited and whether
    // the bionic reading switch appears at all.
    val rendererSettingsAvailability =
        remember(isPageMode, isWebView, settings.bionicReading) {
            resolveRendererSettingsAvailability(
                isPageMode = isPageMode,
                isWebView = isWebView,
                bionicReading = settings.bionicReading,
            )
        }
    // Gesture lists are editable only in scroll mode with swipe gestures on. For example,
    // swipeGestures = true with isPageMode = true gives false, and every list in the gestures
    // section is disabled.
    val gesturesEnabled = remember(settings.swipeGestures, isPageMode) {
        settings.swipeGestures && !isPageMode
    }
    // These label maps are not remembered, so they are rebuilt on every composition. The
    // chapter-end map is @Composable because it reads string resources.
    val pageTransitionStyleLabels = novelPageTransitionStyleEntries()
    val autoScrollChapterEndBehaviorLabels = novelAutoScrollChapterEndBehaviorEntries()
    // Each slider's label table is built from the same options object that is later passed to its
    // NovelPageTurnSlider. The table is then looked up by the current stored value.
    val pageTurnSpeedLabels =
        novelPageTurnSpeedSliderOptions.resolveSliderEntries()
    val pageTurnIntensityLabels =
        novelPageTurnIntensitySliderOptions.resolveSliderEntries()
    val pageTurnShadowIntensityLabels =
        novelPageTurnShadowIntensitySliderOptions.resolveSliderEntries()
    val pageTurnActivationZoneLabels =
        novelPageTurnActivationZoneSliderOptions.resolveSliderEntries()
    // Remembered per ttsEnabled value. enabledByDefault picks the TTS switch subtitle, and
    // advancedControlsVisible gates the sleep-timer controls.
    val ttsPlacementSnapshot =
        remember(settings.ttsEnabled) {
            NovelReaderTtsSettingsPlacementSnapshot(settings.ttsEnabled)
        }
    // Page-turn tuning only applies when the page reader uses the page-turn renderer
    val pageTurnRendererActive =
        settings.pageReader &&
            resolvePageTransitionEngine(settings.pageTransitionStyle) == NovelPageTransitionEngine.PAGE_TURN_RENDERER
    // Starts expanded, and is keyed on pageReader and pageTransitionStyle. A change to either key
    // throws away the saved state, so the section opens again after a switch of reader or
    // transition style.
    var readingBehaviorExpanded by
        rememberSaveable(settings.pageReader, settings.pageTransitionStyle) {
            mutableStateOf(true)
        }
    // The other sections start collapsed and are keyed on sourceId. Opening the panel for a
    // different source closes them again, while rotation or process recreation keeps their state.
    var gesturesExpanded by rememberSaveable(sourceId) { mutableStateOf(false) }
    var translationExpanded by rememberSaveable(sourceId) { mutableStateOf(false) }
    var ttsExpanded by rememberSaveable(sourceId) { mutableStateOf(false) }
    var advancedExpanded by rememberSaveable(sourceId) { mutableStateOf(false) }
    // remember has no keys here, so both family sets are fixed for as long as this composable
    // stays in the composition. Only globalOnlyFamilies is read in this file.
    val surfaceStrategy =
        remember {
            NovelReaderSettingsSurfaceStrategy(
                setOf(
                    NovelReaderSettingsFamily.SOURCE_ALIGNMENT_POLICY,
                    NovelReaderSettingsFamily.CHAPTER_CACHE_POLICY,
                ),
                setOf(
                    NovelReaderSettingsFamily.LIVE_TEXT_STYLING,
                    NovelReaderSettingsFamily.RENDERER_TUNING,
                ),
            )
        }

    // Writes to the source override when editing a source, otherwise to the global preference
    fun <T> update(value: T, updateSource: (NovelSourceSettingsOverride, T) -> NovelSourceSettingsOverride, updateGlobal: (T) -> Unit) {
        // Generic over the value type: each control passes a copy lambda for the override and a
        // setter for the global preference, and exactly one of them runs. For example, toggling
        // fullscreen to true while editing a source runs updateSourceOverride(sourceId) {
        // it.copy(fullscreen = true) } and leaves the global preference untouched.
        if (isEditingSource) {
            preferences.updateSourceOverride(sourceId) { updateSource(it, value) }
        } else {
            // updateGlobal may do more than one write. The page transition style setter can also
            // switch the page reader on.
            updateGlobal(value)
        }
    }

    // Appends a localized reason to a base subtitle when a renderer setting is disabled. A null
    // reason returns the base text unchanged.
    @Composable
    fun rendererSubtitle(base: String, reason: RendererSettingDisableReason?): String {
        val availabilitySummary =
            when (reason) {
                null -> null
                RendererSettingDisableReason.PAGE_MODE ->
                    stringResource(AYMR.strings.novel_reader_renderer_disabled_page_mode_summary)
                RendererSettingDisableReason.WEBVIEW -> stringResource(AYMR.strings.novel_reader_renderer_disabled_webview_summary)
                RendererSettingDisableReason.BIONIC -> stringResource(AYMR.strings.novel_reader_renderer_disabled_bionic_summary)
            }
        // For example, base "Cache" with reason WEBVIEW gives "Cache" followed by a newline and
        // the WebView-disabled summary, so the reason appears as a second subtitle line.
        return if (availabilitySummary == null) {
            base
        } else {
            "$base\n$availabilitySummary"
        }
    }

    // verticalScroll makes the whole panel scroll as one unit. The spacing here separates the
    // title, the scope texts and each accordion section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(MaterialTheme.padding.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.medium),
    ) {
        Text(
            text = stringResource(AYMR.strings.novel_reader_settings_title),
            style = MaterialTheme.typography.titleMedium,
        )

        // The switch shows isEditingSource rather than the stored overrideEnabled value. It only
        // appears to move once the caller passes a new isEditingSource. The write always goes to
        // this source's override, whatever the current editing scope.
        SwitchPreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_override_source),
            subtitle = stringResource(AYMR.strings.novel_reader_override_summary),
            checked = isEditingSource,
            onCheckedChange = { checked ->
                preferences.updateSourceOverride(sourceId) { it.copy(overrideEnabled = checked) }
            },
        )

        // Tells the user which scope the update helper is writing to right now, source override or
        // global.
        Text(
            text = if (isEditingSource) {
                stringResource(AYMR.strings.novel_reader_editing_source)
            } else {
                stringResource(AYMR.strings.novel_reader_editing_global)
            },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // The policy note is shown only when at least one settings family is global-only under the
        // strategy built above.
        if (surfaceStrategy.globalOnlyFamilies.isNotEmpty()) {
            Text(
                text = stringResource(AYMR.strings.novel_reader_quick_dialog_global_policy_summary),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // Reading behaviour is the only section that starts expanded.
        NovelReaderAccordionSection(
            title = stringResource(AYMR.strings.novel_reader_section_reading_behavior),
            expanded = readingBehaviorExpanded,
            onClick = { readingBehaviorExpanded = !readingBehaviorExpanded },
        ) {
            // Font choice is offered only in the native scrolling reader. The entries map each
            // font's title to itself, so the stored value is the title string.
            if (!isWebView && !isPageMode) {
                ListPreferenceWidget(
                    value = settings.fontFamily,
                    onValueChange = { update(it, { o, v -> o.copy(fontFamily = v) }, { preferences.fontFamily().set(it) }) },
                    title = stringResource(AYMR.strings.theme),
                    entries = NovelReaderPreferences.fontFamilyFontList.associate { it.title to it.title },
                )
            }

            // The preferred renderer is offered only while the WebView renderer is active. This is
            // the only control that calls onClick after its write.
            if (isWebView) {
                ListPreferenceWidget(
                    value = settings.preferredReaderRenderer,
                    onValueChange = { renderer ->
                        update(
                            value = renderer,
                            updateSource = { override, value ->
                                override.copy(preferredReaderRenderer = value)
                            },
                            updateGlobal = { value ->
                                preferences.preferredReaderRenderer().set(value)
                            },
                        )
                        onClick()
                    },
                    title = stringResource(AYMR.strings.novel_reader_default_renderer_title),
                    subtitle = stringResource(AYMR.strings.novel_reader_default_renderer_summary),
                    entries = NovelPreferredReaderRenderer.entries.associateWith {
                        // The when covers every NovelPreferredReaderRenderer entry, so adding an
                        // entry fails to compile until it gets a label here.
                        when (it) {
                            NovelPreferredReaderRenderer.WEBVIEW -> stringResource(AYMR.strings.novel_reader_default_renderer_webview)
                            NovelPreferredReaderRenderer.NOVEL_RENDERER ->
                                stringResource(AYMR.strings.novel_reader_default_renderer_native)
                        }
                    },
                )
            }

            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_fullscreen),
                checked = settings.fullscreen,
                onCheckedChange = { update(it, { o, v -> o.copy(fullscreen = v) }, { preferences.fullscreen().set(it) }) },
            )

            // Besides its own effect, this value also gates the volume-up and volume-down lists in
            // the gestures section.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_volume_keys_scroll),
                subtitle = stringResource(AYMR.strings.novel_reader_volume_keys_scroll_summary),
                checked = settings.volumeKeysScroll,
                onCheckedChange = { update(it, { o, v -> o.copy(volumeKeysScroll = v) }, { preferences.volumeKeysScroll().set(it) }) },
            )

            // This switch feeds gesturesEnabled. Turning it off disables every list in the
            // gestures section without changing the stored gesture choices.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_swipe_gestures),
                checked = settings.swipeGestures,
                onCheckedChange = { update(it, { o, v -> o.copy(swipeGestures = v) }, { preferences.swipeGestures().set(it) }) },
            )

            // The two-page layout is only offered in page mode. Its stored value is kept while the
            // switch is hidden.
            if (isPageMode) {
                SwitchPreferenceWidget(
                    title = stringResource(AYMR.strings.novel_reader_page_reader_two_page),
                    subtitle = stringResource(AYMR.strings.novel_reader_page_reader_two_page_summary),
                    checked = settings.pageReaderTwoPage,
                    onCheckedChange = { update(it, { o, v -> o.copy(pageReaderTwoPage = v) }, { preferences.pageReaderTwoPage().set(it) }) },
                )
            }

            // The chosen style also decides pageTurnRendererActive, which enables or disables the
            // four page-turn sliders below.
            ListPreferenceWidget(
                value = settings.pageTransitionStyle,
                onValueChange = {
                    update(
                        it,
                        { o, v -> o.copy(pageTransitionStyle = v) },
                        { value ->
                            preferences.pageTransitionStyle().set(value)
                            // Selecting PageTurn globally also turns the page reader on when it is
                            // off, because pageTurnRendererActive needs both. The source-override
                            // branch stores only the style.
                            if (value == NovelPageTransitionStyle.PageTurn && !settings.pageReader) {
                                preferences.pageReader().set(true)
                            }
                        },
                    )
                },
                title = stringResource(AYMR.strings.novel_reader_page_transition_style_title),
                subtitle = stringResource(AYMR.strings.novel_reader_page_transition_style_summary),
                entries = pageTransitionStyleLabels,
            )

            // The slider position is clamped to 0.75..1.6, so a stored 2.0 shows at 1.6. The label
            // lookup uses the raw stored value. All four page-turn sliders are enabled only while
            // pageTurnRendererActive is true.
            NovelPageTurnSlider(
                title = stringResource(AYMR.strings.novel_reader_page_turn_speed_title),
                summary = resolvePageTurnSpeedSupportingText(),
                value = settings.pageTurnSpeed.coerceIn(0.75f, 1.6f),
                valueText = pageTurnSpeedLabels[settings.pageTurnSpeed],
                enabled = pageTurnRendererActive,
                options = novelPageTurnSpeedSliderOptions,
                onValueChange = {
                    update(it, { o, v -> o.copy(pageTurnSpeed = v) }, { preferences.pageTurnSpeed().set(it) })
                },
            )
            // Intensity is clamped to 0.35..1.0 for display only. The stored value is written back
            // only when the user moves the slider.
            NovelPageTurnSlider(
                title = stringResource(AYMR.strings.novel_reader_page_turn_intensity_title),
                summary = stringResource(AYMR.strings.novel_reader_page_turn_intensity_summary),
                value = settings.pageTurnIntensity.coerceIn(0.35f, 1.0f),
                valueText = pageTurnIntensityLabels[settings.pageTurnIntensity],
                enabled = pageTurnRendererActive,
                options = novelPageTurnIntensitySliderOptions,
                onValueChange = {
                    update(it, { o, v -> o.copy(pageTurnIntensity = v) }, { preferences.pageTurnIntensity().set(it) })
                },
            )
            // The summary text depends on both the transition style and page mode. The displayed
            // value is clamped to 0.2..1.0.
            NovelPageTurnSlider(
                title = stringResource(AYMR.strings.novel_reader_page_turn_shadow_intensity_title),
                summary = resolvePageTurnShadowIntensitySummary(
                    pageTransitionStyle = settings.pageTransitionStyle,
                    pageMode = isPageMode,
                ),
                value = settings.pageTurnShadowIntensity.coerceIn(0.2f, 1.0f),
                valueText = pageTurnShadowIntensityLabels[settings.pageTurnShadowIntensity],
                enabled = pageTurnRendererActive,
                options = novelPageTurnShadowIntensitySliderOptions,
                onValueChange = {
                    update(
                        it,
                        { o, v -> o.copy(pageTurnShadowIntensity = v) },
                        { preferences.pageTurnShadowIntensity().set(it) },
                    )
                },
            )
            // The activation zone is a fraction, clamped to 0.05..0.16 for display. 0.1, for
            // example, stays at 0.1.
            NovelPageTurnSlider(
                title = stringResource(AYMR.strings.novel_reader_page_turn_activation_zone_title),
                summary = stringResource(AYMR.strings.novel_reader_page_turn_activation_zone_summary),
                value = settings.pageTurnActivationZoneFraction.coerceIn(0.05f, 0.16f),
                valueText = pageTurnActivationZoneLabels[settings.pageTurnActivationZoneFraction],
                enabled = pageTurnRendererActive,
                options = novelPageTurnActivationZoneSliderOptions,
                onValueChange = {
                    update(
                        it,
                        { o, v -> o.copy(pageTurnActivationZoneFraction = v) },
                        { preferences.pageTurnActivationZoneFraction().set(it) },
                    )
                },
            )

            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_continuous_page_turn),
                checked = settings.continuousPageTurn,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(continuousPageTurn = v) }, { preferences.continuousPageTurn().set(it) })
                },
            )

            // Whether auto-scroll carries on into the next chapter. The advanced section
            // separately chooses what happens at a chapter's end.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_across_chapters),
                subtitle = stringResource(AYMR.strings.novel_reader_auto_scroll_across_chapters_summary),
                checked = settings.autoScrollContinuousChapters,
                onCheckedChange = {
                    update(
                        it,
                        { o, v -> o.copy(autoScrollContinuousChapters = v) },
                        { preferences.autoScrollContinuousChapters().set(it) },
                    )
                },
            )

            // Always enabled, even under WebView. Instead, the helper receives
            // prefersNovelRenderer = !isWebView and the current state, and adjusts the subtitle
            // from them.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_novel_renderer_scrolling_optimization),
                subtitle = resolveScrollingOptimizationSupportingText(
                    prefersNovelRenderer = !isWebView,
                    enabled = settings.renderScrollingOptimization,
                ),
                checked = settings.renderScrollingOptimization,
                enabled = true,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(renderScrollingOptimization = v) }, { preferences.renderScrollingOptimization().set(it) })
                },
            )

            // Uses the same helper as the window-size list below. This call leaves out windowSize,
            // so the text here describes only the on/off state.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_novel_renderer_cache),
                subtitle = resolveRendererCacheSupportingText(
                    prefersNovelRenderer = !isWebView,
                    enabled = settings.renderCache,
                ),
                checked = settings.renderCache,
                enabled = true,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(renderCache = v) }, { preferences.renderCache().set(it) })
                },
            )

            // Editable only while the render cache is on. The choices are window sizes 1, 2, 3 and
            // 5, each labelled with its own number.
            ListPreferenceWidget(
                value = settings.renderCacheWindowSize,
                onValueChange = {
                    update(it, { o, v -> o.copy(renderCacheWindowSize = v) }, { preferences.renderCacheWindowSize().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_novel_renderer_cache_window),
                subtitle = resolveRendererCacheSupportingText(
                    prefersNovelRenderer = !isWebView,
                    enabled = settings.renderCache,
                    windowSize = settings.renderCacheWindowSize,
                ),
                enabled = settings.renderCache,
                entries = mapOf(1 to "1", 2 to "2", 3 to "3", 5 to "5").mapValues { it.value },
            )

            // Disabled under WebView. The click handler checks isWebView again, so a click does
            // nothing there even if the widget still reports it.
            PreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_novel_renderer_cache_clear),
                subtitle = stringResource(AYMR.strings.novel_reader_novel_renderer_cache_clear_summary),
                enabled = !isWebView,
                onPreferenceClick = {
                    if (!isWebView) {
                        // A clear is requested by bumping a global counter, so every press
                        // produces a new value even when pressed repeatedly. This write does not
                        // go through update, so it ignores the editing scope.
                        preferences.renderCacheClearCounter().set(preferences.renderCacheClearCounter().get() + 1)
                    }
                },
            )
        }

        NovelReaderAccordionSection(
            title = stringResource(AYMR.strings.novel_reader_section_gestures),
            expanded = gesturesExpanded,
            onClick = { gesturesExpanded = !gesturesExpanded },
        ) {
            // Each gesture list takes its choices from its own entries function. Edge swipes left
            // and right share one set of choices.
            ListPreferenceWidget(
                value = settings.gestureTap,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureTap = v) }, { preferences.gestureTap().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_tap),
                enabled = gesturesEnabled,
                entries = novelReaderTapGestureEntries(),
            )

            ListPreferenceWidget(
                value = settings.gestureDoubleTap,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureDoubleTap = v) }, { preferences.gestureDoubleTap().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_double_tap),
                enabled = gesturesEnabled,
                entries = novelReaderDoubleTapGestureEntries(),
            )

            ListPreferenceWidget(
                value = settings.gestureLongTap,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureLongTap = v) }, { preferences.gestureLongTap().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_long_tap),
                enabled = gesturesEnabled,
                entries = novelReaderLongTapGestureEntries(),
            )

            // The volume-key lists also need volumeKeysScroll. With swipe gestures on and volume
            // keys off, both lists stay disabled.
            ListPreferenceWidget(
                value = settings.gestureVolumeUp,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureVolumeUp = v) }, { preferences.gestureVolumeUp().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_volume_up),
                enabled = gesturesEnabled && settings.volumeKeysScroll,
                entries = novelReaderVolumeGestureEntries(),
            )

            ListPreferenceWidget(
                value = settings.gestureVolumeDown,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureVolumeDown = v) }, { preferences.gestureVolumeDown().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_volume_down),
                enabled = gesturesEnabled && settings.volumeKeysScroll,
                entries = novelReaderVolumeGestureEntries(),
            )

            ListPreferenceWidget(
                value = settings.gestureEdgeSwipeLeft,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureEdgeSwipeLeft = v) }, { preferences.gestureEdgeSwipeLeft().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_swipe_left),
                enabled = gesturesEnabled,
                entries = novelReaderEdgeSwipeGestureEntries(),
            )

            ListPreferenceWidget(
                value = settings.gestureEdgeSwipeRight,
                onValueChange = {
                    update(it, { o, v -> o.copy(gestureEdgeSwipeRight = v) }, { preferences.gestureEdgeSwipeRight().set(it) })
                },
                title = stringResource(AYMR.strings.novel_reader_gesture_swipe_right),
                enabled = gesturesEnabled,
                entries = novelReaderEdgeSwipeGestureEntries(),
            )
        }

        // Every control in this section writes straight to global preferences and bypasses update.
        // Changes made here apply globally even while a source override is being edited.
        NovelReaderAccordionSection(
            title = stringResource(AYMR.strings.novel_reader_selected_text_translation_section),
            expanded = translationExpanded,
            onClick = { translationExpanded = !translationExpanded },
        ) {
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_selected_text_translation_enable),
                subtitle = stringResource(AYMR.strings.novel_reader_selected_text_translation_summary),
                checked = settings.selectedTextTranslationEnabled,
                onCheckedChange = {
                    preferences.selectedTextTranslationEnabled().set(it)
                },
            )

            // Editable only while translation is enabled. The provider labels are fixed literals,
            // not string resources, and the when must cover every NovelTranslationProvider entry.
            ListPreferenceWidget(
                value = settings.selectedTextTranslationProvider,
                onValueChange = {
                    preferences.selectedTextTranslationProvider().set(it)
                },
                title = stringResource(AYMR.strings.novel_reader_selected_text_translation_provider),
                enabled = settings.selectedTextTranslationEnabled,
                entries = NovelTranslationProvider.entries.associateWith { provider ->
                    when (provider) {
                        NovelTranslationProvider.GEMINI -> "Gemini"
                        NovelTranslationProvider.GEMINI_PRIVATE -> "Gemini (private)"
                        NovelTranslationProvider.OPENROUTER -> "OpenRouter"
                        NovelTranslationProvider.DEEPSEEK -> "DeepSeek"
                        NovelTranslationProvider.MISTRAL -> "Mistral"
                        NovelTranslationProvider.NVIDIA -> "NVIDIA"
                        NovelTranslationProvider.OLLAMA_CLOUD -> "Ollama Cloud"
                    }
                },
            )

            // The keys are the language codes stored as the preference value. The labels are fixed
            // English text, not localized resources.
            ListPreferenceWidget(
                value = settings.selectedTextTranslationTargetLanguage,
                onValueChange = {
                    preferences.selectedTextTranslationTargetLanguage().set(it)
                },
                title = stringResource(AYMR.strings.novel_reader_selected_text_translation_target_language),
                enabled = settings.selectedTextTranslationEnabled,
                entries = mapOf(
                    "pl" to "Polish",
                    "en" to "English",
                    "de" to "German",
                    "fr" to "French",
                    "es" to "Spanish",
                    "it" to "Italian",
                    "pt-br" to "Brazilian Portuguese",
                    "ja" to "Japanese",
                    "ko" to "Korean",
                    "zh-cn" to "Chinese (Simplified)",
                ),
            )
        }

        NovelReaderAccordionSection(
            title = stringResource(AYMR.strings.novel_reader_tts_section),
            expanded = ttsExpanded,
            onClick = { ttsExpanded = !ttsExpanded },
        ) {
            // The subtitle is chosen by the snapshot's enabledByDefault flag, not by the current
            // checked state.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_tts_enabled),
                subtitle = stringResource(
                    if (ttsPlacementSnapshot.enabledByDefault) {
                        AYMR.strings.novel_reader_tts_enabled_summary
                    } else {
                        AYMR.strings.novel_reader_tts_experimental_summary
                    },
                ),
                checked = settings.ttsEnabled,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(ttsEnabled = v) }, { preferences.ttsEnabled().set(it) })
                },
            )

            // The engine is stored as the plain key string, "SYSTEM" or "SHERPA", and only the
            // label is shown to the user.
            ListPreferenceWidget(
                value = settings.preferredTtsEngine,
                onValueChange = {
                    update(
                        it,
                        { o, v -> o.copy(preferredTtsEngine = v) },
                        { value -> preferences.preferredTtsEngine().set(value) },
                    )
                },
                title = stringResource(AYMR.strings.novel_reader_tts_engine_title),
                entries = mapOf(
                    "SYSTEM" to "System TTS",
                    "SHERPA" to "Offline Neural (Sherpa)",
                ),
            )

            // Enabled only when the snapshot says advanced controls are visible. The two controls
            // below also need this switch to be on.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_tts_sleep_timer),
                subtitle = stringResource(AYMR.strings.novel_reader_tts_sleep_timer_summary),
                checked = settings.ttsSleepTimerEnabled,
                enabled = ttsPlacementSnapshot.advancedControlsVisible,
                onCheckedChange = {
                    update(
                        it,
                        { o, v -> o.copy(ttsSleepTimerEnabled = v) },
                        { value -> preferences.ttsSleepTimerEnabled().set(value) },
                    )
                },
            )

            // The slider covers 1..120 minutes, and toInt truncates the float. A drag that ends at
            // 45.8, for example, stores 45.
            SliderPreferenceWidget(
                value = settings.ttsSleepTimerMinutes.toFloat(),
                valueRange = 1f..120f,
                onValueChange = { minutes ->
                    update(
                        minutes.toInt(),
                        { o, v -> o.copy(ttsSleepTimerMinutes = v) },
                        { value -> preferences.ttsSleepTimerMinutes().set(value) },
                    )
                },
                title = stringResource(AYMR.strings.novel_reader_tts_sleep_timer_minutes_title),
                subtitle = "${settings.ttsSleepTimerMinutes} min",
                enabled = ttsPlacementSnapshot.advancedControlsVisible && settings.ttsSleepTimerEnabled,
            )

            // The fade-out switch needs both the advanced controls and the sleep timer to be on,
            // the same condition as the minutes slider.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_tts_sleep_timer_fade_out),
                subtitle = stringResource(AYMR.strings.novel_reader_tts_sleep_timer_fade_out_summary),
                checked = settings.ttsSleepTimerFadeOutEnabled,
                enabled = ttsPlacementSnapshot.advancedControlsVisible && settings.ttsSleepTimerEnabled,
                onCheckedChange = {
                    update(
                        it,
                        { o, v -> o.copy(ttsSleepTimerFadeOutEnabled = v) },
                        { value -> preferences.ttsSleepTimerFadeOutEnabled().set(value) },
                    )
                },
            )

            // The boost runs from 0..200 percent, truncated to an Int before it is stored. The
            // summary text comes from resolveTtsVolumeBoostSummary.
            SliderPreferenceWidget(
                value = settings.ttsVolumeBoost.toFloat(),
                valueRange = 0f..200f,
                onValueChange = { percent ->
                    update(
                        percent.toInt(),
                        { o, v -> o.copy(ttsVolumeBoost = v) },
                        { value -> preferences.ttsVolumeBoost().set(value) },
                    )
                },
                title = stringResource(AYMR.strings.novel_reader_tts_volume_boost_title),
                subtitle = resolveTtsVolumeBoostSummary(settings.ttsVolumeBoost),
            )
        }

        NovelReaderAccordionSection(
            title = stringResource(AYMR.strings.novel_reader_section_advanced),
            expanded = advancedExpanded,
            onClick = { advancedExpanded = !advancedExpanded },
        ) {
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_use_source_style),
                checked = settings.useSourceStyle,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(useSourceStyle = v) }, { preferences.useSourceStyle().set(it) })
                },
            )

            // The override field is textSelectable while the global preference is
            // textSelectionEnabled, so the two sides use different names. Editing is allowed only
            // when the renderer availability permits it.
            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_text_selection),
                subtitle = stringResource(AYMR.strings.novel_reader_text_selection_summary),
                checked = settings.textSelectionEnabled,
                enabled = rendererSettingsAvailability.allowsTextSelectionEnabledEditing,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(textSelectable = v) }, { preferences.textSelectionEnabled().set(it) })
                },
            )

            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_custom_css),
                subtitle = stringResource(AYMR.strings.novel_reader_custom_css_summary),
                checked = settings.customCssOverride,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(customCssOverride = v) }, { preferences.customCssOverride().set(it) })
                },
            )

            // The lambda ends with true, which becomes onConfirm's return value after the CSS text
            // is stored.
            EditTextPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_custom_css_content),
                subtitle = stringResource(AYMR.strings.novel_reader_custom_css_content_summary),
                value = settings.customCssContent,
                onConfirm = {
                    update(it, { o, v -> o.copy(customCssContent = v) }, { v -> preferences.customCssContent().set(v) })
                    true
                },
            )

            SwitchPreferenceWidget(
                title = stringResource(AYMR.strings.novel_reader_external_link_warning),
                subtitle = stringResource(AYMR.strings.novel_reader_external_link_warning_summary),
                checked = settings.externalLinkWarning,
                onCheckedChange = {
                    update(it, { o, v -> o.copy(externalLinkWarning = v) }, { preferences.externalLinkWarning().set(it) })
                },
            )

            // Its entries come from novelAutoScrollChapterEndBehaviorEntries, built once near the
            // top of this function.
            ListPreferenceWidget(
                value = settings.autoScrollChapterEndBehavior,
                onValueChange = {
                    update(it, { o, v -> o.copy(autoScrollChapterEndBehavior = v) }, { value ->
                        preferences.autoScrollChapterEndBehavior().set(value)
                    })
                },
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_title),
                subtitle = stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_summary),
                entries = autoScrollChapterEndBehaviorLabels,
            )

            // The switch is shown only when bionic editing is allowed. Inside this branch its
            // enabled argument is therefore always true.
            if (rendererSettingsAvailability.allowsBionicReadingEditing) {
                SwitchPreferenceWidget(
                    title = stringResource(AYMR.strings.novel_reader_bionic_reading),
                    subtitle = stringResource(AYMR.strings.novel_reader_bionic_reading_summary),
                    checked = settings.bionicReading,
                    enabled = rendererSettingsAvailability.allowsBionicReadingEditing,
                    onCheckedChange = {
                        update(it, { o, v -> o.copy(bionicReading = v) }, { preferences.bionicReading().set(it) })
                    },
                )
            }
        }
    }
}

/**
 * A stateless section: the caller owns expanded and flips it in onClick, and content is composed
 * only while expanded.
 */
@Composable
fun NovelReaderAccordionSection(
    title: String,
    expanded: Boolean,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // animateContentSize smooths the height change as the body appears or disappears below the
    // header.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The whole header row is the click target, not just the arrow icon.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f),
            )
            // The arrow points down when the section is open and right when it is closed. With
            // contentDescription null, the title text is the header's only label.
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
            )
        }

        // The body fades and expands in over 120 ms, and fades and shrinks out over 100 ms.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(animationSpec = tween(durationMillis = 120)) + expandVertically(animationSpec = tween(durationMillis = 120)),
            exit = fadeOut(animationSpec = tween(durationMillis = 100)) + shrinkVertically(animationSpec = tween(durationMillis = 100)),
        ) {
            content()
        }
    }
}

@Composable
fun novelAutoScrollChapterEndBehaviorEntries(): PersistentMap<NovelAutoScrollChapterEndBehavior, String> {
    // A new persistent map is built on every call. The caller does not remember it, so the labels
    // follow locale changes on recomposition.
    return persistentMapOf(
        NovelAutoScrollChapterEndBehavior.StopAtEnd to
            stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_stop),
        NovelAutoScrollChapterEndBehavior.AdvanceAndStop to
            stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_advance_stop),
        NovelAutoScrollChapterEndBehavior.ContinuousReading to
            stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_continuous),
    )
}
