/*
 * Builds the novel reader settings screen as a list of preference groups, mostly bound to values
 * in NovelReaderPreferences and, for the e-ink group, ReaderPreferences. getPreferences builds the
 * translation, display, accessibility and advanced groups inline. It gets the navigation, theme
 * and TTS groups from helper composables and the e-ink group from getEInkRefreshGroup, and the
 * order of the returned list is the order on screen. Preference values are read through
 * collectAsState, so writing one recomposes the screen and rebuilds the items that depend on it;
 * that is how switches show, hide or disable related rows. Some state lives only in the
 * composition: version counters that make font catalogs, background lists and cache statistics be
 * read again after file changes, and pending ids for the replace and delete flows in the theme
 * group.
 */
package eu.kanade.presentation.more.settings.screen

import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.reader.novel.NovelPageTransitionEngine
import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard
import eu.kanade.presentation.reader.novel.NovelReaderFontPicker
import eu.kanade.presentation.reader.novel.NovelReaderSettingsFamily
import eu.kanade.presentation.reader.novel.NovelReaderSettingsSurfaceStrategy
import eu.kanade.presentation.reader.novel.NovelReaderThemeSelector
import eu.kanade.presentation.reader.novel.autoScrollSpeedToInterval
import eu.kanade.presentation.reader.novel.buildNovelReaderBackgroundCardsFromCustomItems
import eu.kanade.presentation.reader.novel.buildNovelReaderFontCatalog
import eu.kanade.presentation.reader.novel.ensureLegacyNovelReaderBackgroundItem
import eu.kanade.presentation.reader.novel.importNovelReaderCustomBackgroundImage
import eu.kanade.presentation.reader.novel.importNovelReaderUserFont
import eu.kanade.presentation.reader.novel.removeNovelReaderCustomFont
import eu.kanade.presentation.reader.novel.intervalToAutoScrollSpeed
import eu.kanade.presentation.reader.novel.novelAutoScrollChapterEndBehaviorEntries
import eu.kanade.presentation.reader.novel.novelBookFlipAnimationSpeedEntries
import eu.kanade.presentation.reader.novel.novelBookFlipAnimationSpeedSliderIndex
import eu.kanade.presentation.reader.novel.novelPageTransitionStyleEntries
import eu.kanade.presentation.reader.novel.novelPageTurnActivationZoneSliderOptions
import eu.kanade.presentation.reader.novel.novelPageTurnIntensitySliderOptions
import eu.kanade.presentation.reader.novel.novelPageTurnShadowIntensitySliderOptions
import eu.kanade.presentation.reader.novel.novelPageTurnSpeedSliderOptions
import eu.kanade.presentation.reader.novel.novelPageTurnTuningSummary
import eu.kanade.presentation.reader.novel.novelReaderPresetThemes
import eu.kanade.presentation.reader.novel.readNovelReaderCustomBackgroundItems
import eu.kanade.presentation.reader.novel.removeNovelReaderCustomBackgroundItem
import eu.kanade.presentation.reader.novel.replaceNovelReaderCustomBackgroundImage
import eu.kanade.presentation.reader.novel.resolveNovelPageTurnSliderLabel
import eu.kanade.presentation.reader.novel.resolvePageTransitionEngine
import eu.kanade.presentation.reader.novel.resolveRendererSettingsAvailability
import eu.kanade.presentation.reader.novel.resolveSliderEntries
import eu.kanade.presentation.reader.novel.resolveSliderIndex
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderChapterDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelBookFlipAnimationSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPrivateBridge
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.math.roundToInt

/**
 * Singleton screen that also implements SearchableSettings. Content passes the object itself to
 * SettingsCategoryContent, which renders what getPreferences returns under the title from
 * getTitleRes. Because it is an object, the helpers below hold no per-instance state, and all
 * mutable state is created with remember inside the composables.
 */
object SettingsNovelReaderScreen : eu.kanade.presentation.util.Screen(), SearchableSettings {

    @Composable
    override fun Content() = SettingsCategoryContent(this)

    /**
     * Accepts blank input so a colour can be cleared. Otherwise it needs a leading # followed by
     * exactly 6 or 8 hex digits in either case: "#1A2B3C" and "#801A2B3C" pass, while "1A2B3C",
     * "#FFF" and "#1A2B3G" fail. It is the onValidate check for the colour text fields, and the
     * theme group also uses it to decide whether a colour pair can be formed. The Regex is built
     * anew on each call.
     */
    fun isValidColorOrBlank(value: String): Boolean {
        if (value.isBlank()) return true
        return Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$").matches(value)
    }

    @ReadOnlyComposable
    @Composable
    override fun getTitleRes() = AYMR.strings.pref_category_novel_reader

