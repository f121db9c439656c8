/*
 * Builds the reader settings for one source by layering that source's override over the global
 * preference groups. The caller packs eight values into an array in a fixed slot order: display,
 * theme, navigation, accessibility, advanced, Gemini and TTS settings, then a map of overrides
 * keyed by source id. Each field comes from the override when that field is non-null, and
 * otherwise from the matching global group; a few fields are read only from the global groups.
 * Line height, paragraph spacing and margin can instead be derived from the font size by a
 * typography preset. The result is emitted once, as a single NovelReaderSettings, into the
 * receiving flow collector.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

/**
 * It is an extension on FlowCollector, so it can be called wherever a collector is the receiver,
 * such as inside a flow builder or a combine transform. Each call emits exactly one value. os must
 * hold at least eight entries in the slot order used below. A short array fails on the index, and
 * a null or wrongly typed slot fails at its cast, before anything is emitted.
 */
internal suspend fun FlowCollector<NovelReaderSettings>.combineNovelReaderSettings(os: Array<Any?>, sourceId: Long) {
    // Slots 0 to 6 are cast straight to their settings classes. If the caller reorders the array
    // it packs, these indices must be changed with it.
    @Suppress("UNCHECKED_CAST")
    val display = os[0] as NovelReaderPreferences.DisplaySettings

    @Suppress("UNCHECKED_CAST")
    val theme = os[1] as NovelReaderPreferences.ThemeSettings

    @Suppress("UNCHECKED_CAST")
    val nav = os[2] as NovelReaderPreferences.NavigationSettings

    @Suppress("UNCHECKED_CAST")
    val access = os[3] as NovelReaderPreferences.AccessibilitySettings

    @Suppress("UNCHECKED_CAST")
    val advanced = os[4] as NovelReaderPreferences.AdvancedSettings

    @Suppress("UNCHECKED_CAST")
    val gemini = os[5] as NovelReaderPreferences.GeminiSettings

    @Suppress("UNCHECKED_CAST")
    val tts = os[6] as NovelReaderPreferences.TtsSettings

    // Generic type arguments are erased at run time, so this cast only checks that slot 7 is a
    // Map. The key and value types are not verified here.
    @Suppress("UNCHECKED_CAST")
    val overrides = os[7] as Map<Long, NovelReaderOverride>
    // This is null when the source has no entry in the map. Every override?.x below then evaluates
    // to null, and each field falls back to its global value. When an entry exists, the fallback
    // still works field by field: any null field in the override uses the global value. An
    // override therefore can never force a field to null.
    val override = overrides[sourceId]

    // The font size is resolved before the preset because both presets compute paragraph spacing
    // and margin from it. An overridden font size therefore also changes those derived values.
    val resolvedFontSize = override?.fontSize ?: display.fontSize
    // The override may choose the preset itself. A source can switch to CUSTOM to use explicit
    // values, or to a preset to ignore them.
    val resolvedTypographyPreset = override?.typographyPreset ?: display.typographyPreset
    // Only CUSTOM reads a stored line height, from the override first and then the display
    // settings. Each preset returns a fixed value and ignores both, even when the override sets
    // lineHeight. This when, and the two that follow, cover the enum exhaustively. A new preset
    // needs a branch in all three.
    val resolvedLineHeight = when (resolvedTypographyPreset) {
        NovelReaderTypographyPreset.CUSTOM -> override?.lineHeight ?: display.lineHeight
        NovelReaderTypographyPreset.SUPERGOLDEN -> 1.47f
        NovelReaderTypographyPreset.GOLDEN -> 1.52f
    }
    // Under a preset, paragraph spacing scales with the font size and is rounded to the nearest
    // Int. At a font size of 16, SUPERGOLDEN gives 16 × 1.21 = 19.36 → 19, and GOLDEN gives 16 ×
    // 1.27 = 20.32 → 20. Under CUSTOM, an override paragraphSpacingDp takes precedence over the
    // display paragraphSpacing.
    val resolvedParagraphSpacingDp = when (resolvedTypographyPreset) {
        NovelReaderTypographyPreset.CUSTOM -> override?.paragraphSpacingDp ?: display.paragraphSpacing
        NovelReaderTypographyPreset.SUPERGOLDEN -> (resolvedFontSize * 1.21f).roundToInt()
        NovelReaderTypographyPreset.GOLDEN -> (resolvedFontSize * 1.27f).roundToInt()
    }
    // The margin follows the same pattern with larger factors. At a font size of 16, SUPERGOLDEN
    // gives 16 × 1.5 = 24 and GOLDEN gives 16 × 1.83 = 29.28 → 29. At 18, they give 27 and 32.94 →
    // 33.
    val resolvedMargin = when (resolvedTypographyPreset) {
        NovelReaderTypographyPreset.CUSTOM -> override?.margin ?: display.margin
        NovelReaderTypographyPreset.SUPERGOLDEN -> (resolvedFontSize * 1.5f).roundToInt()
        NovelReaderTypographyPreset.GOLDEN -> (resolvedFontSize * 1.83f).roundToInt()
    }

    // The remaining display fields have no preset logic. Each one is a plain override-then-global
    // fallback.
    val resolvedTextAlign = override?.textAlign ?: display.textAlign
    val resolvedForceParagraphIndent = override?.forceParagraphIndent ?: display.forceParagraphIndent
    // The override field is named preserveSourceTextAlignInNative, but the local drops the
    // InNative suffix. It is passed on in the preserve-source-alignment position of the
    // constructor.
    val resolvedPreserveSourceTextAlign = override?.preserveSourceTextAlignInNative ?: display.preserveSourceTextAlignInNative
    val resolvedFontFamily = override?.fontFamily ?: display.fontFamily
    val resolvedForceBold = override?.forceBoldText ?: display.forceBoldText
    val resolvedForceItalic = override?.forceItalicText ?: display.forceItalicText
    val resolvedTextShadow = override?.textShadow ?: display.textShadow
    val resolvedTextShadowColor = override?.textShadowColor ?: display.textShadowColor
    val resolvedTextShadowBlur = override?.textShadowBlur ?: display.textShadowBlur
    val resolvedTextShadowX = override?.textShadowX ?: display.textShadowX
    val resolvedTextShadowY = override?.textShadowY ?: display.textShadowY
    val resolvedPageEdgeShadow = override?.pageEdgeShadow ?: display.pageEdgeShadow
    val resolvedPageEdgeShadowAlpha = override?.pageEdgeShadowAlpha ?: display.pageEdgeShadowAlpha

    // All theme fields, including the custom theme list, can be replaced per source. A non-null
    // customThemes in the override replaces the global list whole; the two lists are not merged.
    val resolvedTheme = override?.theme ?: theme.theme
    val resolvedBackgroundColor = override?.backgroundColor ?: theme.backgroundColor
    val resolvedTextColor = override?.textColor ?: theme.textColor
    val resolvedBackgroundTexture = override?.backgroundTexture ?: theme.backgroundTexture
    val resolvedNativeTextureStrengthPercent = override?.nativeTextureStrengthPercent ?: theme.nativeTextureStrengthPercent
    val resolvedAppearanceMode = override?.appearanceMode ?: theme.appearanceMode
    val resolvedBackgroundSource = override?.backgroundSource ?: theme.backgroundSource
    val resolvedBackgroundPresetId = override?.backgroundPresetId ?: theme.backgroundPresetId
    val resolvedCustomBackgroundPath = override?.customBackgroundPath ?: theme.customBackgroundPath
    val resolvedCustomBackgroundId = override?.customBackgroundId ?: theme.customBackgroundId
    val resolvedOledEdgeGradient = override?.oledEdgeGradient ?: theme.oledEdgeGradient
    val resolvedCustomThemes = override?.customThemes ?: theme.customThemes

    // Navigation, page-turn and auto-scroll fields are all overridable, and each falls back on its
    // own. An override can change, say, only autoScrollInterval and keep the global autoScroll
    // switch.
    val resolvedUseVolumeButtons = override?.useVolumeButtons ?: nav.useVolumeButtons
    val resolvedSwipeGestures = override?.swipeGestures ?: nav.swipeGestures
    val resolvedPageReader = override?.pageReader ?: nav.pageReader
    val resolvedShowPageChapterTitle = override?.showPageChapterTitle ?: nav.showPageChapterTitle
    val resolvedPreferWebViewRenderer = override?.preferWebViewRenderer ?: nav.preferWebViewRenderer
    val resolvedRichNativeRendererExperimental = override?.richNativeRendererExperimental ?: nav.richNativeRendererExperimental
    val resolvedPageTransitionStyle = override?.pageTransitionStyle ?: nav.pageTransitionStyle
    val resolvedBookFlipAnimationSpeed = override?.bookFlipAnimationSpeed ?: nav.bookFlipAnimationSpeed
    val resolvedPageTurnSpeed = override?.pageTurnSpeed ?: nav.pageTurnSpeed
    val resolvedPageTurnIntensity = override?.pageTurnIntensity ?: nav.pageTurnIntensity
    val resolvedPageTurnShadowIntensity = override?.pageTurnShadowIntensity ?: nav.pageTurnShadowIntensity
    val resolvedPageTurnActivationZone = override?.pageTurnActivationZone ?: nav.pageTurnActivationZone
    val resolvedVerticalSeekbar = override?.verticalSeekbar ?: nav.verticalSeekbar
    val resolvedSwipeToNextChapter = override?.swipeToNextChapter ?: nav.swipeToNextChapter
    val resolvedSwipeToPrevChapter = override?.swipeToPrevChapter ?: nav.swipeToPrevChapter
    val resolvedTapToScroll = override?.tapToScroll ?: nav.tapToScroll
    val resolvedAutoScroll = override?.autoScroll ?: nav.autoScroll
    val resolvedAutoScrollInterval = override?.autoScrollInterval ?: nav.autoScrollInterval
    val resolvedAutoScrollOffset = override?.autoScrollOffset ?: nav.autoScrollOffset
    val resolvedAutoScrollChapterEndBehavior = override?.autoScrollChapterEndBehavior ?: nav.autoScrollChapterEndBehavior
    val resolvedAutoScrollAdaptiveDelay = override?.autoScrollAdaptiveDelay ?: nav.autoScrollAdaptiveDelay
    val resolvedAutoScrollEndPauseMs = override?.autoScrollEndPauseMs ?: nav.autoScrollEndPauseMs
    val resolvedShowAutoScrollFloatingButton = override?.showAutoScrollFloatingButton ?: nav.showAutoScrollFloatingButton
    val resolvedPrefetchNextChapter = override?.prefetchNextChapter ?: nav.prefetchNextChapter

    // Every accessibility and status-display field is overridable in the same per-field way.
    val resolvedFullScreenMode = override?.fullScreenMode ?: access.fullScreenMode
    val resolvedKeepScreenOn = override?.keepScreenOn ?: access.keepScreenOn
    val resolvedShowScrollPercentage = override?.showScrollPercentage ?: access.showScrollPercentage
    val resolvedShowBatteryAndTime = override?.showBatteryAndTime ?: access.showBatteryAndTime
    val resolvedShowKindleInfoBlock = override?.showKindleInfoBlock ?: access.showKindleInfoBlock
    val resolvedShowTimeToEnd = override?.showTimeToEnd ?: access.showTimeToEnd
    val resolvedShowWordCount = override?.showWordCount ?: access.showWordCount
    val resolvedBionicReading = override?.bionicReading ?: access.bionicReading

    // Of the advanced group, only custom CSS and JS consult the override.
    val resolvedCustomCSS = override?.customCSS ?: advanced.customCSS
    val resolvedCustomJS = override?.customJS ?: advanced.customJS
    // These five text-selection, translation and dictionary fields are read only from the global
    // advanced settings. Values for them in a per-source override, if any exist, have no effect
    // here.
    val resolvedTextSelectionEnabled = advanced.textSelectionEnabled
    val resolvedSelectedTextTranslationEnabled = advanced.selectedTextTranslationEnabled
    val resolvedSelectedTextTranslationTargetLanguage = advanced.selectedTextTranslationTargetLanguage
    val resolvedNovelDictionaryEnabled = advanced.novelDictionaryEnabled
    val resolvedNovelDictionaryTargetLanguage = advanced.novelDictionaryTargetLanguage

    // The Gemini on/off switch is global only. Every other field in this group below consults the
    // override first.
    val resolvedGeminiEnabled = gemini.enabled
    // The key, model and tuning values resolve independently of one another. An override that sets
    // only geminiModel is still sent out with the global API key and sampling settings.
    val resolvedGeminiApiKey = override?.geminiApiKey ?: gemini.apiKey
    val resolvedGeminiModel = override?.geminiModel ?: gemini.model
    val resolvedGeminiBatchSize = override?.geminiBatchSize ?: gemini.batchSize
    val resolvedGeminiConcurrency = override?.geminiConcurrency ?: gemini.concurrency
    val resolvedGeminiDisableCache = override?.geminiDisableCache ?: gemini.disableCache
    val resolvedGeminiRelaxedMode = override?.geminiRelaxedMode ?: gemini.relaxedMode
    val resolvedGeminiReasoningEffort = override?.geminiReasoningEffort ?: gemini.reasoningEffort
    val resolvedGeminiBudgetTokens = override?.geminiBudgetTokens ?: gemini.budgetTokens
    val resolvedGeminiTemperature = override?.geminiTemperature ?: gemini.temperature
    val resolvedGeminiTopP = override?.geminiTopP ?: gemini.topP
    val resolvedGeminiTopK = override?.geminiTopK ?: gemini.topK
    val resolvedGeminiSourceLang = override?.geminiSourceLang ?: gemini.sourceLang
    val resolvedGeminiTargetLang = override?.geminiTargetLang ?: gemini.targetLang
    val resolvedGeminiPromptMode = override?.geminiPromptMode ?: gemini.promptMode
    val resolvedGeminiEnabledPromptModifiers = override?.geminiEnabledPromptModifiers ?: gemini.enabledPromptModifiers
    val resolvedGeminiCustomPromptModifier = override?.geminiCustomPromptModifier ?: gemini.customPromptModifier
    val resolvedGeminiStylePreset = override?.geminiStylePreset ?: gemini.stylePreset
    val resolvedGeminiPromptModifiers = override?.geminiPromptModifiers ?: gemini.promptModifiers
    val resolvedGeminiAutoTranslateEnglishSource = override?.geminiAutoTranslateEnglishSource ?: gemini.autoTranslateEnglishSource
    val resolvedGeminiPrefetchNextChapterTranslation = override?.geminiPrefetchNextChapterTranslation ?: gemini.prefetchNextChapterTranslation
    val resolvedGeminiPrivateUnlocked = override?.geminiPrivateUnlocked ?: gemini.privateUnlocked
    val resolvedGeminiPrivatePythonLikeMode = override?.geminiPrivatePythonLikeMode ?: gemini.privatePythonLikeMode
    // The provider choice and each provider's base URL, key and model are resolved separately. The
    // result can therefore pair an overridden provider with global credentials for that provider,
    // or the reverse.
    val resolvedTranslationProvider = override?.translationProvider ?: gemini.translationProvider
    val resolvedOpenRouterBaseUrl = override?.openRouterBaseUrl ?: gemini.openRouterBaseUrl
    val resolvedOpenRouterApiKey = override?.openRouterApiKey ?: gemini.openRouterApiKey
    val resolvedOpenRouterModel = override?.openRouterModel ?: gemini.openRouterModel
    val resolvedDeepSeekBaseUrl = override?.deepSeekBaseUrl ?: gemini.deepSeekBaseUrl
    val resolvedDeepSeekApiKey = override?.deepSeekApiKey ?: gemini.deepSeekApiKey
    val resolvedDeepSeekModel = override?.deepSeekModel ?: gemini.deepSeekModel
    val resolvedMistralBaseUrl = override?.mistralBaseUrl ?: gemini.mistralBaseUrl
    val resolvedMistralApiKey = override?.mistralApiKey ?: gemini.mistralApiKey
    val resolvedMistralModel = override?.mistralModel ?: gemini.mistralModel
    val resolvedNvidiaBaseUrl = override?.nvidiaBaseUrl ?: gemini.nvidiaBaseUrl
    val resolvedNvidiaApiKey = override?.nvidiaApiKey ?: gemini.nvidiaApiKey
    val resolvedNvidiaModel = override?.nvidiaModel ?: gemini.nvidiaModel
    val resolvedOllamaCloudBaseUrl = override?.ollamaCloudBaseUrl ?: gemini.ollamaCloudBaseUrl
    val resolvedOllamaCloudApiKey = override?.ollamaCloudApiKey ?: gemini.ollamaCloudApiKey
    val resolvedOllamaCloudModel = override?.ollamaCloudModel ?: gemini.ollamaCloudModel
    val resolvedGoogleTranslationEnabled = override?.googleTranslationEnabled ?: gemini.googleTranslationEnabled
    // The surrounding parentheses do not change the result; it is the same override-then-global
    // fallback as the other fields.
    val resolvedGoogleTranslationSourceLang = (override?.googleTranslationSourceLang ?: gemini.googleTranslationSourceLang)
    val resolvedGoogleTranslationTargetLang = (override?.googleTranslationTargetLang ?: gemini.googleTranslationTargetLang)
    val resolvedGoogleTranslationAutoStart = override?.googleTranslationAutoStart ?: gemini.googleTranslationAutoStart

    // Every TTS field, including the enabled flag, can be overridden per source. This differs from
    // the Gemini group, where enabled is global only.
    val resolvedTtsEnabled = override?.ttsEnabled ?: tts.enabled
    val resolvedTtsEnginePackage = override?.ttsEnginePackage ?: tts.enginePackage
    val resolvedTtsVoiceId = override?.ttsVoiceId ?: tts.voiceId
    val resolvedTtsLocaleTag = override?.ttsLocaleTag ?: tts.localeTag
    val resolvedTtsSpeechRate = override?.ttsSpeechRate ?: tts.speechRate
    val resolvedTtsPitch = override?.ttsPitch ?: tts.pitch
    val resolvedTtsHighlightMode = override?.ttsHighlightMode ?: tts.highlightMode
    val resolvedTtsWordHighlightEnabled = override?.ttsWordHighlightEnabled ?: tts.wordHighlightEnabled
    val resolvedTtsAutoAdvanceChapter = override?.ttsAutoAdvanceChapter ?: tts.autoAdvanceChapter
    val resolvedTtsFollowAlong = override?.ttsFollowAlong ?: tts.followAlong
    val resolvedTtsPauseOnManualNavigation = override?.ttsPauseOnManualNavigation ?: tts.pauseOnManualNavigation
    val resolvedTtsKeepScreenOnDuringPlayback = override?.ttsKeepScreenOnDuringPlayback ?: tts.keepScreenOnDuringPlayback
    val resolvedTtsPreferTranslatedText = override?.ttsPreferTranslatedText ?: tts.preferTranslatedText
    val resolvedTtsReadChapterTitle = override?.ttsReadChapterTitle ?: tts.readChapterTitle

    // Arguments are passed by position, so their order must match the NovelReaderSettings
    // constructor parameter order. Many neighbouring values share a type, such as Boolean, Int or
    // String, so swapping two of them would still compile but put values in the wrong fields. The
    // typography preset, for example, sits after the page-edge shadow alpha rather than next to
    // the font size. emit suspends until the downstream collector has taken the value.
    emit(
        NovelReaderSettings(
            resolvedFontSize,
            resolvedLineHeight,
            resolvedMargin,
            resolvedTextAlign,
            resolvedParagraphSpacingDp,
            resolvedForceParagraphIndent,
            resolvedPreserveSourceTextAlign,
            resolvedFontFamily,
            resolvedForceBold,
            resolvedForceItalic,
            resolvedTextShadow,
            resolvedTextShadowColor,
            resolvedTextShadowBlur,
            resolvedTextShadowX,
            resolvedTextShadowY,
            resolvedPageEdgeShadow,
            resolvedPageEdgeShadowAlpha,
            resolvedTypographyPreset,
            resolvedTheme,
            resolvedBackgroundColor,
            resolvedTextColor,
            resolvedBackgroundTexture,
            resolvedNativeTextureStrengthPercent,
            resolvedAppearanceMode,
            resolvedBackgroundSource,
            resolvedBackgroundPresetId,
            resolvedCustomBackgroundPath,
            resolvedCustomBackgroundId,
            resolvedOledEdgeGradient,
            resolvedCustomThemes,
            resolvedUseVolumeButtons,
            resolvedSwipeGestures,
            resolvedPageReader,
            resolvedShowPageChapterTitle,
            resolvedPreferWebViewRenderer,
            resolvedRichNativeRendererExperimental,
            resolvedPageTransitionStyle,
            resolvedBookFlipAnimationSpeed,
            resolvedPageTurnSpeed,
            resolvedPageTurnIntensity,
            resolvedPageTurnShadowIntensity,
            resolvedPageTurnActivationZone,
            resolvedVerticalSeekbar,
            resolvedSwipeToNextChapter,
            resolvedSwipeToPrevChapter,
            resolvedTapToScroll,
            resolvedAutoScroll,
            resolvedAutoScrollInterval,
            resolvedAutoScrollOffset,
            resolvedAutoScrollChapterEndBehavior,
            resolvedAutoScrollAdaptiveDelay,
            resolvedAutoScrollEndPauseMs,
            resolvedShowAutoScrollFloatingButton,
            resolvedPrefetchNextChapter,
            resolvedFullScreenMode,
            resolvedKeepScreenOn,
            resolvedShowScrollPercentage,
            resolvedShowBatteryAndTime,
            resolvedShowKindleInfoBlock,
            resolvedShowTimeToEnd,
            resolvedShowWordCount,
            resolvedBionicReading,
            resolvedCustomCSS,
            resolvedCustomJS,
            resolvedTextSelectionEnabled,
            resolvedSelectedTextTranslationEnabled,
            resolvedSelectedTextTranslationTargetLanguage,
            resolvedNovelDictionaryEnabled,
            resolvedNovelDictionaryTargetLanguage,
            resolvedGeminiEnabled,
            resolvedGeminiApiKey,
            resolvedGeminiModel,
            resolvedGeminiBatchSize,
            resolvedGeminiConcurrency,
            resolvedGeminiDisableCache,
            resolvedGeminiRelaxedMode,
            resolvedGeminiReasoningEffort,
            resolvedGeminiBudgetTokens,
            resolvedGeminiTemperature,
            resolvedGeminiTopP,
            resolvedGeminiTopK,
            resolvedGeminiSourceLang,
            resolvedGeminiTargetLang,
            resolvedGeminiPromptMode,
            resolvedGeminiEnabledPromptModifiers,
            resolvedGeminiCustomPromptModifier,
            resolvedGeminiStylePreset,
            resolvedGeminiPromptModifiers,
            resolvedGeminiAutoTranslateEnglishSource,
            resolvedGeminiPrefetchNextChapterTranslation,
            resolvedGeminiPrivateUnlocked,
            resolvedGeminiPrivatePythonLikeMode,
            resolvedTranslationProvider,
            resolvedOpenRouterBaseUrl,
            resolvedOpenRouterApiKey,
            resolvedOpenRouterModel,
            resolvedDeepSeekBaseUrl,
            resolvedDeepSeekApiKey,
            resolvedDeepSeekModel,
            resolvedMistralBaseUrl,
            resolvedMistralApiKey,
            resolvedMistralModel,
            resolvedNvidiaBaseUrl,
            resolvedNvidiaApiKey,
            resolvedNvidiaModel,
            resolvedOllamaCloudBaseUrl,
            resolvedOllamaCloudApiKey,
            resolvedOllamaCloudModel,
            resolvedGoogleTranslationEnabled,
            resolvedGoogleTranslationSourceLang,
            resolvedGoogleTranslationTargetLang,
            resolvedGoogleTranslationAutoStart,
            resolvedTtsEnabled,
            resolvedTtsEnginePackage,
            resolvedTtsVoiceId,
            resolvedTtsLocaleTag,
            resolvedTtsSpeechRate,
            resolvedTtsPitch,
            resolvedTtsHighlightMode,
            resolvedTtsWordHighlightEnabled,
            resolvedTtsAutoAdvanceChapter,
            resolvedTtsFollowAlong,
            resolvedTtsPauseOnManualNavigation,
            resolvedTtsKeepScreenOnDuringPlayback,
            resolvedTtsPreferTranslatedText,
            resolvedTtsReadChapterTitle,
        ),
    )
}
