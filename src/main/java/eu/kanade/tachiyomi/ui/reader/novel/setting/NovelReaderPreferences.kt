/*
 * Maps every novel reader setting to a key and a default in the PreferenceStore and turns them
 * into live settings objects. Each getter returns a Preference for its key. The grouped flow
 * methods combine the change flows of one section into one of seven snapshot classes. settingsFlow
 * combines those seven with the source override map and passes the whole array to
 * combineNovelReaderSettings. Enum and list values go through getObject with a writer and reader
 * pair, and the companion holds JSON codecs for the override map, the theme list and string lists.
 * The key strings are what is persisted, so changing one leaves the value saved under the old key
 * unread.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

/**
 * Every novel reader setting, global, plus per-source overrides: a source with an entry in
 * [sourceOverrides] takes each non-null override field instead of the global value
 * ([settingsFlow], [resolveSettings]).
 */
@Suppress("UNCHECKED_CAST")
class NovelReaderPreferences(
    val preferenceStore: PreferenceStore,
) {
    // DisplaySettings

    fun fontSize(): Preference<Int> = preferenceStore.getInt("novel_reader_font_size", 16)

    /**
     * Default 1.6. It is kept as a float, while the font size, margin and paragraph spacing beside
     * it are whole numbers.
     */
    fun lineHeight(): Preference<Float> = preferenceStore.getFloat("novel_reader_line_height", 1.6f)

    /**
     * Default 16, the same as the font size default; both are plain Ints and no range is enforced
     * here.
     */
    fun margin(): Preference<Int> = preferenceStore.getInt("novel_reader_margin", 16)

    /**
     * Read and written through getEnum, with TextAlign.SOURCE when nothing is stored.
     */
    fun textAlign(): Preference<TextAlign> = preferenceStore.getEnum("novel_reader_text_align", TextAlign.SOURCE)

    /**
     * Default 8; like the other numeric display values it is stored as given, with no clamping in
     * this class.
     */
    fun paragraphSpacing(): Preference<Int> = preferenceStore.getInt("novel_reader_paragraph_spacing", 8)

    /**
     * Default off. It is a boolean separate from textAlign and the typography preset, and it is
     * combined into DisplaySettings with them.
     */
    fun forceParagraphIndent(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_force_paragraph_indent", false)

    /**
     * Default on, unlike most switches in this section; it travels in DisplaySettings under the
     * same name.
     */
    fun preserveSourceTextAlignInNative(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_preserve_source_text_align_in_native", true)

    /**
     * Stored as a string with an empty default and passed to DisplaySettings unchanged.
     */
    fun fontFamily(): Preference<String> = preferenceStore.getString("novel_reader_font_family", "")

    /**
     * Force-bold and force-italic are two independent booleans, both off by default.
     */
    fun forceBoldText(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_force_bold_text", false)

    fun forceItalicText(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_force_italic_text", false)

    /**
     * The shadow switch and its colour, blur and two offsets are five separate keys; the colour
     * string defaults to empty and each offset to 1.
     */
    fun textShadow(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_text_shadow", false)

    fun textShadowColor(): Preference<String> = preferenceStore.getString("novel_reader_text_shadow_color", "")

    /**
     * Default blur 2, a float like the two offsets below.
     */
    fun textShadowBlur(): Preference<Float> = preferenceStore.getFloat("novel_reader_text_shadow_blur", 2f)

    fun textShadowX(): Preference<Float> = preferenceStore.getFloat("novel_reader_text_shadow_x", 1f)

    fun textShadowY(): Preference<Float> = preferenceStore.getFloat("novel_reader_text_shadow_y", 1f)

    fun pageEdgeShadow(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_page_edge_shadow", false)

    /**
     * Default 0.3; it is read together with pageEdgeShadow in DisplaySettings.
     */
    fun pageEdgeShadowAlpha(): Preference<Float> = preferenceStore.getFloat("novel_reader_page_edge_shadow_alpha", 0.3f)

    /**
     * Default CUSTOM; this is the last of the 18 flows that feed DisplaySettings.
     */
    fun typographyPreset(): Preference<NovelReaderTypographyPreset> = preferenceStore.getEnum("novel_reader_typography_preset", NovelReaderTypographyPreset.CUSTOM)

    // ThemeSettings

    fun theme(): Preference<NovelReaderTheme> = preferenceStore.getEnum("novel_reader_theme", NovelReaderTheme.SYSTEM)

    /**
     * The background and text colours are strings with empty defaults, passed on as stored.
     */
    fun backgroundColor(): Preference<String> = preferenceStore.getString("novel_reader_background_color", "")

    fun textColor(): Preference<String> = preferenceStore.getString("novel_reader_text_color", "")

    /**
     * Stored through getObject with a writer and a reader for the enum. The reader is built with
     * PAPER_GRAIN, the same default as the preference, and the cast gives it the function type
     * getObject expects.
     */
    fun backgroundTexture(): Preference<NovelReaderBackgroundTexture> = preferenceStore.getObject(
        "novel_reader_background_texture",
        NovelReaderBackgroundTexture.PAPER_GRAIN,
        NovelReaderPreferencesBackgroundTextureToName,
        NovelReaderPreferencesBackgroundTextureFromName(NovelReaderBackgroundTexture.PAPER_GRAIN) as (String) -> NovelReaderBackgroundTexture,
    )

    /**
     * Default 100, stored as an Int with no bound applied here.
     */
    fun nativeTextureStrengthPercent(): Preference<Int> = preferenceStore.getInt("novel_reader_native_texture_strength_percent", 100)

    /**
     * Uses the same getObject pattern as the texture: the reader object receives THEME, matching
     * the preference default.
     */
    fun appearanceMode(): Preference<NovelReaderAppearanceMode> = preferenceStore.getObject(
        "novel_reader_appearance_mode",
        NovelReaderAppearanceMode.THEME,
        NovelReaderPreferencesAppearanceModeToName,
        NovelReaderPreferencesAppearanceModeFromName(NovelReaderAppearanceMode.THEME) as (String) -> NovelReaderAppearanceMode,
    )

    /**
     * Default PRESET, with the reader object built from that same default. The preset id and the
     * custom background path and id below are separate string keys.
     */
    fun backgroundSource(): Preference<NovelReaderBackgroundSource> = preferenceStore.getObject(
        "novel_reader_background_source",
        NovelReaderBackgroundSource.PRESET,
        NovelReaderPreferencesBackgroundSourceToName,
        NovelReaderPreferencesBackgroundSourceFromName(NovelReaderBackgroundSource.PRESET) as (String) -> NovelReaderBackgroundSource,
    )

    /**
     * This and the two keys after it are strings, all empty by default, stored and combined
     * independently of backgroundSource.
     */
    fun backgroundPresetId(): Preference<String> = preferenceStore.getString("novel_reader_background_preset_id", "")

    fun customBackgroundPath(): Preference<String> = preferenceStore.getString("novel_reader_custom_background_path", "")

    fun customBackgroundId(): Preference<String> = preferenceStore.getString("novel_reader_custom_background_id", "")

    /**
     * Default off; it is the last boolean before the theme list in ThemeSettings.
     */
    fun oledEdgeGradient(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_oled_edge_gradient", false)

    /**
     * Holds a whole list of colour themes in one key, with an empty-list default. The two
     * NovelReaderPreferencesLambda0 objects are cast to the writer type (list to String) and the
     * reader type (String to list) that getObject needs. Every change rewrites the entire stored
     * value.
     */
    fun customThemes(): Preference<List<NovelReaderColorTheme>> = preferenceStore.getObject(
        "novel_reader_custom_themes",
        emptyList(),
        NovelReaderPreferencesLambda0(this, 2) as (List<NovelReaderColorTheme>) -> String,
        NovelReaderPreferencesLambda0(this, 3) as (String) -> List<NovelReaderColorTheme>,
    )

    // NavigationSettings

    fun useVolumeButtons(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_use_volume_buttons", false)

    /**
     * Default on; like pageReader and the rest of this section, it feeds NavigationSettings.
     */
    fun swipeGestures(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_swipe_gestures", true)

    /**
     * Default off; the two-page layout is a separate key, pageReaderTwoPage, outside the combined
     * settings.
     */
    fun pageReader(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_page_reader", false)

    fun showPageChapterTitle(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_page_chapter_title", true)

    /**
     * The renderer preference and the experimental rich renderer flag are both off by default, and
     * both reach NavigationSettings.
     */
    fun preferWebViewRenderer(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_prefer_web_view_renderer", false)

    fun richNativeRendererExperimental(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_rich_native_renderer_experimental", false)

    /**
     * Unlike the other getObject settings, this Preference is wrapped in
     * NovelReaderPreferencesPageTransitionStylePreference before it is returned. SLIDE is the
     * default, and it is also given to the reader object.
     */
    fun pageTransitionStyle(): Preference<NovelPageTransitionStyle> = NovelReaderPreferencesPageTransitionStylePreference(
        preferenceStore.getObject(
            "novel_reader_page_transition_style",
            NovelPageTransitionStyle.SLIDE,
            NovelReaderPreferencesPageTransitionStyleToName,
            NovelReaderPreferencesPageTransitionStyleFromName(NovelPageTransitionStyle.SLIDE) as (String) -> NovelPageTransitionStyle,
        ),
    )

    /**
     * Default SLOW, read and written through its own ToName and FromName pair.
     */
    fun bookFlipAnimationSpeed(): Preference<NovelBookFlipAnimationSpeed> = preferenceStore.getObject(
        "novel_reader_book_flip_animation_speed",
        NovelBookFlipAnimationSpeed.SLOW,
        NovelReaderPreferencesBookFlipAnimationSpeedToName,
        NovelReaderPreferencesBookFlipAnimationSpeedFromName(NovelBookFlipAnimationSpeed.SLOW) as (String) -> NovelBookFlipAnimationSpeed,
    )

    /**
     * Speed, intensity and shadow intensity use PageTurn Name and Parser objects. Each parser is
     * built with its preference's own default: NORMAL, MEDIUM and MEDIUM.
     */
    fun pageTurnSpeed(): Preference<NovelPageTurnSpeed> = preferenceStore.getObject(
        "novel_reader_page_turn_speed",
        NovelPageTurnSpeed.NORMAL,
        PageTurnSpeedName,
        PageTurnSpeedParser(NovelPageTurnSpeed.NORMAL) as (String) -> NovelPageTurnSpeed,
    )

    fun pageTurnIntensity(): Preference<NovelPageTurnIntensity> = preferenceStore.getObject(
        "novel_reader_page_turn_intensity",
        NovelPageTurnIntensity.MEDIUM,
        PageTurnIntensityName,
        PageTurnIntensityParser(NovelPageTurnIntensity.MEDIUM) as (String) -> NovelPageTurnIntensity,
    )

    fun pageTurnShadowIntensity(): Preference<NovelPageTurnShadowIntensity> = preferenceStore.getObject(
        "novel_reader_page_turn_shadow_intensity",
        NovelPageTurnShadowIntensity.MEDIUM,
        PageTurnShadowIntensityName,
        PageTurnShadowIntensityParser(NovelPageTurnShadowIntensity.MEDIUM) as (String) -> NovelPageTurnShadowIntensity,
    )

    /**
     * Default WIDE. The numeric zone fraction, default 0.1, is a separate key that is not in
     * NavigationSettings.
     */
    fun pageTurnActivationZone(): Preference<NovelPageTurnActivationZone> = preferenceStore.getObject(
        "novel_reader_page_turn_activation_zone",
        NovelPageTurnActivationZone.WIDE,
        NovelReaderPreferencesPageTurnActivationZoneToName,
        PageTurnActivationZoneParser(NovelPageTurnActivationZone.WIDE) as (String) -> NovelPageTurnActivationZone,
    )

    /**
     * Default off; the two chapter-swipe switches that follow default on.
     */
    fun verticalSeekbar(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_vertical_seekbar", false)

    fun swipeToNextChapter(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_swipe_to_next_chapter", true)

    fun swipeToPrevChapter(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_swipe_to_prev_chapter", true)

    /**
     * Tap-to-scroll and auto-scroll are off by default and independent of each other here.
     */
    fun tapToScroll(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tap_to_scroll", false)

    fun autoScroll(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_auto_scroll", false)

    /**
     * Default 30, and the offset below defaults to 1; both are Ints, and this class does not fix
     * their units.
     */
    fun autoScrollInterval(): Preference<Int> = preferenceStore.getInt("novel_reader_auto_scroll_interval", 30)

    fun autoScrollOffset(): Preference<Int> = preferenceStore.getInt("novel_reader_auto_scroll_offset", 1)

    /**
     * Default StopAtEnd, with the reader object built from the same constant.
     */
    fun autoScrollChapterEndBehavior(): Preference<NovelAutoScrollChapterEndBehavior> = preferenceStore.getObject(
        "novel_reader_auto_scroll_chapter_end_behavior",
        NovelAutoScrollChapterEndBehavior.StopAtEnd,
        NovelReaderPreferencesAutoScrollChapterEndBehaviorToName,
        NovelReaderPreferencesAutoScrollChapterEndBehaviorFromName(NovelAutoScrollChapterEndBehavior.StopAtEnd) as (String) -> NovelAutoScrollChapterEndBehavior,
    )

    fun autoScrollAdaptiveDelay(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_auto_scroll_adaptive_delay", false)

    /**
     * A Long in milliseconds, going by its name, so the default 1500L is 1.5 seconds.
     */
    fun autoScrollEndPauseMs(): Preference<Long> = preferenceStore.getLong("novel_reader_auto_scroll_end_pause_ms", 1500L)

    /**
     * Its key starts with pref_ rather than novel_reader_. Keys are what is persisted, so renaming
     * this one to match would leave the saved value unread.
     */
    fun showAutoScrollFloatingButton(): Preference<Boolean> = preferenceStore.getBoolean("pref_show_auto_scroll_floating_button", false)

    /**
     * Default on; this is the last of the 24 flows that feed NavigationSettings.
     */
    fun prefetchNextChapter(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_prefetch_next_chapter", true)

    // AccessibilitySettings

    fun fullScreenMode(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_full_screen_mode", true)

    /**
     * This keep-screen-on defaults off, while the playback one in the speech section defaults on;
     * they are separate keys.
     */
    fun keepScreenOn(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_keep_screen_on", false)

    /**
     * Default on; the remaining info toggles of this section are off by default.
     */
    fun showScrollPercentage(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_scroll_percentage", true)

    fun showBatteryAndTime(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_battery_and_time", false)

    fun showKindleInfoBlock(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_kindle_info_block", false)

    fun showTimeToEnd(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_time_to_end", false)

    fun showWordCount(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_show_word_count", false)

    /**
     * Default off; this is the eighth and last flow of AccessibilitySettings.
     */
    fun bionicReading(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_bionic_reading", false)

    // AdvancedSettings

    fun customCSS(): Preference<String> = preferenceStore.getString("novel_reader_custom_c_s_s", "")

    /**
     * The key is spelled custom_j_s, as customCSS uses custom_c_s_s. Changing either spelling
     * would read a different key and fall back to the default.
     */
    fun customJS(): Preference<String> = preferenceStore.getString("novel_reader_custom_j_s", "")

    /**
     * Text selection defaults on, while selected-text translation and the dictionary default off.
     */
    fun textSelectionEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_text_selection_enabled", true)

    fun selectedTextTranslationEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_selected_text_translation_enabled", false)

    /**
     * The target language code is a plain string, default ru; the dictionary has its own target
     * key with the same default.
     */
    fun selectedTextTranslationTargetLanguage(): Preference<String> = preferenceStore.getString("novel_reader_selected_text_translation_target_language", "ru")

    fun novelDictionaryEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_novel_dictionary_enabled", false)

    /**
     * Default ru; this is the last field of AdvancedSettings.
     */
    fun novelDictionaryTargetLanguage(): Preference<String> = preferenceStore.getString("novel_reader_novel_dictionary_target_language", "ru")

    // GeminiSettings

    fun geminiEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_enabled", false)

    /**
     * An empty string by default; it is emitted into GeminiSettings like every other value of this
     * section.
     */
    fun geminiApiKey(): Preference<String> = preferenceStore.getString("novel_reader_gemini_api_key", "")

    /**
     * The default is a fixed model name, but any string may be stored.
     */
    fun geminiModel(): Preference<String> = preferenceStore.getString("novel_reader_gemini_model", "gemini-2.5-flash")

    /**
     * The batch size defaults to 40 and the concurrency below to 2; both are Ints and no bounds
     * are checked here.
     */
    fun geminiBatchSize(): Preference<Int> = preferenceStore.getInt("novel_reader_gemini_batch_size", 40)

    fun geminiConcurrency(): Preference<Int> = preferenceStore.getInt("novel_reader_gemini_concurrency", 2)

    /**
     * The cache and relaxed switches both default off.
     */
    fun geminiDisableCache(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_disable_cache", false)

    fun geminiRelaxedMode(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_relaxed_mode", false)

    /**
     * A free string with default minimal, not an enum, so any text can be stored.
     */
    fun geminiReasoningEffort(): Preference<String> = preferenceStore.getString("novel_reader_gemini_reasoning_effort", "minimal")

    /**
     * Default 0, an Int that sits next to reasoningEffort in GeminiSettings.
     */
    fun geminiBudgetTokens(): Preference<Int> = preferenceStore.getInt("novel_reader_gemini_budget_tokens", 0)

    /**
     * Sampling values: temperature 0.7 and top-p 0.95 are floats, and top-k 40 is an Int.
     */
    fun geminiTemperature(): Preference<Float> = preferenceStore.getFloat("novel_reader_gemini_temperature", 0.7f)

    fun geminiTopP(): Preference<Float> = preferenceStore.getFloat("novel_reader_gemini_top_p", 0.95f)

    fun geminiTopK(): Preference<Int> = preferenceStore.getInt("novel_reader_gemini_top_k", 40)

    /**
     * The source language defaults to auto and the target to ru; both are plain strings.
     */
    fun geminiSourceLang(): Preference<String> = preferenceStore.getString("novel_reader_gemini_source_lang", "auto")

    fun geminiTargetLang(): Preference<String> = preferenceStore.getString("novel_reader_gemini_target_lang", "ru")

    /**
     * Default ADULT_18, with the FromName object built from that same constant.
     */
    fun geminiPromptMode(): Preference<GeminiPromptMode> = preferenceStore.getObject(
        "novel_reader_gemini_prompt_mode",
        GeminiPromptMode.ADULT_18,
        NovelReaderPreferencesGeminiPromptModeToName,
        NovelReaderPreferencesGeminiPromptModeFromName(GeminiPromptMode.ADULT_18) as (String) -> GeminiPromptMode,
    )

    /**
     * A string list kept in one key with an empty-list default. As for customThemes, two
     * NovelReaderPreferencesLambda0 objects are cast to the writer and reader types.
     */
    fun geminiEnabledPromptModifiers(): Preference<List<String>> = preferenceStore.getObject(
        "novel_reader_gemini_enabled_prompt_modifiers",
        emptyList(),
        NovelReaderPreferencesLambda0(this, 4) as (List<String>) -> String,
        NovelReaderPreferencesLambda0(this, 5) as (String) -> List<String>,
    )

    /**
     * The custom modifier and the promptModifiers string below are plain strings, kept apart from
     * the enabled-modifier list.
     */
    fun geminiCustomPromptModifier(): Preference<String> = preferenceStore.getString("novel_reader_gemini_custom_prompt_modifier", "")

    /**
     * Default PROFESSIONAL; it uses the same getObject pattern, with the reader built from its
     * default.
     */
    fun geminiStylePreset(): Preference<NovelTranslationStylePreset> = preferenceStore.getObject(
        "novel_reader_gemini_style_preset",
        NovelTranslationStylePreset.PROFESSIONAL,
        NovelReaderPreferencesGeminiStylePresetToName,
        NovelReaderPreferencesGeminiStylePresetFromName(NovelTranslationStylePreset.PROFESSIONAL) as (String) -> NovelTranslationStylePreset,
    )

    fun geminiPromptModifiers(): Preference<String> = preferenceStore.getString("novel_reader_gemini_prompt_modifiers", "")

    /**
     * This switch and the three after it all default off.
     */
    fun geminiAutoTranslateEnglishSource(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_auto_translate_english_source", false)

    fun geminiPrefetchNextChapterTranslation(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_prefetch_next_chapter_translation", false)

    fun geminiPrivateUnlocked(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_private_unlocked", false)

    fun geminiPrivatePythonLikeMode(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_gemini_private_python_like_mode", false)

    /**
     * The provider for chapter translation is a getEnum with default GEMINI; selected text has its
     * own provider key further down, and that key is not combined.
     */
    fun translationProvider(): Preference<NovelTranslationProvider> = preferenceStore.getEnum("novel_reader_translation_provider", NovelTranslationProvider.GEMINI)

    /**
     * Each remote provider has a base URL, key and model trio. The base URLs have fixed defaults,
     * the keys start empty, and all fifteen values reach GeminiSettings.
     */
    fun openRouterBaseUrl(): Preference<String> = preferenceStore.getString("novel_reader_open_router_base_url", "https://openrouter.ai/api/v1")

    fun openRouterApiKey(): Preference<String> = preferenceStore.getString("novel_reader_open_router_api_key", "")

    fun openRouterModel(): Preference<String> = preferenceStore.getString("novel_reader_open_router_model", "")

    fun deepSeekBaseUrl(): Preference<String> = preferenceStore.getString("novel_reader_deep_seek_base_url", "https://api.deepseek.com")

    fun deepSeekApiKey(): Preference<String> = preferenceStore.getString("novel_reader_deep_seek_api_key", "")

    fun deepSeekModel(): Preference<String> = preferenceStore.getString("novel_reader_deep_seek_model", "deepseek-chat")

    fun mistralBaseUrl(): Preference<String> = preferenceStore.getString("novel_reader_mistral_base_url", "https://api.mistral.ai/v1")

    fun mistralApiKey(): Preference<String> = preferenceStore.getString("novel_reader_mistral_api_key", "")

    fun mistralModel(): Preference<String> = preferenceStore.getString("novel_reader_mistral_model", "mistral-large-latest")

    fun nvidiaBaseUrl(): Preference<String> = preferenceStore.getString("novel_reader_nvidia_base_url", "https://integrate.api.nvidia.com/v1")

    fun nvidiaApiKey(): Preference<String> = preferenceStore.getString("novel_reader_nvidia_api_key", "")

    fun nvidiaModel(): Preference<String> = preferenceStore.getString("novel_reader_nvidia_model", "")

    fun ollamaCloudBaseUrl(): Preference<String> = preferenceStore.getString("novel_reader_ollama_cloud_base_url", "https://ollama.com/v1")

    fun ollamaCloudApiKey(): Preference<String> = preferenceStore.getString("novel_reader_ollama_cloud_api_key", "")

    fun ollamaCloudModel(): Preference<String> = preferenceStore.getString("novel_reader_ollama_cloud_model", "")

    /**
     * A separate group of four keys: an enable switch (off), source auto, target ru and auto-start
     * (off). They are the last four GeminiSettings fields.
     */
    fun googleTranslationEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_google_translation_enabled", false)

    fun googleTranslationSourceLang(): Preference<String> = preferenceStore.getString("novel_reader_google_translation_source_lang", "auto")

    fun googleTranslationTargetLang(): Preference<String> = preferenceStore.getString("novel_reader_google_translation_target_lang", "ru")

    fun googleTranslationAutoStart(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_google_translation_auto_start", false)

    // TtsSettings

    fun ttsEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_enabled", false)

    /**
     * The engine package, voice id and locale tag are strings with empty defaults, stored as
     * given.
     */
    fun ttsEnginePackage(): Preference<String> = preferenceStore.getString("novel_reader_tts_engine_package", "")

    fun ttsVoiceId(): Preference<String> = preferenceStore.getString("novel_reader_tts_voice_id", "")

    fun ttsLocaleTag(): Preference<String> = preferenceStore.getString("novel_reader_tts_locale_tag", "")

    /**
     * Rate and pitch both default to 1 as floats.
     */
    fun ttsSpeechRate(): Preference<Float> = preferenceStore.getFloat("novel_reader_tts_speech_rate", 1f)

    fun ttsPitch(): Preference<Float> = preferenceStore.getFloat("novel_reader_tts_pitch", 1f)

    /**
     * Default AUTO; word highlighting is its own boolean, default on.
     */
    fun ttsHighlightMode(): Preference<NovelTtsHighlightMode> = preferenceStore.getEnum("novel_reader_tts_highlight_mode", NovelTtsHighlightMode.AUTO)

    fun ttsWordHighlightEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_word_highlight_enabled", true)

    /**
     * Auto-advance, follow-along, pausing on manual navigation and keeping the screen on during
     * playback all default on.
     */
    fun ttsAutoAdvanceChapter(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_auto_advance_chapter", true)

    fun ttsFollowAlong(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_follow_along", true)

    fun ttsPauseOnManualNavigation(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_pause_on_manual_navigation", true)

    fun ttsKeepScreenOnDuringPlayback(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_keep_screen_on_during_playback", true)

    /**
     * Default off; reading the chapter title defaults on and is the 14th and last TtsSettings
     * field.
     */
    fun ttsPreferTranslatedText(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_prefer_translated_text", false)

    fun ttsReadChapterTitle(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_read_chapter_title", true)

    // Not part of the combined settings

    fun fullscreen(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_fullscreen", true)

    /**
     * These keys appear in none of the seven grouped flows, so changing one does not make
     * settingsFlow emit. fullscreen above is a different key from fullScreenMode in the
     * accessibility group.
     */
    fun volumeKeysScroll(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_volume_keys_scroll", false)

    /**
     * Default off, as is the two-page switch below.
     */
    fun continuousPageTurn(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_continuous_page_turn", false)

    fun pageReaderTwoPage(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_page_reader_two_page", false)

    /**
     * Default 0.1, a float kept apart from the pageTurnActivationZone enum.
     */
    fun pageTurnActivationZoneFraction(): Preference<Float> = preferenceStore.getFloat("novel_reader_page_turn_activation_zone_fraction", 0.1f)

    fun swipeToNextChapterDeadZone(): Preference<Int> = preferenceStore.getInt("novel_reader_swipe_to_next_chapter_dead_zone", 0)

    fun autoScrollContinuousChapters(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_auto_scroll_continuous_chapters", false)

    /**
     * Source styling defaults on and the CSS override off; customCssContent is a different string
     * from the customCSS key of the advanced group.
     */
    fun useSourceStyle(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_use_source_style", true)

    fun customCssOverride(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_custom_css_override", false)

    fun customCssContent(): Preference<String> = preferenceStore.getString("novel_reader_custom_css_content", "")

    fun externalLinkWarning(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_external_link_warning", true)

    /**
     * The preferred renderer and the preferred engine are both free strings with empty defaults.
     */
    fun preferredReaderRenderer(): Preference<String> = preferenceStore.getString("novel_reader_preferred_reader_renderer", "")

    fun preferredTtsEngine(): Preference<String> = preferenceStore.getString("novel_reader_preferred_tts_engine", "")

    /**
     * The render cache is on by default with a window size of 3; the clear counter starts at 0,
     * and the scrolling optimisation defaults on.
     */
    fun renderCache(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_render_cache", true)

    fun renderCacheWindowSize(): Preference<Int> = preferenceStore.getInt("novel_reader_render_cache_window_size", 3)

    fun renderCacheClearCounter(): Preference<Int> = preferenceStore.getInt("novel_reader_render_cache_clear_counter", 0)

    fun renderScrollingOptimization(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_render_scrolling_optimization", true)

    /**
     * Gesture actions are stored as free strings, not an enum. Tap defaults to toggle_menu; double
     * tap, long tap and both edge swipes default to none; the volume keys default to previous_page
     * and next_page. Any reader of these keys has to match the same text.
     */
    fun gestureTap(): Preference<String> = preferenceStore.getString("novel_reader_gesture_tap", "toggle_menu")

    fun gestureDoubleTap(): Preference<String> = preferenceStore.getString("novel_reader_gesture_double_tap", "none")

    fun gestureLongTap(): Preference<String> = preferenceStore.getString("novel_reader_gesture_long_tap", "none")

    fun gestureEdgeSwipeLeft(): Preference<String> = preferenceStore.getString("novel_reader_gesture_edge_swipe_left", "none")

    fun gestureEdgeSwipeRight(): Preference<String> = preferenceStore.getString("novel_reader_gesture_edge_swipe_right", "none")

    fun gestureVolumeUp(): Preference<String> = preferenceStore.getString("novel_reader_gesture_volume_up", "previous_page")

    fun gestureVolumeDown(): Preference<String> = preferenceStore.getString("novel_reader_gesture_volume_down", "next_page")

    /**
     * A getEnum with default GEMINI, separate from translationProvider and outside GeminiSettings.
     */
    fun selectedTextTranslationProvider(): Preference<NovelTranslationProvider> = preferenceStore.getEnum("novel_reader_selected_text_translation_provider", NovelTranslationProvider.GEMINI)

    /**
     * The sleep timer is off by default, its fade-out on, and its length 30 minutes.
     */
    fun ttsSleepTimerEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_sleep_timer_enabled", false)

    fun ttsSleepTimerFadeOutEnabled(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_tts_sleep_timer_fade_out_enabled", true)

    fun ttsSleepTimerMinutes(): Preference<Int> = preferenceStore.getInt("novel_reader_tts_sleep_timer_minutes", 30)

    /**
     * Default 0; no range is checked here.
     */
    fun ttsVolumeBoost(): Preference<Int> = preferenceStore.getInt("novel_reader_tts_volume_boost", 0)

    /**
     * Caching read chapters defaults on, and the unlimited variant defaults off.
     */
    fun cacheReadChapters(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_cache_read_chapters", true)

    fun cacheReadChaptersUnlimited(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_cache_read_chapters_unlimited", false)

    /**
     * The export location is an empty string by default; of the three export switches, only the
     * reader-theme one defaults on.
     */
    fun epubExportLocation(): Preference<String> = preferenceStore.getString("novel_reader_epub_export_location", "")

    fun epubExportUseReaderTheme(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_epub_export_use_reader_theme", true)

    fun epubExportUseCustomCSS(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_epub_export_use_custom_c_s_s", false)

    fun epubExportUseCustomJS(): Preference<Boolean> = preferenceStore.getBoolean("novel_reader_epub_export_use_custom_j_s", false)

    /** Per-source overrides by source id, kept as one JSON object. */
    fun sourceOverrides(): Preference<Map<Long, NovelReaderOverride>> = preferenceStore.getObject(
        "novel_reader_source_overrides",
        emptyMap(),
        NovelReaderPreferencesLambda0(this, 0) as (Map<Long, NovelReaderOverride>) -> String,
        NovelReaderPreferencesLambda0(this, 1) as (String) -> Map<Long, NovelReaderOverride>,
    )

    /**
     * Reads the whole stored map and looks up the id. It returns null when the source has no
     * entry, so a caller can tell no override from an empty one.
     */
    fun getSourceOverride(sourceId: Long): NovelReaderOverride? = sourceOverrides().get()[sourceId]

    /**
     * Applies [transform] to the source's override, starting from an empty one (inherit all).
     * [transform] must return a [NovelReaderOverride]; it is typed loosely so the reader's shared
     * function objects can be passed.
     */
    fun updateSourceOverride(sourceId: Long, transform: (NovelReaderOverride) -> Any?) {
        // A read-modify-write of the whole map: the current map is read once, one entry is
        // replaced, and the full map is written back.
        val overrides = sourceOverrides()
        val current = overrides.get()
        // An absent source starts from NovelReaderOverride(). If transform returns anything else,
        // this cast throws ClassCastException before anything is written.
        val updated = transform(current[sourceId] ?: NovelReaderOverride()) as NovelReaderOverride
        // Adding a pair to a map yields a new map with that key set, so other sources are kept.
        // For example, {1: A} updated for 2 with B becomes {1: A, 2: B}, and updating 1 again
        // replaces A.
        overrides.set(current + (sourceId to updated))
    }

    fun removeSourceOverride(sourceId: Long) {
        val overrides = sourceOverrides()
        // Removing a key leaves the other entries. For an id with no entry, the same contents are
        // written back.
        overrides.set(overrides.get() - sourceId)
    }

    /**
     * The 18 change flows follow the DisplaySettings fields one for one, in the same order. The
     * array is typed Flow<Any?>, so nothing in the types ties an entry to its field.
     */
    fun displaySettings(): Flow<DisplaySettings> = DisplaySettingsFlow(
        arrayOf<Flow<Any?>>(
            fontSize().changes(),
            lineHeight().changes(),
            margin().changes(),
            textAlign().changes(),
            paragraphSpacing().changes(),
            forceParagraphIndent().changes(),
            preserveSourceTextAlignInNative().changes(),
            fontFamily().changes(),
            forceBoldText().changes(),
            forceItalicText().changes(),
            textShadow().changes(),
            textShadowColor().changes(),
            textShadowBlur().changes(),
            textShadowX().changes(),
            textShadowY().changes(),
            pageEdgeShadow().changes(),
            pageEdgeShadowAlpha().changes(),
            typographyPreset().changes(),
        ),
    )

    /**
     * Twelve flows in the order of the ThemeSettings fields, from theme down to customThemes.
     */
    fun themeSettings(): Flow<ThemeSettings> = ThemeSettingsFlow(
        arrayOf<Flow<Any?>>(
            theme().changes(),
            backgroundColor().changes(),
            textColor().changes(),
            backgroundTexture().changes(),
            nativeTextureStrengthPercent().changes(),
            appearanceMode().changes(),
            backgroundSource().changes(),
            backgroundPresetId().changes(),
            customBackgroundPath().changes(),
            customBackgroundId().changes(),
            oledEdgeGradient().changes(),
            customThemes().changes(),
        ),
    )

    /**
     * 24 flows in NavigationSettings field order; pageTransitionStyle here is the wrapped
     * Preference from pageTransitionStyle().
     */
    fun navigationSettings(): Flow<NavigationSettings> = NavigationSettingsFlow(
        arrayOf<Flow<Any?>>(
            useVolumeButtons().changes(),
            swipeGestures().changes(),
            pageReader().changes(),
            showPageChapterTitle().changes(),
            preferWebViewRenderer().changes(),
            richNativeRendererExperimental().changes(),
            pageTransitionStyle().changes(),
            bookFlipAnimationSpeed().changes(),
            pageTurnSpeed().changes(),
            pageTurnIntensity().changes(),
            pageTurnShadowIntensity().changes(),
            pageTurnActivationZone().changes(),
            verticalSeekbar().changes(),
            swipeToNextChapter().changes(),
            swipeToPrevChapter().changes(),
            tapToScroll().changes(),
            autoScroll().changes(),
            autoScrollInterval().changes(),
            autoScrollOffset().changes(),
            autoScrollChapterEndBehavior().changes(),
            autoScrollAdaptiveDelay().changes(),
            autoScrollEndPauseMs().changes(),
            showAutoScrollFloatingButton().changes(),
            prefetchNextChapter().changes(),
        ),
    )

    /**
     * Eight flows in AccessibilitySettings field order.
     */
    fun accessibilitySettings(): Flow<AccessibilitySettings> = AccessibilitySettingsFlow(
        arrayOf<Flow<Any?>>(
            fullScreenMode().changes(),
            keepScreenOn().changes(),
            showScrollPercentage().changes(),
            showBatteryAndTime().changes(),
            showKindleInfoBlock().changes(),
            showTimeToEnd().changes(),
            showWordCount().changes(),
            bionicReading().changes(),
        ),
    )

    /**
     * The seven AdvancedSettings inputs in field order; here the array type is inferred rather
     * than written as Flow<Any?>.
     */
    fun advancedSettings(): Flow<AdvancedSettings> = NovelReaderPreferencesSettingsFlowCombine5(
        arrayOf(
            customCSS().changes(),
            customJS().changes(),
            textSelectionEnabled().changes(),
            selectedTextTranslationEnabled().changes(),
            selectedTextTranslationTargetLanguage().changes(),
            novelDictionaryEnabled().changes(),
            novelDictionaryTargetLanguage().changes(),
        ),
    )

    /**
     * 43 flows in GeminiSettings field order: the 23 gemini keys, the provider enum, five base
     * URL, key and model trios, and then the four translation keys at the end.
     */
    fun geminiSettings(): Flow<GeminiSettings> = NovelReaderPreferencesSettingsFlowCombine6(
        arrayOf(
            geminiEnabled().changes(),
            geminiApiKey().changes(),
            geminiModel().changes(),
            geminiBatchSize().changes(),
            geminiConcurrency().changes(),
            geminiDisableCache().changes(),
            geminiRelaxedMode().changes(),
            geminiReasoningEffort().changes(),
            geminiBudgetTokens().changes(),
            geminiTemperature().changes(),
            geminiTopP().changes(),
            geminiTopK().changes(),
            geminiSourceLang().changes(),
            geminiTargetLang().changes(),
            geminiPromptMode().changes(),
            geminiEnabledPromptModifiers().changes(),
            geminiCustomPromptModifier().changes(),
            geminiStylePreset().changes(),
            geminiPromptModifiers().changes(),
            geminiAutoTranslateEnglishSource().changes(),
            geminiPrefetchNextChapterTranslation().changes(),
            geminiPrivateUnlocked().changes(),
            geminiPrivatePythonLikeMode().changes(),
            translationProvider().changes(),
            openRouterBaseUrl().changes(),
            openRouterApiKey().changes(),
            openRouterModel().changes(),
            deepSeekBaseUrl().changes(),
            deepSeekApiKey().changes(),
            deepSeekModel().changes(),
            mistralBaseUrl().changes(),
            mistralApiKey().changes(),
            mistralModel().changes(),
            nvidiaBaseUrl().changes(),
            nvidiaApiKey().changes(),
            nvidiaModel().changes(),
            ollamaCloudBaseUrl().changes(),
            ollamaCloudApiKey().changes(),
            ollamaCloudModel().changes(),
            googleTranslationEnabled().changes(),
            googleTranslationSourceLang().changes(),
            googleTranslationTargetLang().changes(),
            googleTranslationAutoStart().changes(),
        ),
    )

    /**
     * Fourteen flows in TtsSettings field order.
     */
    fun ttsSettings(): Flow<TtsSettings> = NovelReaderPreferencesSettingsFlowCombine7(
        arrayOf(
            ttsEnabled().changes(),
            ttsEnginePackage().changes(),
            ttsVoiceId().changes(),
            ttsLocaleTag().changes(),
            ttsSpeechRate().changes(),
            ttsPitch().changes(),
            ttsHighlightMode().changes(),
            ttsWordHighlightEnabled().changes(),
            ttsAutoAdvanceChapter().changes(),
            ttsFollowAlong().changes(),
            ttsPauseOnManualNavigation().changes(),
            ttsKeepScreenOnDuringPlayback().changes(),
            ttsPreferTranslatedText().changes(),
            ttsReadChapterTitle().changes(),
        ),
    )

    /** The settings the reader uses for [sourceId], re-emitted on every change. */
    fun settingsFlow(sourceId: Long): Flow<NovelReaderSettings> = combineTransform(
        listOf(
            displaySettings(),
            themeSettings(),
            navigationSettings(),
            accessibilitySettings(),
            advancedSettings(),
            geminiSettings(),
            ttsSettings(),
            sourceOverrides().changes(),
        ),
    ) { values: Array<Any?> ->
        combineNovelReaderSettings(values, sourceId)
    }

    /** The current settings for [sourceId]. */
    fun resolveSettings(sourceId: Long): NovelReaderSettings = runBlocking { settingsFlow(sourceId).first() }

    /**
     * Like the other six snapshot classes, it has no default values, so every field must be given
     * when one is built.
     */
    data class DisplaySettings(
        val fontSize: Int,
        val lineHeight: Float,
        val margin: Int,
        val textAlign: TextAlign,
        val paragraphSpacing: Int,
        val forceParagraphIndent: Boolean,
        val preserveSourceTextAlignInNative: Boolean,
        val fontFamily: String,
        val forceBoldText: Boolean,
        val forceItalicText: Boolean,
        val textShadow: Boolean,
        val textShadowColor: String,
        val textShadowBlur: Float,
        val textShadowX: Float,
        val textShadowY: Float,
        val pageEdgeShadow: Boolean,
        val pageEdgeShadowAlpha: Float,
        val typographyPreset: NovelReaderTypographyPreset,
    )

    /**
     * customThemes is the decoded list from the single customThemes key.
     */
    data class ThemeSettings(
        val theme: NovelReaderTheme,
        val backgroundColor: String,
        val textColor: String,
        val backgroundTexture: NovelReaderBackgroundTexture,
        val nativeTextureStrengthPercent: Int,
        val appearanceMode: NovelReaderAppearanceMode,
        val backgroundSource: NovelReaderBackgroundSource,
        val backgroundPresetId: String,
        val customBackgroundPath: String,
        val customBackgroundId: String,
        val oledEdgeGradient: Boolean,
        val customThemes: List<NovelReaderColorTheme>,
    )

    /**
     * pageTurnActivationZone here is the enum only; the fraction key is not part of this class.
     */
    data class NavigationSettings(
        val useVolumeButtons: Boolean,
        val swipeGestures: Boolean,
        val pageReader: Boolean,
        val showPageChapterTitle: Boolean,
        val preferWebViewRenderer: Boolean,
        val richNativeRendererExperimental: Boolean,
        val pageTransitionStyle: NovelPageTransitionStyle,
        val bookFlipAnimationSpeed: NovelBookFlipAnimationSpeed,
        val pageTurnSpeed: NovelPageTurnSpeed,
        val pageTurnIntensity: NovelPageTurnIntensity,
        val pageTurnShadowIntensity: NovelPageTurnShadowIntensity,
        val pageTurnActivationZone: NovelPageTurnActivationZone,
        val verticalSeekbar: Boolean,
        val swipeToNextChapter: Boolean,
        val swipeToPrevChapter: Boolean,
        val tapToScroll: Boolean,
        val autoScroll: Boolean,
        val autoScrollInterval: Int,
        val autoScrollOffset: Int,
        val autoScrollChapterEndBehavior: NovelAutoScrollChapterEndBehavior,
        val autoScrollAdaptiveDelay: Boolean,
        val autoScrollEndPauseMs: Long,
        val showAutoScrollFloatingButton: Boolean,
        val prefetchNextChapter: Boolean,
    )

    data class AccessibilitySettings(
        val fullScreenMode: Boolean,
        val keepScreenOn: Boolean,
        val showScrollPercentage: Boolean,
        val showBatteryAndTime: Boolean,
        val showKindleInfoBlock: Boolean,
        val showTimeToEnd: Boolean,
        val showWordCount: Boolean,
        val bionicReading: Boolean,
    )

    /**
     * customCSS here comes from the custom_c_s_s key, not from customCssContent.
     */
    data class AdvancedSettings(
        val customCSS: String,
        val customJS: String,
        val textSelectionEnabled: Boolean,
        val selectedTextTranslationEnabled: Boolean,
        val selectedTextTranslationTargetLanguage: String,
        val novelDictionaryEnabled: Boolean,
        val novelDictionaryTargetLanguage: String,
    )

    /**
     * Despite its name, it holds every translation provider's settings, with fields named without
     * the gemini prefix. The four keys of the separate translation group come at the end.
     */
    data class GeminiSettings(
        val enabled: Boolean,
        val apiKey: String,
        val model: String,
        val batchSize: Int,
        val concurrency: Int,
        val disableCache: Boolean,
        val relaxedMode: Boolean,
        val reasoningEffort: String,
        val budgetTokens: Int,
        val temperature: Float,
        val topP: Float,
        val topK: Int,
        val sourceLang: String,
        val targetLang: String,
        val promptMode: GeminiPromptMode,
        val enabledPromptModifiers: List<String>,
        val customPromptModifier: String,
        val stylePreset: NovelTranslationStylePreset,
        val promptModifiers: String,
        val autoTranslateEnglishSource: Boolean,
        val prefetchNextChapterTranslation: Boolean,
        val privateUnlocked: Boolean,
        val privatePythonLikeMode: Boolean,
        val translationProvider: NovelTranslationProvider,
        val openRouterBaseUrl: String,
        val openRouterApiKey: String,
        val openRouterModel: String,
        val deepSeekBaseUrl: String,
        val deepSeekApiKey: String,
        val deepSeekModel: String,
        val mistralBaseUrl: String,
        val mistralApiKey: String,
        val mistralModel: String,
        val nvidiaBaseUrl: String,
        val nvidiaApiKey: String,
        val nvidiaModel: String,
        val ollamaCloudBaseUrl: String,
        val ollamaCloudApiKey: String,
        val ollamaCloudModel: String,
        val googleTranslationEnabled: Boolean,
        val googleTranslationSourceLang: String,
        val googleTranslationTargetLang: String,
        val googleTranslationAutoStart: Boolean,
    )

    /**
     * The sleep timer and volume boost keys are not among these fields.
     */
    data class TtsSettings(
        val enabled: Boolean,
        val enginePackage: String,
        val voiceId: String,
        val localeTag: String,
        val speechRate: Float,
        val pitch: Float,
        val highlightMode: NovelTtsHighlightMode,
        val wordHighlightEnabled: Boolean,
        val autoAdvanceChapter: Boolean,
        val followAlong: Boolean,
        val pauseOnManualNavigation: Boolean,
        val keepScreenOnDuringPlayback: Boolean,
        val preferTranslatedText: Boolean,
        val readChapterTitle: Boolean,
    )

    /**
     * JSON codecs for the stored map and list settings; blank stored text decodes to an empty
     * value.
     */
    companion object {
        // ignoreUnknownKeys lets stored JSON that still has properties no longer in
        // NovelReaderOverride or NovelReaderColorTheme decode instead of failing.
        private val json = Json { ignoreUnknownKeys = true }

        // With Long keys, the map is written as a JSON object whose keys are the ids as strings,
        // for example {"42": {...}}.
        private val overridesSerializer = MapSerializer(Long.serializer(), NovelReaderOverride.serializer())

        // Used for plain string lists, written as a JSON array such as ["a","b"].
        private val stringListSerializer = ListSerializer(String.serializer())

        // Encodes the override map. The cast from Map<*, *> is unchecked, so the map must hold
        // Long ids and NovelReaderOverride values.
        @JvmStatic
        fun lambda0(preferences: NovelReaderPreferences, overrides: Map<*, *>): String =
            json.encodeToString(overridesSerializer, overrides as Map<Long, NovelReaderOverride>)

        // Blank text gives an empty map; any other text is decoded, and malformed JSON throws
        // rather than falling back.
        @JvmStatic
        fun lambda1(preferences: NovelReaderPreferences, value: String): Map<Long, NovelReaderOverride> =
            if (value.isBlank()) emptyMap() else json.decodeFromString(overridesSerializer, value)

        // The codec for the theme list, used by the two functions below.
        private val themeListSerializer = ListSerializer(NovelReaderColorTheme.serializer())

        // Encodes the theme list after an unchecked cast to List<NovelReaderColorTheme>.
        @JvmStatic
        fun lambda2(preferences: NovelReaderPreferences, themes: List<*>): String =
            json.encodeToString(themeListSerializer, themes as List<NovelReaderColorTheme>)

        // Blank text gives an empty list; other text must be a JSON array of themes, or decoding
        // throws.
        @JvmStatic
        fun lambda3(preferences: NovelReaderPreferences, value: String): List<NovelReaderColorTheme> =
            if (value.isBlank()) emptyList() else json.decodeFromString(themeListSerializer, value)

        // Encodes a string list as a JSON array after an unchecked cast.
        @JvmStatic
        fun lambda4(preferences: NovelReaderPreferences, modifiers: List<*>): String =
            json.encodeToString(stringListSerializer, modifiers as List<String>)

        // Blank text gives an empty list; otherwise a JSON array of strings is expected.
        @JvmStatic
        fun lambda5(preferences: NovelReaderPreferences, value: String): List<String> =
            if (value.isBlank()) emptyList() else json.decodeFromString(stringListSerializer, value)
    }
}

/**
 * Created once, when this file's top-level properties initialise, and shared across the module.
 */
internal val advancedSettingsTransform = AdvancedSettingsTransform()

/** BOOK was folded into CURL: a stored BOOK reads as CURL. */
internal fun normalizeLegacyPageTransitionStyle(style: NovelPageTransitionStyle): NovelPageTransitionStyle =
    if (style == NovelPageTransitionStyle.BOOK) NovelPageTransitionStyle.CURL else style