    @Composable
    override fun getPreferences(): List<Preference> {
        // remember keeps the injected preference holders for the lifetime of this composition
        // instead of looking them up on every recomposition. The preference objects taken from
        // them below are the ones collected for reading and used for writing.
        val novelPreferences = remember { Injekt.get<NovelReaderPreferences>() }
        val readerPreferences = remember { Injekt.get<ReaderPreferences>() }
        // These three states drive both translation groups. The Gemini and Google switches disable
        // each other, and the selected provider decides which connection fields appear; flipping
        // any of them recomposes and rebuilds both groups.
        val geminiEnabled by novelPreferences.geminiEnabled().collectAsState()
        val googleTranslationEnabled by novelPreferences.googleTranslationEnabled().collectAsState()
        val translationProvider by novelPreferences.translationProvider().collectAsState()

        // A bundled private bridge provides its own label for the private Gemini provider
        val geminiPrivateProviderLabel = if (GeminiPrivateBridge.isInstalled()) {
            GeminiPrivateBridge.providerLabel()
        } else {
            stringResource(AYMR.strings.novel_reader_translation_provider_gemini_private)
        }

        // The Gemini group always starts with its enable switch, which is greyed out while the
        // Google switch is on, just as the Google switch is greyed out while this one is on. All
        // other items are appended in the apply block only while Gemini is enabled, and the
        // mutable list is frozen with toImmutableList at the end.
        val geminiGroup = Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_gemini_section_title),
            preferenceItems = mutableListOf<Preference.PreferenceItem<*>>(
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.geminiEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_gemini_enabled),
                    subtitle = stringResource(AYMR.strings.novel_reader_gemini_enabled_summary),
                    enabled = !googleTranslationEnabled,
                ),
            ).apply {
                if (geminiEnabled) {
                    // Provider choices in display order. The private Gemini entry uses the label
                    // chosen above, so it shows the bridge's own label when the bridge is
                    // installed and the string resource otherwise.
                    val translationProviderEntries = persistentMapOf(
                        NovelTranslationProvider.GEMINI to stringResource(AYMR.strings.novel_reader_translation_provider_gemini),
                        NovelTranslationProvider.GEMINI_PRIVATE to geminiPrivateProviderLabel,
                        NovelTranslationProvider.OPENROUTER to stringResource(AYMR.strings.novel_reader_translation_provider_openrouter),
                        NovelTranslationProvider.DEEPSEEK to stringResource(AYMR.strings.novel_reader_translation_provider_deepseek),
                        NovelTranslationProvider.MISTRAL to stringResource(AYMR.strings.novel_reader_translation_provider_mistral),
                        NovelTranslationProvider.NVIDIA to stringResource(AYMR.strings.novel_reader_translation_provider_nvidia),
                    )
                    add(
                        Preference.PreferenceItem.ListPreference(
                            pref = novelPreferences.translationProvider(),
                            title = stringResource(AYMR.strings.novel_reader_translation_provider),
                            entries = translationProviderEntries,
                        ),
                    )

                    // Only some providers get extra fields: OpenRouter, DeepSeek, Mistral and
                    // NVIDIA each add a base URL, an API key and a model field, in that order.
                    // GEMINI and GEMINI_PRIVATE fall into the else branch and add nothing. When
                    // the provider changes, recomposition swaps the fields; this code never clears
                    // the values stored for the other providers.
                    when (translationProvider) {
                        NovelTranslationProvider.OPENROUTER -> {
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.openRouterBaseUrl(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_openrouter_base_url),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.openRouterApiKey(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_openrouter_api_key),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.openRouterModel(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_openrouter_model),
                                    subtitle = "%s",
                                ),
                            )
                        }

                        NovelTranslationProvider.DEEPSEEK -> {
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.deepSeekBaseUrl(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_deepseek_base_url),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.deepSeekApiKey(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_deepseek_api_key),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.deepSeekModel(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_deepseek_model),
                                    subtitle = "%s",
                                ),
                            )
                        }

                        NovelTranslationProvider.MISTRAL -> {
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.mistralBaseUrl(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_mistral_base_url),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.mistralApiKey(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_mistral_api_key),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.mistralModel(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_mistral_model),
                                    subtitle = "%s",
                                ),
                            )
                        }

                        NovelTranslationProvider.NVIDIA -> {
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.nvidiaBaseUrl(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_nvidia_base_url),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.nvidiaApiKey(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_nvidia_api_key),
                                    subtitle = "%s",
                                ),
                            )
                            add(
                                Preference.PreferenceItem.EditTextInfoPreference(
                                    pref = novelPreferences.nvidiaModel(),
                                    dialogSubtitle = null,
                                    title = stringResource(AYMR.strings.novel_reader_nvidia_model),
                                    subtitle = "%s",
                                ),
                            )
                        }

                        else -> Unit
                    }

                    // These three items follow the provider-specific fields and appear for every
                    // provider while Gemini is enabled: prompt mode, auto-translating English
                    // sources, and prefetching the next chapter's translation.
                    add(
                        Preference.PreferenceItem.ListPreference(
                            pref = novelPreferences.geminiPromptMode(),
                            title = stringResource(AYMR.strings.novel_reader_gemini_prompt_mode),
                            entries = persistentMapOf(
                                GeminiPromptMode.CLASSIC to stringResource(AYMR.strings.novel_reader_gemini_prompt_mode_classic),
                                GeminiPromptMode.ADULT_18 to stringResource(AYMR.strings.novel_reader_gemini_prompt_mode_adult),
                            ),
                        ),
                    )
                    add(
                        Preference.PreferenceItem.SwitchPreference(
                            pref = novelPreferences.geminiAutoTranslateEnglishSource(),
                            title = stringResource(AYMR.strings.novel_reader_translation_auto_english_title),
                            subtitle = stringResource(AYMR.strings.novel_reader_translation_auto_english_summary),
                        ),
                    )
                    add(
                        Preference.PreferenceItem.SwitchPreference(
                            pref = novelPreferences.geminiPrefetchNextChapterTranslation(),
                            title = stringResource(AYMR.strings.novel_reader_translation_prefetch_next_title),
                            subtitle = stringResource(AYMR.strings.novel_reader_translation_prefetch_next_summary),
                        ),
                    )
                }
            }.toImmutableList(),
        )

        // Mirrors the Gemini group. The enable switch is disabled while Gemini is on, and the
        // source language, target language and auto-start items appear only once Google
        // translation is enabled. The language codes are free text with no validation in this
        // screen.
        val googleTranslationGroup = Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_google_translate),
            preferenceItems = mutableListOf<Preference.PreferenceItem<*>>(
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.googleTranslationEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_google_translate_enable),
                    subtitle = stringResource(AYMR.strings.novel_reader_google_translate_enable_summary),
                    enabled = !geminiEnabled,
                ),
            ).apply {
                if (googleTranslationEnabled) {
                    add(
                        Preference.PreferenceItem.EditTextInfoPreference(
                            pref = novelPreferences.googleTranslationSourceLang(),
                            dialogSubtitle = null,
                            title = stringResource(AYMR.strings.novel_reader_google_translate_source),
                            subtitle = "%s",
                        ),
                    )
                    add(
                        Preference.PreferenceItem.EditTextInfoPreference(
                            pref = novelPreferences.googleTranslationTargetLang(),
                            dialogSubtitle = null,
                            title = stringResource(AYMR.strings.novel_reader_google_translate_target),
                            subtitle = "%s",
                        ),
                    )
                    add(
                        Preference.PreferenceItem.SwitchPreference(
                            pref = novelPreferences.googleTranslationAutoStart(),
                            title = stringResource(AYMR.strings.novel_reader_google_translate_auto_start),
                        ),
                    )
                }
            }.toImmutableList(),
        )

        // The context is captured here for the font launcher callback, the catalog builder and the
        // toasts, which run outside composition and cannot read LocalContext themselves.
        val context = LocalContext.current
        // Each preference is kept as an object for writing and collected as state for reading. The
        // collected values feed the preset resolution below and the slider positions.
        val typographyPreset = novelPreferences.typographyPreset()
        val typographyPresetValue by typographyPreset.collectAsState()
        val fontSizePreference = novelPreferences.fontSize()
        val fontSizeState by fontSizePreference.collectAsState()
        val lineHeightPreference = novelPreferences.lineHeight()
        val lineHeightState by lineHeightPreference.collectAsState()
        val marginPreference = novelPreferences.margin()
        val marginState by marginPreference.collectAsState()
        val paragraphSpacingPreference = novelPreferences.paragraphSpacing()
        val paragraphSpacingState by paragraphSpacingPreference.collectAsState()
        // The font family is a string reference. The picker sets it to the chosen option and an
        // import sets it to the new selectionRef. Removing the selected imported font resets it to
        // an empty string; removal compares the stored value with option.id but deletes the file
        // by option.filePath.
        val fontFamilyPreference = novelPreferences.fontFamily()
        // Kept as a State rather than a delegated value, so the picker and the remove callback
        // read .value at the moment they run.
        val novelReaderSettingsFontFamily = fontFamilyPreference.collectAsState()
        // textShadowEnabled gates the shadow colour field and the three shadow sliders. While it
        // is off they stay listed but disabled.
        val textShadowEnabled = novelPreferences.textShadow().collectAsState()
        val textShadowColor = novelPreferences.textShadowColor()
        textShadowColor.collectAsState()
        // The shadow blur and offsets are stored as floats but edited in half steps: each slider
        // holds twice the value and divides by 2 on write. Blur 0..40 maps to 0.0..20.0, and X and
        // Y -40..40 map to -20.0..20.0. A stored blur of 3.5 sits at position 7, and moving to 9
        // stores 4.5. toInt truncates, so a stored 3.7 shows at position 7 with the subtitle
        // "3.7".
        val textShadowBlur = novelPreferences.textShadowBlur()
        val textShadowBlurValue by textShadowBlur.collectAsState()
        val textShadowX = novelPreferences.textShadowX()
        val textShadowXValue by textShadowX.collectAsState()
        val textShadowY = novelPreferences.textShadowY()
        val textShadowYValue by textShadowY.collectAsState()
        // Resolved during composition because stringResource is composable and cannot be called
        // inside the activity result callback where the toast is shown.
        val novelReaderSettingsFontImportFailed =
            stringResource(AYMR.strings.novel_reader_font_import_failed)

        // Remembered with no keys, so the strategy is built once for this composition. In this
        // function only its globalOnlyFamilies set is read, when the summary for the
        // surface-strategy text row is picked.
        val novelReaderPreferenceStrategy = remember {
            NovelReaderSettingsSurfaceStrategy(
                globalOnlyFamilies = setOf(
                    NovelReaderSettingsFamily.SOURCE_ALIGNMENT_POLICY,
                    NovelReaderSettingsFamily.CHAPTER_CACHE_POLICY,
                ),
                liveApplyFamilies = setOf(
                    NovelReaderSettingsFamily.LIVE_TEXT_STYLING,
                    NovelReaderSettingsFamily.RENDERER_TUNING,
                ),
            )
        }
        // Bumped after a font import or removal. The catalog's remember is keyed on this counter,
        // so a change makes buildNovelReaderFontCatalog run again and pick up the added or removed
        // file. The number itself only matters in that it changes.
        val novelReaderSettingsFontVersion = remember { mutableIntStateOf(0) }
        val novelReaderSettingsFontCatalog = remember(novelReaderSettingsFontVersion.intValue) {
            buildNovelReaderFontCatalog(context)
        }
        val novelReaderSettingsFontImportLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenDocument(),
            onResult = { uri ->
                if (uri == null) return@rememberLauncherForActivityResult
                val outcome = importNovelReaderUserFont(context, uri)
                if (outcome != null) {
                    fontFamilyPreference.set(outcome.selectionRef)
                    novelReaderSettingsFontVersion.intValue++
                } else {
                    context.toast(novelReaderSettingsFontImportFailed)
                }
            },
        )
        // A non-custom preset overrides the stored line height with a fixed value: GOLDEN uses
        // 1.52 and SUPERGOLDEN 1.47, while CUSTOM uses the saved lineHeight. This when, like the
        // two below, is exhaustive over NovelReaderTypographyPreset, so a new preset must be
        // handled in all three.
        val resolvedLineHeightValue = when (typographyPresetValue) {
            NovelReaderTypographyPreset.CUSTOM -> lineHeightState
            NovelReaderTypographyPreset.GOLDEN -> 1.52f
            NovelReaderTypographyPreset.SUPERGOLDEN -> 1.47f
        }
        // Preset margins scale with font size and are rounded to whole dp. With a 16sp font,
        // GOLDEN gives 16 × 1.83 = 29.28, so 29dp, and SUPERGOLDEN gives 16 × 1.5 = 24dp. The font
        // size slider does not reset the preset, so changing font size under a preset also moves
        // the margin and paragraph spacing.
        val resolvedMargin = when (typographyPresetValue) {
            NovelReaderTypographyPreset.CUSTOM -> marginState
            NovelReaderTypographyPreset.GOLDEN -> (fontSizeState * 1.83f).roundToInt()
            NovelReaderTypographyPreset.SUPERGOLDEN -> (fontSizeState * 1.5f).roundToInt()
        }
        // Paragraph spacing follows the same pattern. At 16sp, GOLDEN gives 16 × 1.27 = 20.32, so
        // 20dp, and SUPERGOLDEN gives 16 × 1.21 = 19.36, so 19dp. Under CUSTOM the stored
        // paragraphSpacing is shown unchanged.
        val resolvedParagraphSpacing = when (typographyPresetValue) {
            NovelReaderTypographyPreset.CUSTOM -> paragraphSpacingState
            NovelReaderTypographyPreset.GOLDEN -> (fontSizeState * 1.27f).roundToInt()
            NovelReaderTypographyPreset.SUPERGOLDEN -> (fontSizeState * 1.21f).roundToInt()
        }
        val scrollAndPagingLockSummary = if (novelReaderPreferenceStrategy.globalOnlyFamilies.isNotEmpty()) {
            stringResource(AYMR.strings.novel_reader_global_settings_quick_dialog_summary)
        } else {
            stringResource(AYMR.strings.novel_reader_global_settings_quick_dialog_summary)
        }

        // The display group holds the typography preset, sizes, alignment, forced styles, text
        // shadow and font choice. The line height, margin and paragraph spacing sliders take their
        // positions from the resolved values above, not the stored ones, so they reflect the
        // active preset.
        val displayPage = Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_display),
            preferenceItems = persistentListOf<Preference.PreferenceItem<*>>(
                Preference.PreferenceItem.ListPreference(
                    pref = typographyPreset,
                    title = stringResource(AYMR.strings.novel_reader_typography_scale_preset),
                    entries = persistentMapOf(
                        NovelReaderTypographyPreset.CUSTOM to stringResource(AYMR.strings.novel_reader_typography_scale_preset_custom),
                        NovelReaderTypographyPreset.SUPERGOLDEN to stringResource(AYMR.strings.novel_reader_typography_scale_preset_supergolden),
                        NovelReaderTypographyPreset.GOLDEN to stringResource(AYMR.strings.novel_reader_typography_scale_preset_golden),
                    ).toImmutableMap(),
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = fontSizeState,
                    title = stringResource(AYMR.strings.novel_reader_font_size),
                    subtitle = "${fontSizeState}sp",
                    valueRange = 12..28,
                    onValueChanged = { newValue ->
                        fontSizePreference.set(newValue)
                    },
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (resolvedLineHeightValue * 10f).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_line_height),
                    subtitle = String.format("%.2f", resolvedLineHeightValue),
                    valueRange = 12..20,
                    onValueChanged = { newValue ->
                        if (typographyPresetValue != NovelReaderTypographyPreset.CUSTOM) {
                            // When a preset is active, moving this slider first switches to
                            // CUSTOM; otherwise the value written next would be ignored and the
                            // slider would snap back to the preset value. The slider works in
                            // tenths: 12..20 stands for 1.2 to 2.0, and position 16 stores 1.6. A
                            // GOLDEN 1.52 shows at position 15 because toInt truncates, while the
                            // subtitle reads "1.52".
                            typographyPreset.set(NovelReaderTypographyPreset.CUSTOM)
                        }
                        lineHeightPreference.set(newValue / 10f)
                    },
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = resolvedMargin,
                    title = stringResource(AYMR.strings.novel_reader_margins),
                    subtitle = "${resolvedMargin}dp",
                    valueRange = 0..50,
                    onValueChanged = { newValue ->
                        if (typographyPresetValue != NovelReaderTypographyPreset.CUSTOM) {
                            // Same switch to CUSTOM as for line height; the margin is stored
                            // directly in dp within 0..50. After the switch, line height and
                            // paragraph spacing also stop using preset values and show their
                            // stored custom values, so those two sliders may jump.
                            typographyPreset.set(NovelReaderTypographyPreset.CUSTOM)
                        }
                        marginPreference.set(newValue)
                    },
                ),
                Preference.PreferenceItem.ListPreference(
                    pref = novelPreferences.textAlign(),
                    title = stringResource(AYMR.strings.novel_reader_text_align),
                    entries = TextAlign.entries.associateWith { align ->
                        when (align) {
                            // Every TextAlign value needs a label here, because the when is
                            // exhaustive and is used as an expression. SOURCE is offered alongside
                            // the fixed alignments.
                            TextAlign.SOURCE -> stringResource(AYMR.strings.novel_reader_text_align_source)
                            TextAlign.LEFT -> stringResource(AYMR.strings.novel_reader_text_align_left)
                            TextAlign.CENTER -> stringResource(AYMR.strings.novel_reader_text_align_center)
                            TextAlign.JUSTIFY -> stringResource(AYMR.strings.novel_reader_text_align_justify)
                            TextAlign.RIGHT -> stringResource(AYMR.strings.novel_reader_text_align_right)
                        }
                    }.toImmutableMap(),
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = resolvedParagraphSpacing,
                    title = stringResource(AYMR.strings.novel_reader_paragraph_spacing),
                    subtitle = "${resolvedParagraphSpacing}dp",
                    valueRange = 0..32,
                    onValueChanged = { newValue ->
                        if (typographyPresetValue != NovelReaderTypographyPreset.CUSTOM) {
                            // The paragraph spacing slider covers 0..32 dp and switches the preset
                            // to CUSTOM in the same way before writing the stored value.
                            typographyPreset.set(NovelReaderTypographyPreset.CUSTOM)
                        }
                        paragraphSpacingPreference.set(newValue)
                    },
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.forceParagraphIndent(),
                    title = stringResource(AYMR.strings.novel_reader_force_paragraph_indent),
                    subtitle = stringResource(AYMR.strings.novel_reader_force_paragraph_indent_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.forceBoldText(),
                    title = stringResource(AYMR.strings.novel_reader_force_bold_text),
                    subtitle = stringResource(AYMR.strings.novel_reader_force_bold_text_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.forceItalicText(),
                    title = stringResource(AYMR.strings.novel_reader_force_italic_text),
                    subtitle = stringResource(AYMR.strings.novel_reader_force_italic_text_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.textShadow(),
                    title = stringResource(AYMR.strings.novel_reader_text_shadow),
                    subtitle = stringResource(AYMR.strings.novel_reader_text_shadow_summary),
                ),
                Preference.PreferenceItem.EditTextInfoPreference(
                    pref = textShadowColor,
                    dialogSubtitle = stringResource(AYMR.strings.novel_reader_text_shadow_color_summary),
                    onValidate = ::isValidColorOrBlank,
                    title = stringResource(AYMR.strings.novel_reader_text_shadow_color),
                    subtitle = "%s",
                    enabled = textShadowEnabled.value,
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (textShadowBlurValue * 2f).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_text_shadow_blur),
                    subtitle = String.format("%.1f", textShadowBlurValue),
                    valueRange = 0..40,
                    enabled = textShadowEnabled.value,
                    onValueChanged = { newValue ->
                        textShadowBlur.set(newValue / 2f)
                    },
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (textShadowXValue * 2f).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_text_shadow_x),
                    subtitle = String.format("%.1f", textShadowXValue),
                    valueRange = -40..40,
                    enabled = textShadowEnabled.value,
                    onValueChanged = { newValue ->
                        textShadowX.set(newValue / 2f)
                    },
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (textShadowYValue * 2f).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_text_shadow_y),
                    subtitle = String.format("%.1f", textShadowYValue),
                    valueRange = -40..40,
                    enabled = textShadowEnabled.value,
                    onValueChanged = { newValue ->
                        textShadowY.set(newValue / 2f)
                    },
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.preserveSourceTextAlignInNative(),
                    title = stringResource(AYMR.strings.novel_reader_preserve_source_text_align_native),
                    subtitle = stringResource(AYMR.strings.novel_reader_preserve_source_text_align_native_summary),
                ),
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.novel_reader_settings_surface_strategy),
                    subtitle = scrollAndPagingLockSummary,
                ),
                Preference.PreferenceItem.CustomPreference(
                    title = stringResource(AYMR.strings.novel_reader_font_family),
                    content = {
                        NovelReaderFontPicker(
                            selectionRef = novelReaderSettingsFontFamily.value,
                            catalog = novelReaderSettingsFontCatalog,
                            onSelect = fontFamilyPreference::set,
                            onImportRequested = {
                                novelReaderSettingsFontImportLauncher.launch(arrayOf("*/*"))
                            },
                            onRemoveImported = { option ->
                                removeNovelReaderCustomFont(option.filePath)
                                if (novelReaderSettingsFontFamily.value == option.id) fontFamilyPreference.set("")
                                novelReaderSettingsFontVersion.intValue++
                            },
                        )
                    },
                ),
            ),
        )

        // The e-ink, theme, navigation and TTS groups are built by separate composables. Calling
        // them here keeps their remembered state, launchers and dialog inside this composition,
        // and their results go into the returned list in a fixed order.
        val eInkRefreshGroup = getEInkRefreshGroup(readerPreferences)
        val themeGroup = getThemeGroup(novelPreferences)
        val navigationGroup = getNavigationGroup(novelPreferences)

        // The Kindle-style info block switch gates the time-to-end and word-count switches below
        // it. While the block is off they stay listed but disabled.
        val showKindleInfoBlockEnabled = novelPreferences.showKindleInfoBlock().collectAsState()
        val infoBlockPage = Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_accessibility),
            preferenceItems = persistentListOf<Preference.PreferenceItem<*>>(
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.fullScreenMode(),
                    title = stringResource(AYMR.strings.novel_reader_fullscreen),
                    subtitle = stringResource(AYMR.strings.novel_reader_fullscreen_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.keepScreenOn(),
                    title = stringResource(AYMR.strings.novel_reader_keep_screen_on),
                    subtitle = stringResource(AYMR.strings.novel_reader_keep_screen_on_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showScrollPercentage(),
                    title = stringResource(AYMR.strings.novel_reader_show_scroll_percentage),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showBatteryAndTime(),
                    title = stringResource(AYMR.strings.novel_reader_show_battery_time),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showKindleInfoBlock(),
                    title = stringResource(AYMR.strings.novel_reader_show_kindle_info_block),
                    subtitle = stringResource(AYMR.strings.novel_reader_show_kindle_info_block_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showTimeToEnd(),
                    title = stringResource(AYMR.strings.novel_reader_show_time_to_end),
                    enabled = showKindleInfoBlockEnabled.value,
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showWordCount(),
                    title = stringResource(AYMR.strings.novel_reader_show_word_count),
                    enabled = showKindleInfoBlockEnabled.value,
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.bionicReading(),
                    title = stringResource(AYMR.strings.novel_reader_bionic_reading),
                ),
            ),
        )
        val ttsGroup = getTtsGroup(novelPreferences)

        // Shared by both target-language lists below. Keys are the stored language codes, and
        // values are the labels shown, each written in its own language with an English name where
        // that differs. Adding an entry here adds it to both lists.
        val languageOptions = persistentMapOf(
            "en" to "English",
            "ru" to "Русский",
            "ja" to "日本語 (Japanese)",
            "zh" to "中文 (Chinese)",
            "ko" to "한국어 (Korean)",
            "es" to "Español (Spanish)",
            "fr" to "Français (French)",
            "de" to "Deutsch (German)",
            "it" to "Italiano (Italian)",
            "pt" to "Português (Portuguese)",
        )

        // The advanced group starts with a text-only row explaining that selected-text translation
        // is global only. Then come the selection, translation and dictionary switches and their
        // target-language lists. The custom CSS and JavaScript editors are appended in the apply
        // block, so they always come last.
        val advancedGroup = Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_advanced),
            preferenceItems = mutableListOf<Preference.PreferenceItem<*>>(
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.novel_reader_selected_text_translation_section),
                    subtitle = stringResource(AYMR.strings.novel_reader_selected_text_translation_global_only_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.textSelectionEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_text_selection_enabled),
                    subtitle = stringResource(AYMR.strings.novel_reader_text_selection_enabled_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.selectedTextTranslationEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_selected_text_translation_enabled),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.novelDictionaryEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_dictionary_enabled),
                    subtitle = stringResource(AYMR.strings.novel_reader_dictionary_enabled_summary),
                ),
                Preference.PreferenceItem.ListPreference(
                    pref = novelPreferences.selectedTextTranslationTargetLanguage(),
                    title = stringResource(AYMR.strings.novel_reader_selected_text_translation_target_language),
                    entries = languageOptions,
                ),
                Preference.PreferenceItem.ListPreference(
                    pref = novelPreferences.novelDictionaryTargetLanguage(),
                    title = stringResource(AYMR.strings.novel_reader_dictionary_target_language),
                    entries = languageOptions,
                ),
            ).apply {
                add(
                    Preference.PreferenceItem.MultiLineEditTextPreference(
                        pref = novelPreferences.customCSS(),
                        title = stringResource(AYMR.strings.novel_reader_custom_css),
                        subtitle = stringResource(AYMR.strings.novel_reader_custom_css_hint),
                    ),
                )
                add(
                    Preference.PreferenceItem.MultiLineEditTextPreference(
                        pref = novelPreferences.customJS(),
                        title = stringResource(AYMR.strings.novel_reader_custom_js),
                        subtitle = stringResource(AYMR.strings.novel_reader_custom_js_hint),
                    ),
                )
            }.toImmutableList(),
        )

        // The order of this list is the order of the sections on screen.
        return listOf(
            geminiGroup,
            googleTranslationGroup,
            displayPage,
            eInkRefreshGroup,
            themeGroup,
            navigationGroup,
            infoBlockPage,
            ttsGroup,
            advancedGroup,
        )
    }

    /**
     * Builds the navigation section: input switches, page mode and its transition options,
     * renderer choices, auto-scroll tuning and chapter caching. Items that exist only in some
     * states are listed as nullable entries and filtered at the end, so each item keeps its place
     * relative to the others. Page mode is the main switch: it disables swipe chapter navigation,
     * enables the transition style list, and with the right engine reveals the page-turn tuning
     * rows.
     */
    @Composable
    fun getNavigationGroup(novelPreferences: NovelReaderPreferences): Preference.PreferenceGroup {
        // Needed by Formatter.formatFileSize for the cache size strings.
        val context = LocalContext.current
        val swipeGesturesEnabled = novelPreferences.swipeGestures().collectAsState()
        val pageReaderEnabled = novelPreferences.pageReader().collectAsState()
        val pageTransitionStyle = novelPreferences.pageTransitionStyle().collectAsState()
        val bookFlipAnimationSpeed = novelPreferences.bookFlipAnimationSpeed().collectAsState()
        val pageTurnSpeed = novelPreferences.pageTurnSpeed().collectAsState()
        val pageTurnIntensity = novelPreferences.pageTurnIntensity().collectAsState()
        val pageTurnShadowIntensity = novelPreferences.pageTurnShadowIntensity().collectAsState()
        val pageTurnActivationZone = novelPreferences.pageTurnActivationZone().collectAsState()
        val bionicReadingEnabled = novelPreferences.bionicReading().collectAsState()
        val pageTransitionStyleEntries = novelPageTransitionStyleEntries()
        val bookFlipAnimationSpeedEntries = novelBookFlipAnimationSpeedEntries()
        val pageTurnSpeedSliderEntries = novelPageTurnSpeedSliderOptions.resolveSliderEntries()
        val pageTurnIntensitySliderEntries = novelPageTurnIntensitySliderOptions.resolveSliderEntries()
        val pageTurnShadowIntensitySliderEntries = novelPageTurnShadowIntensitySliderOptions.resolveSliderEntries()
        val pageTurnActivationZoneSliderEntries = novelPageTurnActivationZoneSliderOptions.resolveSliderEntries()
        // The tuning rows appear only in page mode and only when the selected transition style
        // resolves to the PAGE_TURN_RENDERER engine. For any other style they are left out of the
        // list, not just disabled.
        val showPageTurnTuningPreferences = pageReaderEnabled.value && pageTransitionStyle.value.resolvePageTransitionEngine() == NovelPageTransitionEngine.PAGE_TURN_RENDERER
        // rememberSaveable is keyed on page mode and transition style, so changing either one
        // resets the expander to collapsed. While both keys stay the same, the open state survives
        // configuration changes and process recreation.
        var pageTurnTuningExpanded by rememberSaveable(pageReaderEnabled.value, pageTransitionStyle.value) {
            mutableStateOf(false)
        }
        // Recomputed only when page mode or bionic reading changes. isContinuousScroll is always
        // passed as false here, so the result depends only on these two switches. It enables or
        // disables the two renderer switches and decides which note their summaries get.
        val rendererSettingsAvailability = remember(pageReaderEnabled.value, bionicReadingEnabled.value) {
            resolveRendererSettingsAvailability(
                pageReaderEnabled = pageReaderEnabled.value,
                isContinuousScroll = false,
                bionicReadingEnabled = bionicReadingEnabled.value,
            )
        }
        // Swipe to the next or previous chapter applies only when swipe gestures are on and page
        // mode is off; otherwise the two switches are greyed out.
        val swipeNavigationEnabled = swipeGesturesEnabled.value && !pageReaderEnabled.value
        val autoScrollInterval = novelPreferences.autoScrollInterval().collectAsState()
        // The stored value is an interval. The slider shows it converted through
        // intervalToAutoScrollSpeed within 1..100 and writes back through
        // autoScrollSpeedToInterval, so the shown position depends on those two conversions
        // matching.
        val autoScrollSpeed = intervalToAutoScrollSpeed(autoScrollInterval.value)
        val autoScrollOffset = novelPreferences.autoScrollOffset().collectAsState()
        val autoScrollChapterEndBehavior = novelPreferences.autoScrollChapterEndBehavior().collectAsState()
        novelPreferences.autoScrollAdaptiveDelay().collectAsState()
        val autoScrollEndPauseMs = novelPreferences.autoScrollEndPauseMs().collectAsState()
        val autoScrollChapterEndBehaviorEntries = novelAutoScrollChapterEndBehaviorEntries()
        val autoScrollChapterEndValueEntries = autoScrollChapterEndBehaviorEntries
        // The end-pause slider is listed only when the chapter-end behaviour is not StopAtEnd;
        // with StopAtEnd it is dropped from the list.
        val autoScrollShowEndPauseSlider = autoScrollChapterEndBehavior.value != NovelAutoScrollChapterEndBehavior.StopAtEnd
        val cacheReadChaptersEnabled = novelPreferences.cacheReadChapters().collectAsState()
        val cacheReadChaptersUnlimitedEnabled = novelPreferences.cacheReadChaptersUnlimited().collectAsState()
        // Bumped after the cache is cleared so that produceState reads the statistics again, since
        // clearing changes none of the other keys.
        val chapterCacheStatsRefreshKey = remember { mutableIntStateOf(0) }
        // produceState starts with stats read during composition, so the summary is filled on
        // first draw. Its block runs again whenever caching is turned on or off, the unlimited
        // switch changes, or the refresh key is bumped. Changes to the cache that alter none of
        // these keys do not refresh the summary while the screen stays open.
        val chapterCacheStats = produceState(
            initialValue = NovelReaderChapterDiskCacheStore.cache.stats(),
            key1 = cacheReadChaptersEnabled.value,
            key2 = cacheReadChaptersUnlimitedEnabled.value,
            key3 = chapterCacheStatsRefreshKey.intValue,
        ) {
            value = NovelReaderChapterDiskCacheStore.cache.stats()
        }.value
        // Fixed limits used only to build the limited-mode summary: 536,870,912 bytes is 512 ×
        // 1024 × 1024, formatted with the device's size units, and 1,000 chapters. In this file,
        // changing them changes only the text shown.
        val chapterCacheMaxBytes = 536_870_912L
        val chapterCacheMaxChapters = 1_000
        // formatFileSize turns the raw byte count into a localized size string for the summary
        // placeholders.
        val chapterCacheUsedSize = Formatter.formatFileSize(
            context,
            chapterCacheStats.totalBytes,
        )
        val chapterCacheMaxSize = Formatter.formatFileSize(
            context,
            chapterCacheMaxBytes,
        )
        // Unlimited mode shows only the used size and the entry count. Limited mode also shows the
        // two fixed maxima.
        val chapterCacheSummary = if (cacheReadChaptersUnlimitedEnabled.value) {
            stringResource(
                AYMR.strings.novel_reader_chapter_cache_size_summary_unlimited,
                chapterCacheUsedSize,
                chapterCacheStats.entryCount.toString(),
            ).replace("\\", "\"")
        } else {
            stringResource(
                AYMR.strings.novel_reader_chapter_cache_size_summary_limited,
                chapterCacheUsedSize,
                chapterCacheStats.entryCount.toString(),
                chapterCacheMaxSize,
                chapterCacheMaxChapters.toString(),
            ).replace("\\", "\"")
        }
        // The WebView renderer summary always starts with its base text. When the availability
        // disables that switch, the page-mode note is appended after a space.
        val pageTransitionRendererSummary = buildString {
            append(stringResource(AYMR.strings.novel_reader_prefer_webview_renderer_summary))
            if (!rendererSettingsAvailability.preferWebViewEnabled) {
                append(" ")
                append(stringResource(AYMR.strings.novel_reader_renderer_disabled_page_mode_summary))
            }
        }
        // When the rich native renderer is unavailable, one reason is appended, checked in this
        // order: page mode, then bionic reading, otherwise the WebView note. With both page mode
        // and bionic reading on, only the page-mode reason is shown.
        val richNativeRendererSummary = buildString {
            append(stringResource(AYMR.strings.novel_reader_rich_native_renderer_experimental_summary))
            if (!rendererSettingsAvailability.richNativeEnabled) {
                append(" ")
                append(
                    if (pageReaderEnabled.value) {
                        stringResource(AYMR.strings.novel_reader_renderer_disabled_page_mode_summary)
                    } else if (bionicReadingEnabled.value) {
                        stringResource(AYMR.strings.novel_reader_renderer_disabled_bionic_summary)
                    } else {
                        stringResource(AYMR.strings.novel_reader_renderer_disabled_webview_summary)
                    },
                )
            }
        }
        // Entries that depend on state are if-else expressions that yield null, so the list keeps
        // its declared order and filterNotNull drops the missing ones when the group is built.
        val rawNavigationItems = listOf<Preference.PreferenceItem<*>?>(
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.useVolumeButtons(),
                title = stringResource(AYMR.strings.novel_reader_volume_buttons),
                subtitle = stringResource(AYMR.strings.novel_reader_volume_buttons_summary),
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.verticalSeekbar(),
                title = stringResource(AYMR.strings.novel_reader_vertical_seekbar),
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.swipeGestures(),
                title = stringResource(AYMR.strings.novel_reader_swipe_gestures),
                subtitle = stringResource(AYMR.strings.novel_reader_swipe_gestures_summary),
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.swipeToNextChapter(),
                title = stringResource(AYMR.strings.novel_reader_swipe_to_next),
                enabled = swipeNavigationEnabled,
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.swipeToPrevChapter(),
                title = stringResource(AYMR.strings.novel_reader_swipe_to_prev),
                enabled = swipeNavigationEnabled,
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.tapToScroll(),
                title = stringResource(AYMR.strings.novel_reader_tap_to_scroll),
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.pageReader(),
                title = stringResource(AYMR.strings.novel_reader_page_mode),
                subtitle = stringResource(AYMR.strings.novel_reader_page_mode_summary),
            ),
            if (pageReaderEnabled.value) {
                // Listed only while page mode is on; otherwise the slot is null and disappears
                // when the list is filtered.
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.showPageChapterTitle(),
                    title = stringResource(AYMR.strings.novel_reader_show_page_chapter_title),
                    subtitle = stringResource(AYMR.strings.novel_reader_show_page_chapter_title_summary),
                )
            } else {
                null
            },
            Preference.PreferenceItem.ListPreference(
                pref = novelPreferences.pageTransitionStyle(),
                title = stringResource(AYMR.strings.novel_reader_page_transition_style),
                subtitleProvider = { value, entries -> entries[value] },
                entries = pageTransitionStyleEntries,
                enabled = pageReaderEnabled.value,
            ),
            if (pageReaderEnabled.value && pageTransitionStyle.value == NovelPageTransitionStyle.BOOK_FLIP) {
                // The book flip speed slider appears only in page mode with the BOOK_FLIP style.
                // Its positions are indices: novelBookFlipAnimationSpeedSliderIndex maps the
                // stored speed to a position, and a move stores
                // NovelBookFlipAnimationSpeed.entries at that index. The range comes from the size
                // of the label entries, so those entries must follow the enum's order and count.
                Preference.PreferenceItem.SliderPreference(
                    value = novelBookFlipAnimationSpeedSliderIndex(bookFlipAnimationSpeed.value),
                    valueRange = 0 until bookFlipAnimationSpeedEntries.size,
                    title = stringResource(AYMR.strings.novel_reader_book_flip_animation_speed),
                    subtitle = resolveNovelPageTurnSliderLabel(bookFlipAnimationSpeed.value, bookFlipAnimationSpeedEntries),
                    enabled = pageReaderEnabled.value,
                    onValueChanged = { selectedIndex ->
                        novelPreferences.bookFlipAnimationSpeed().set(
                            NovelBookFlipAnimationSpeed.entries[selectedIndex],
                        )
                    },
                )
            } else {
                null
            },
            if (showPageTurnTuningPreferences) {
                // A clickable summary row that shows or hides the tuning sliders. Both the row and
                // its arrow button flip the same flag, and the arrow points up while expanded. The
                // subtitle summarizes all four current tuning values with their labels, so it
                // still tells the user the settings while collapsed.
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.novel_reader_page_turn_tuning),
                    subtitle = novelPageTurnTuningSummary(
                        speed = pageTurnSpeed.value,
                        intensity = pageTurnIntensity.value,
                        shadowIntensity = pageTurnShadowIntensity.value,
                        activationZone = pageTurnActivationZone.value,
                        speedEntries = pageTurnSpeedSliderEntries,
                        intensityEntries = pageTurnIntensitySliderEntries,
                        shadowIntensityEntries = pageTurnShadowIntensitySliderEntries,
                        activationZoneEntries = pageTurnActivationZoneSliderEntries,
                    ),
                    onClick = { pageTurnTuningExpanded = !pageTurnTuningExpanded },
                    widget = {
                        IconButton(
                            onClick = { pageTurnTuningExpanded = !pageTurnTuningExpanded },
                        ) {
                            Icon(
                                imageVector = if (pageTurnTuningExpanded) {
                                    Icons.Outlined.KeyboardArrowUp
                                } else {
                                    Icons.Outlined.KeyboardArrowDown
                                },
                                contentDescription = null,
                            )
                        }
                    },
                )
            } else {
                null
            },
            if (showPageTurnTuningPreferences && pageTurnTuningExpanded) {
                // The four tuning sliders share one scheme. A position is an index into its
                // options list, resolveSliderIndex finds the position of the stored value, and a
                // move stores options[index]. The range is taken from the resolved entries list
                // while the write indexes the options list, so each pair must have the same
                // length.
                Preference.PreferenceItem.SliderPreference(
                    value = novelPageTurnSpeedSliderOptions.resolveSliderIndex(pageTurnSpeed.value),
                    valueRange = 0 until pageTurnSpeedSliderEntries.size,
                    title = stringResource(AYMR.strings.novel_reader_page_turn_speed),
                    subtitle = resolveNovelPageTurnSliderLabel(pageTurnSpeed.value, pageTurnSpeedSliderEntries),
                    onValueChanged = { selectedIndex ->
                        novelPreferences.pageTurnSpeed().set(novelPageTurnSpeedSliderOptions[selectedIndex])
                    },
                )
            } else {
                null
            },
            if (showPageTurnTuningPreferences && pageTurnTuningExpanded) {
                // Page-turn intensity uses the same index scheme with its own options and entries,
                // and it shows only while the tuning rows are expanded.
                Preference.PreferenceItem.SliderPreference(
                    value = novelPageTurnIntensitySliderOptions.resolveSliderIndex(pageTurnIntensity.value),
                    valueRange = 0 until pageTurnIntensitySliderEntries.size,
                    title = stringResource(AYMR.strings.novel_reader_page_turn_intensity),
                    subtitle = resolveNovelPageTurnSliderLabel(pageTurnIntensity.value, pageTurnIntensitySliderEntries),
                    onValueChanged = { selectedIndex ->
                        novelPreferences.pageTurnIntensity().set(novelPageTurnIntensitySliderOptions[selectedIndex])
                    },
                )
            } else {
                null
            },
            if (showPageTurnTuningPreferences && pageTurnTuningExpanded) {
                // Shadow intensity follows the same scheme; its label comes from
                // resolveNovelPageTurnSliderLabel on the stored value, not from the slider
                // position.
                Preference.PreferenceItem.SliderPreference(
                    value = novelPageTurnShadowIntensitySliderOptions.resolveSliderIndex(pageTurnShadowIntensity.value),
                    valueRange = 0 until pageTurnShadowIntensitySliderEntries.size,
                    title = stringResource(AYMR.strings.novel_reader_page_turn_shadow_intensity),
                    subtitle = resolveNovelPageTurnSliderLabel(pageTurnShadowIntensity.value, pageTurnShadowIntensitySliderEntries),
                    onValueChanged = { selectedIndex ->
                        novelPreferences.pageTurnShadowIntensity().set(novelPageTurnShadowIntensitySliderOptions[selectedIndex])
                    },
                )
            } else {
                null
            },
            if (showPageTurnTuningPreferences && pageTurnTuningExpanded) {
                // The activation zone is the last tuning slider; like the others, it is absent
                // rather than disabled when the rows are collapsed.
                Preference.PreferenceItem.SliderPreference(
                    value = novelPageTurnActivationZoneSliderOptions.resolveSliderIndex(pageTurnActivationZone.value),
                    valueRange = 0 until pageTurnActivationZoneSliderEntries.size,
                    title = stringResource(AYMR.strings.novel_reader_page_turn_activation_zone),
                    subtitle = resolveNovelPageTurnSliderLabel(pageTurnActivationZone.value, pageTurnActivationZoneSliderEntries),
                    onValueChanged = { selectedIndex ->
                        novelPreferences.pageTurnActivationZone().set(novelPageTurnActivationZoneSliderOptions[selectedIndex])
                    },
                )
            } else {
                null
            },
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.preferWebViewRenderer(),
                title = stringResource(AYMR.strings.novel_reader_prefer_webview_renderer),
                subtitle = pageTransitionRendererSummary,
                enabled = rendererSettingsAvailability.preferWebViewEnabled,
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.richNativeRendererExperimental(),
                title = stringResource(AYMR.strings.novel_reader_rich_native_renderer_experimental),
                subtitle = richNativeRendererSummary,
                enabled = rendererSettingsAvailability.richNativeEnabled,
            ),
            Preference.PreferenceItem.ListPreference(
                pref = novelPreferences.autoScrollChapterEndBehavior(),
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_behavior),
                subtitle = autoScrollChapterEndValueEntries[autoScrollChapterEndBehavior.value],
                entries = autoScrollChapterEndValueEntries,
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.autoScrollAdaptiveDelay(),
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_adaptive_delay),
                subtitle = stringResource(AYMR.strings.novel_reader_auto_scroll_adaptive_delay_summary),
            ),
            if (autoScrollShowEndPauseSlider) {
                // The pause is stored in milliseconds but edited in whole seconds from 0 to 10.
                // Integer division drops fractions, so a stored 2,500 ms shows as 2 s, and any
                // move stores an exact multiple of 1,000: position 7 stores 7,000 ms.
                Preference.PreferenceItem.SliderPreference(
                    value = (autoScrollEndPauseMs.value / 1_000L).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_auto_scroll_end_pause),
                    subtitle = stringResource(
                        AYMR.strings.novel_reader_auto_scroll_end_pause_value,
                        (autoScrollEndPauseMs.value / 1_000L).toInt(),
                    ),
                    valueRange = 0..10,
                    enabled = true,
                    onValueChanged = {
                        novelPreferences.autoScrollEndPauseMs().set(it.toLong() * 1_000L)
                    },
                )
            } else {
                null
            },
            Preference.PreferenceItem.SliderPreference(
                value = autoScrollSpeed,
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_speed),
                subtitle = autoScrollSpeed.toString(),
                valueRange = 1..100,
                enabled = true,
                onValueChanged = { sliderValue ->
                    novelPreferences.autoScrollInterval().set(autoScrollSpeedToInterval(sliderValue))
                },
            ),
            Preference.PreferenceItem.SliderPreference(
                value = autoScrollOffset.value,
                title = stringResource(AYMR.strings.novel_reader_auto_scroll_offset),
                subtitle = autoScrollOffset.value.toString(),
                valueRange = 0..2000,
                enabled = true,
                onValueChanged = {
                    novelPreferences.autoScrollOffset().set(it)
                },
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.prefetchNextChapter(),
                title = stringResource(AYMR.strings.novel_reader_prefetch_next_chapter),
                subtitle = stringResource(AYMR.strings.novel_reader_prefetch_next_chapter_summary),
            ),
            Preference.PreferenceItem.SwitchPreference(
                pref = novelPreferences.cacheReadChapters(),
                title = stringResource(AYMR.strings.novel_reader_cache_read_chapters),
                subtitle = stringResource(AYMR.strings.novel_reader_cache_read_chapters_summary),
            ),
        )

        // The cache controls are appended after the filtered list rather than placed in it, so
        // they always end the section, right after the cache-read-chapters switch.
        return Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_navigation),
            preferenceItems = buildList<Preference.PreferenceItem<*>> {
                addAll(rawNavigationItems.filterNotNull())
                // Unlimited caching can be toggled only while chapter caching is on. The new value
                // is passed to PruneChapterCacheUnlessUnlimited. The change also alters a
                // produceState key, so the size summary is read again.
                add(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = novelPreferences.cacheReadChaptersUnlimited(),
                        title = stringResource(AYMR.strings.novel_reader_cache_read_chapters_unlimited),
                        subtitle = stringResource(AYMR.strings.novel_reader_cache_read_chapters_unlimited_summary),
                        enabled = cacheReadChaptersEnabled.value,
                        onValueChanged = { PruneChapterCacheUnlessUnlimited(it) },
                    ),
                )
                add(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.novel_reader_chapter_cache_size),
                        subtitle = chapterCacheSummary,
                    ),
                )
                // Clearing is enabled only while the cache holds at least one entry. After
                // NovelReaderChapterDiskCacheStore.clear, the refresh key is bumped so
                // produceState reads the new stats, and this row disables itself once they report
                // zero entries.
                add(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.novel_reader_clear_chapter_cache),
                        subtitle = stringResource(AYMR.strings.novel_reader_clear_chapter_cache_summary),
                        enabled = chapterCacheStats.entryCount > 0,
                        onClick = {
                            NovelReaderChapterDiskCacheStore.clear()
                            chapterCacheStatsRefreshKey.intValue++
                        },
                    ),
                )
            }.toImmutableList(),
        )
    }

    /**
     * Builds the text-to-speech section. Only speech rate and pitch are collected here, because
     * their sliders need converted values; the switches and the highlight list bind directly to
     * their preference objects.
     */
    @Composable
    fun getTtsGroup(novelPreferences: NovelReaderPreferences): Preference.PreferenceGroup {
        // Rate and pitch are float multipliers edited as whole percentages from 50 to 200: a
        // stored 1.25 shows as 125%, and moving to 80 stores 0.8. Both the slider and the subtitle
        // use roundToInt, so a stored 0.999 shows as 100%.
        val ttsSpeechRate = novelPreferences.ttsSpeechRate().collectAsState()
        val ttsPitch = novelPreferences.ttsPitch().collectAsState()
        return Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_tts_section),
            preferenceItems = persistentListOf(
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_tts_enabled),
                    subtitle = stringResource(AYMR.strings.novel_reader_tts_enabled_summary),
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (ttsSpeechRate.value * 100).roundToInt(),
                    title = stringResource(AYMR.strings.novel_reader_tts_speech_rate),
                    subtitle = "${(ttsSpeechRate.value * 100).roundToInt()}%",
                    valueRange = 50..200,
                    onValueChanged = { novelPreferences.ttsSpeechRate().set(it.toFloat() / 100f) },
                ),
                Preference.PreferenceItem.SliderPreference(
                    value = (ttsPitch.value * 100).roundToInt(),
                    title = stringResource(AYMR.strings.novel_reader_tts_pitch),
                    subtitle = "${(ttsPitch.value * 100).roundToInt()}%",
                    valueRange = 50..200,
                    onValueChanged = { novelPreferences.ttsPitch().set(it.toFloat() / 100f) },
                ),
                Preference.PreferenceItem.ListPreference(
                    pref = novelPreferences.ttsHighlightMode(),
                    title = stringResource(AYMR.strings.novel_reader_tts_highlight_mode),
                    subtitle = stringResource(AYMR.strings.novel_reader_tts_highlight_mode_summary),
                    entries = NovelTtsHighlightMode.entries.associateWith { mode ->
                        when (mode) {
                            // Every NovelTtsHighlightMode value gets a label; the exhaustive when
                            // means a new mode must be added here before this compiles.
                            NovelTtsHighlightMode.AUTO ->
                                stringResource(AYMR.strings.novel_reader_tts_highlight_mode_auto)
                            NovelTtsHighlightMode.EXACT ->
                                stringResource(AYMR.strings.novel_reader_tts_highlight_mode_exact)
                            NovelTtsHighlightMode.ESTIMATED ->
                                stringResource(AYMR.strings.novel_reader_tts_highlight_mode_estimated)
                            NovelTtsHighlightMode.OFF ->
                                stringResource(AYMR.strings.novel_reader_tts_highlight_mode_off)
                        }
                    }.toImmutableMap(),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsWordHighlightEnabled(),
                    title = stringResource(AYMR.strings.novel_reader_tts_word_highlight_enabled),
                    subtitle = stringResource(AYMR.strings.novel_reader_tts_word_highlight_enabled_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsAutoAdvanceChapter(),
                    title = stringResource(AYMR.strings.novel_reader_tts_auto_advance_chapter),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsFollowAlong(),
                    title = stringResource(AYMR.strings.novel_reader_tts_follow_along),
                    subtitle = stringResource(AYMR.strings.novel_reader_tts_follow_along_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsPauseOnManualNavigation(),
                    title = stringResource(AYMR.strings.novel_reader_tts_pause_on_manual_navigation),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsKeepScreenOnDuringPlayback(),
                    title = stringResource(AYMR.strings.novel_reader_tts_keep_screen_on_during_playback),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsPreferTranslatedText(),
                    title = stringResource(AYMR.strings.novel_reader_tts_prefer_translated_text),
                    subtitle = stringResource(AYMR.strings.novel_reader_tts_prefer_translated_text_summary),
                ),
                Preference.PreferenceItem.SwitchPreference(
                    pref = novelPreferences.ttsReadChapterTitle(),
                    title = stringResource(AYMR.strings.novel_reader_tts_read_chapter_title),
                ),
            ),
        )
    }

    /**
     * Builds the theme section, which has two modes. THEME mode offers the system, light or dark
     * theme, textures, colour presets, and free-form colours with saving of custom pairs.
     * BACKGROUND mode shows preset and imported background images as cards, with import, replace
     * and delete flows. The selected custom background is recorded in customBackgroundId and
     * customBackgroundPath, and the item list is read through
     * readNovelReaderCustomBackgroundItems. A commit counter makes that list be read again after
     * each file change, and a delete confirmation dialog is composed alongside the group while a
     * delete is pending.
     */
    @Composable
    fun getThemeGroup(novelPreferences: NovelReaderPreferences): Preference.PreferenceGroup {
        val context = LocalContext.current
        val appearanceMode = novelPreferences.appearanceMode()
        val appearanceModeValue by appearanceMode.collectAsState()
        val backgroundColorPref = novelPreferences.backgroundColor()
        val backgroundColor by backgroundColorPref.collectAsState()
        val textColorPref = novelPreferences.textColor()
        val textColor by textColorPref.collectAsState()
        val backgroundSource = novelPreferences.backgroundSource()
        val backgroundSourceValue by backgroundSource.collectAsState()
        val backgroundPresetId = novelPreferences.backgroundPresetId()
        val backgroundPresetIdValue by backgroundPresetId.collectAsState()
        val legacyBackgroundPath = novelPreferences.customBackgroundPath()
        val legacyBackgroundPathValue by legacyBackgroundPath.collectAsState()
        val legacySelectedCustomBackgroundId = novelPreferences.customBackgroundId()
        val legacySelectedCustomBackgroundIdValue by legacySelectedCustomBackgroundId.collectAsState()
        val textureStrengthPercentPref = novelPreferences.nativeTextureStrengthPercent()
        val textureStrengthPercentValue by textureStrengthPercentPref.collectAsState()
        val pageEdgeShadowEnabled = novelPreferences.pageEdgeShadow()
        val pageEdgeShadowEnabledValue by pageEdgeShadowEnabled.collectAsState()
        val pageEdgeShadowAlphaPref = novelPreferences.pageEdgeShadowAlpha()
        val pageEdgeShadowAlphaValue by pageEdgeShadowAlphaPref.collectAsState()
        val customThemesPref = novelPreferences.customThemes()
        val customThemes by customThemesPref.collectAsState()
        val backgroundImportFailedMessage =
            stringResource(AYMR.strings.novel_reader_background_custom_import_failed)
        // Bumped after every successful import, replace or delete, so the remembered custom
        // background list, which is keyed on it, is read again.
        val backgroundCommitVersion = remember { mutableIntStateOf(0) }
        // Delete flow state: a non-null id opens the confirmation dialog, and the name is its body
        // text.
        var deleteCustomBackgroundId by remember { mutableStateOf<String?>(null) }
        var deleteCustomBackgroundName by remember { mutableStateOf("") }
        // Replace flow state: the id of the card whose image is being replaced, held while the
        // document picker is open and read back in the result callback.
        var pendingReplaceBackgroundId by remember { mutableStateOf<String?>(null) }

        // Recomputed whenever the selected id, the stored path or the commit counter changes. The
        // legacy helper runs on every recompute where the id equals the path, not only once, and
        // always before the read, so the returned list includes that background.
        val customBackgroundItems = remember(
            legacySelectedCustomBackgroundIdValue,
            legacyBackgroundPathValue,
            backgroundCommitVersion.intValue,
        ) {
            // Older versions stored the custom background path as its id; register it as an item first
            if (legacyBackgroundPathValue.isNotBlank() &&
                legacySelectedCustomBackgroundIdValue.isNotBlank() &&
                legacySelectedCustomBackgroundIdValue == legacyBackgroundPathValue
            ) {
                ensureLegacyNovelReaderBackgroundItem(
                    context,
                    legacyBackgroundPathValue,
                    legacySelectedCustomBackgroundIdValue,
                )
            }
            readNovelReaderCustomBackgroundItems(context)
        }
        // Cards are rebuilt only when the item list instance changes, which happens on each
        // recompute of the list above.
        val backgroundCards = remember(customBackgroundItems) {
            buildNovelReaderBackgroundCardsFromCustomItems(customBackgroundItems)
        }
        // The selected custom background is identified by its id, falling back to the stored path
        // when no id is saved. Card selection and the replace flow compare against this value.
        val currentCustomBackgroundRef = legacySelectedCustomBackgroundIdValue.ifBlank { legacyBackgroundPathValue }
        // Finds the item whose delete was requested. The result is null when no delete is pending
        // or when the item is no longer in the list, and only a non-null result shows the
        // confirmation dialog.
        val deleteCustomBackgroundItem = remember(deleteCustomBackgroundId, customBackgroundItems) {
            customBackgroundItems.firstOrNull { it.id == deleteCustomBackgroundId }
        }

        // A cancelled picker returns a null uri and nothing changes. A successful import switches
        // at once to background mode with the new image as the custom source, stores both its id
        // and its reference, then bumps the counter so the new card appears. If the import returns
        // null, only a toast is shown.
        val importCustomBackgroundLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenDocument(),
            onResult = { uri ->
                if (uri == null) return@rememberLauncherForActivityResult
                val outcome = importNovelReaderCustomBackgroundImage(context, uri)
                if (outcome != null) {
                    appearanceMode.set(NovelReaderAppearanceMode.BACKGROUND)
                    backgroundSource.set(NovelReaderBackgroundSource.CUSTOM)
                    legacySelectedCustomBackgroundId.set(outcome.item.id)
                    legacyBackgroundPath.set(outcome.ref)
                    backgroundCommitVersion.intValue++
                } else {
                    context.toast(backgroundImportFailedMessage)
                }
            },
        )

        // The target id is read and cleared before any early return, so a cancelled picker never
        // leaves a stale replace target behind. If the replaced image is the selected background,
        // the stored path is updated to the new one; for other cards only the list is refreshed.
        val replaceCustomBackgroundLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenDocument(),
            onResult = { uri ->
                val targetId = pendingReplaceBackgroundId
                pendingReplaceBackgroundId = null
                if (uri == null || targetId == null) return@rememberLauncherForActivityResult
                val replacedPath = replaceNovelReaderCustomBackgroundImage(context, targetId, uri)
                if (replacedPath != null) {
                    // targetId is compared with the reference computed at the last composition, so
                    // either a matching id or a matching legacy path counts as the selected
                    // background.
                    if (targetId == currentCustomBackgroundRef) {
                        legacyBackgroundPath.set(replacedPath)
                    }
                    backgroundCommitVersion.intValue++
                } else {
                    context.toast(backgroundImportFailedMessage)
                }
            },
        )

        // A colour pair exists only when both colours are non-blank and well formed. Blank counts
        // as valid for isValidColorOrBlank, hence the separate isNotBlank checks. With either
        // colour blank or malformed, no preset is highlighted and neither the save row nor the
        // delete row is offered.
        val currentColorPair = if (
            backgroundColor.isNotBlank() &&
            textColor.isNotBlank() &&
            isValidColorOrBlank(backgroundColor) &&
            isValidColorOrBlank(textColor)
        ) {
            NovelReaderColorTheme(
                backgroundColor = backgroundColor,
                textColor = textColor,
            )
        } else {
            null
        }
        // Membership uses equality of NovelReaderColorTheme against the preset list and the saved
        // custom list. The two flags decide whether the save row or the delete row appears.
        val isPresetTheme = currentColorPair != null && currentColorPair in novelReaderPresetThemes
        val isCustomTheme = currentColorPair != null && currentColorPair in customThemes

        // The appearance mode list always comes first and the page edge shadow controls always
        // come last; what lies between depends on the mode.
        val themeItems = buildList<Preference.PreferenceItem<*>> {
            add(
                Preference.PreferenceItem.ListPreference(
                    pref = appearanceMode,
                    title = stringResource(AYMR.strings.novel_reader_appearance_mode),
                    entries = persistentMapOf(
                        NovelReaderAppearanceMode.THEME to stringResource(AYMR.strings.novel_reader_appearance_mode_theme),
                        NovelReaderAppearanceMode.BACKGROUND to stringResource(AYMR.strings.novel_reader_appearance_mode_background),
                    ),
                ),
            )
            // THEME mode lists the theme controls. The else branch covers BACKGROUND mode, where
            // the theme and texture controls are replaced by explanatory text rows around the
            // background picker.
            if (appearanceModeValue == NovelReaderAppearanceMode.THEME) {
                add(
                    Preference.PreferenceItem.ListPreference(
                        pref = novelPreferences.theme(),
                        title = stringResource(AYMR.strings.novel_reader_theme),
                        entries = persistentMapOf(
                            NovelReaderTheme.SYSTEM to stringResource(AYMR.strings.novel_reader_theme_system),
                            NovelReaderTheme.LIGHT to stringResource(AYMR.strings.novel_reader_theme_light),
                            NovelReaderTheme.DARK to stringResource(AYMR.strings.novel_reader_theme_dark),
                        ),
                    ),
                )
                add(
                    Preference.PreferenceItem.ListPreference(
                        pref = novelPreferences.backgroundTexture(),
                        title = stringResource(AYMR.strings.novel_reader_background_texture),
                        entries = persistentMapOf(
                            NovelReaderBackgroundTexture.NONE to stringResource(AYMR.strings.novel_reader_background_texture_none),
                            NovelReaderBackgroundTexture.PAPER_GRAIN to stringResource(AYMR.strings.novel_reader_background_texture_paper_grain),
                            NovelReaderBackgroundTexture.LINEN to stringResource(AYMR.strings.novel_reader_background_texture_linen),
                            NovelReaderBackgroundTexture.PARCHMENT to stringResource(AYMR.strings.novel_reader_background_texture_parchment),
                        ),
                    ),
                )
                add(
                    Preference.PreferenceItem.SwitchPreference(
                        pref = novelPreferences.oledEdgeGradient(),
                        title = stringResource(AYMR.strings.novel_reader_oled_edge_gradient),
                        subtitle = stringResource(AYMR.strings.novel_reader_oled_edge_gradient_summary),
                    ),
                )
                // Texture strength is stored directly as a percentage in 0..200. The text row
                // after it has only a title, which carries the explanation.
                add(
                    Preference.PreferenceItem.SliderPreference(
                        value = textureStrengthPercentValue,
                        title = stringResource(AYMR.strings.novel_reader_native_texture_strength),
                        subtitle = "${textureStrengthPercentValue}%",
                        valueRange = 0..200,
                        onValueChanged = { value -> textureStrengthPercentPref.set(value) },
                    ),
                )
                add(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.novel_reader_native_texture_strength_summary),
                    ),
                )
                // Picking a preset writes both colours. The selector receives the current pair,
                // which is null when either colour is blank or invalid.
                add(
                    Preference.PreferenceItem.CustomPreference(
                        title = stringResource(AYMR.strings.novel_reader_theme_presets),
                        content = {
                            NovelReaderThemeSelector(
                                selectedTheme = currentColorPair,
                                onThemeSelected = { selectedTheme ->
                                    backgroundColorPref.set(selectedTheme.backgroundColor)
                                    textColorPref.set(selectedTheme.textColor)
                                },
                                modifier = Modifier.padding(horizontal = MaterialTheme.padding.medium),
                            )
                        },
                    ),
                )
                // Both colour fields run isValidColorOrBlank before saving, so they accept only
                // blank input or # followed by six or eight hex digits.
                add(
                    Preference.PreferenceItem.EditTextInfoPreference(
                        pref = backgroundColorPref,
                        dialogSubtitle = stringResource(AYMR.strings.novel_reader_color_input_hint),
                        onValidate = ::isValidColorOrBlank,
                        title = stringResource(AYMR.strings.novel_reader_background_color),
                        subtitle = "%s",
                    ),
                )
                add(
                    Preference.PreferenceItem.EditTextInfoPreference(
                        pref = textColorPref,
                        dialogSubtitle = stringResource(AYMR.strings.novel_reader_color_input_hint),
                        onValidate = ::isValidColorOrBlank,
                        title = stringResource(AYMR.strings.novel_reader_text_color),
                        subtitle = "%s",
                    ),
                )
                // Saving is offered only for a valid pair that is neither a preset nor already
                // saved. distinct also removes any duplicates the stored list already held.
                if (currentColorPair != null && !isPresetTheme && !isCustomTheme) {
                    add(
                        Preference.PreferenceItem.TextPreference(
                            title = stringResource(AYMR.strings.novel_reader_save_custom_theme),
                            subtitle = "${currentColorPair.backgroundColor} / ${currentColorPair.textColor}",
                            onClick = {
                                customThemesPref.set(
                                    (customThemes + currentColorPair).distinct(),
                                )
                            },
                        ),
                    )
                }
                // Deleting is offered while the current pair is a saved custom theme, and
                // filterNot removes every equal entry. The colours themselves stay as they are, so
                // afterwards the save row appears again for the same pair unless it is also a
                // preset.
                if (currentColorPair != null && isCustomTheme) {
                    add(
                        Preference.PreferenceItem.TextPreference(
                            title = stringResource(AYMR.strings.novel_reader_delete_custom_theme),
                            subtitle = "${currentColorPair.backgroundColor} / ${currentColorPair.textColor}",
                            onClick = {
                                customThemesPref.set(customThemes.filterNot { it == currentColorPair })
                            },
                        ),
                    )
                }
            } else {
                add(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.novel_reader_theme),
                        subtitle = stringResource(AYMR.strings.novel_reader_theme_controls_disabled_summary),
                    ),
                )
                // The background picker: a header row with the import action, then a horizontally
                // scrolling row with one card per preset or custom background.
                add(
                    Preference.PreferenceItem.CustomPreference(
                        title = stringResource(AYMR.strings.novel_reader_background_presets),
                        content = {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.small),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = MaterialTheme.padding.medium),
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                ) {
                                    Text(
                                        text = stringResource(AYMR.strings.novel_reader_background_presets),
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                    Text(
                                        text = stringResource(AYMR.strings.novel_reader_background_import_custom),
                                        style = MaterialTheme.typography.labelLarge,
                                        color = MaterialTheme.colorScheme.primary,
                                        modifier = Modifier.clickable {
                                            // The picker is limited to the PNG, JPEG and WebP MIME
                                            // types; the replace launcher below uses the same
                                            // list.
                                            importCustomBackgroundLauncher.launch(
                                                arrayOf("image/png", "image/jpeg", "image/webp"),
                                            )
                                        },
                                    )
                                }
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.padding.small),
                                ) {
                                    // A custom card counts as selected when the source is CUSTOM
                                    // and its id equals the current reference; a preset card when
                                    // the source is PRESET and its id matches the preset id.
                                    // Clicking any card also sets appearance mode to BACKGROUND.
                                    // Replace stores the card id before launching, because the
                                    // result callback reads pendingReplaceBackgroundId. Delete
                                    // only records the id and label; the dialog below does the
                                    // removal.
                                    backgroundCards.forEach { card ->
                                        NovelReaderBackgroundCard(
                                            card = card,
                                            selected = if (card.isCustom) {
                                                backgroundSourceValue == NovelReaderBackgroundSource.CUSTOM &&
                                                    currentCustomBackgroundRef == card.id
                                            } else {
                                                backgroundSourceValue == NovelReaderBackgroundSource.PRESET &&
                                                    backgroundPresetIdValue == card.id
                                            },
                                            onClick = {
                                                appearanceMode.set(NovelReaderAppearanceMode.BACKGROUND)
                                                if (card.isCustom) {
                                                    // A custom selection writes the id and the card's
                                                    // path together, so both stored fields describe the
                                                    // same image.
                                                    backgroundSource.set(NovelReaderBackgroundSource.CUSTOM)
                                                    legacySelectedCustomBackgroundId.set(card.id)
                                                    legacyBackgroundPath.set(card.path)
                                                } else {
                                                    // A preset selection writes only the source and the
                                                    // preset id. The stored custom id and path are left
                                                    // as they were, so the custom card stays recorded
                                                    // but is not shown as selected while the source is
                                                    // PRESET.
                                                    backgroundSource.set(NovelReaderBackgroundSource.PRESET)
                                                    backgroundPresetId.set(card.id)
                                                }
                                            },
                                            onReplaceClick = {
                                                pendingReplaceBackgroundId = card.id
                                                replaceCustomBackgroundLauncher.launch(
                                                    arrayOf("image/png", "image/jpeg", "image/webp"),
                                                )
                                            },
                                            onDeleteClick = {
                                                deleteCustomBackgroundId = card.id
                                                deleteCustomBackgroundName = card.label
                                            },
                                        )
                                    }
                                }
                            }
                        },
                    ),
                )
                add(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.novel_reader_background_texture),
                        subtitle = stringResource(AYMR.strings.novel_reader_background_controls_disabled_summary),
                    ),
                )
            }

            add(
                Preference.PreferenceItem.SwitchPreference(
                    pref = pageEdgeShadowEnabled,
                    title = stringResource(AYMR.strings.novel_reader_page_edge_shadow),
                    subtitle = stringResource(AYMR.strings.novel_reader_page_edge_shadow_summary),
                ),
            )
            // The edge shadow alpha is a 0..1 float shown as a percentage from 5 to 100, greyed
            // out while the edge shadow is off. toInt truncates, so a stored 0.555 shows as 55%,
            // and moving to 40 stores 0.4.
            add(
                Preference.PreferenceItem.SliderPreference(
                    value = (pageEdgeShadowAlphaValue * 100f).toInt(),
                    title = stringResource(AYMR.strings.novel_reader_page_edge_shadow_alpha),
                    subtitle = "${(pageEdgeShadowAlphaValue * 100f).toInt()}%",
                    valueRange = 5..100,
                    enabled = pageEdgeShadowEnabledValue,
                    onValueChanged = { value ->
                        pageEdgeShadowAlphaPref.set(value / 100f)
                    },
                ),
            )
        }

        // The dialog is composed while this group is built, so it appears over the settings
        // whenever a delete is pending. Confirm calls removeNovelReaderCustomBackgroundItem, bumps
        // the counter on success and shows a toast on failure. In both cases it clears the name
        // and the id, which closes the dialog. Dismiss and cancel clear only the id.
        if (deleteCustomBackgroundItem != null) {
            AlertDialog(
                onDismissRequest = { deleteCustomBackgroundId = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            if (removeNovelReaderCustomBackgroundItem(context, deleteCustomBackgroundItem.id)) {
                                backgroundCommitVersion.intValue++
                            } else {
                                context.toast(backgroundImportFailedMessage)
                            }
                            deleteCustomBackgroundName = ""
                            deleteCustomBackgroundId = null
                        },
                    ) {
                        Text(text = stringResource(AYMR.strings.novel_reader_background_custom_delete_confirm_confirm))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { deleteCustomBackgroundId = null }) {
                        Text(text = stringResource(AYMR.strings.novel_reader_background_custom_delete_confirm_cancel))
                    }
                },
                title = { Text(text = stringResource(AYMR.strings.novel_reader_background_custom_delete_confirm_title)) },
                text = { Text(text = deleteCustomBackgroundName) },
            )
        }

        return Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.novel_reader_theme_settings),
            preferenceItems = themeItems.toImmutableList(),
        )
    }
}
