/*
 * Hosts the novel reader as a navigator screen: it builds a NovelReaderScreenModel for the
 * chapter, collects its Loading, Error or Success state and renders a loading view, an error view
 * or the reader content wired to the model's actions. Before content arrives it derives a backdrop
 * color from per-source preferences, so the window and loading view match the reader's look, and
 * feeds immersive and keep-screen-on flags to SystemUIController. In Success it attaches a TTS
 * session per chapter, starts the TTS service while playback runs, stops it on exit, and can
 * compose a series interstitial. NovelReaderLoadingBackdrop paints the reader's background behind
 * the loading spinner.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import eu.kanade.presentation.achievement.components.AchievementBannerManager
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.reader.novel.NovelAtmosphereBackground
import eu.kanade.presentation.reader.novel.NovelReaderScreen as NovelReaderScreenContent
import eu.kanade.presentation.reader.novel.SeriesInterstitialOverlay
import eu.kanade.presentation.reader.novel.SystemUIController
import eu.kanade.presentation.reader.novel.readNovelReaderCustomBackgroundItems
import eu.kanade.presentation.reader.novel.resolveNovelReaderBackdropColor
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundBackdropColor
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundImageModel
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundSelection
import eu.kanade.presentation.reader.novel.resolveReaderSystemUiFlag
import eu.kanade.presentation.reader.novel.safeEnum
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelBookFlipAnimationSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsService
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsSession
import eu.kanade.tachiyomi.util.system.isNightMode
import java.io.File
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Screen for one chapter; sourceId only selects preferences used before the model has loaded
 * settings, and seriesId is forwarded to the screen model.
 */
class NovelReaderScreen(
    val chapterId: Long,
    val sourceId: Long? = null,
    val seriesId: Long? = null,
) : Screen() {

    @Composable
    override fun Content() {
        // currentOrThrow throws if no navigator is provided in the composition, so this screen
        // must be shown inside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // Unlock banners wait while the reader is open and show when it is left.
        DisposableEffect(Unit) {
            // The Unit key makes this run once per Content lifetime: the flag is raised on first
            // composition and handed back through setInReaderOrPlayer only when Content leaves
            // composition.
            AchievementBannerManager.isInReaderOrPlayer = true
            onDispose { AchievementBannerManager.setInReaderOrPlayer() }
        }
        // rememberScreenModel keeps one model per screen instance across recompositions; sourceId
        // is not given to it and is used only locally below.
        val screenModel = rememberScreenModel {
            NovelReaderScreenModel(
                chapterId = chapterId,
                seriesId = seriesId,
            )
        }

        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
        // state updates pause while the app is in the background.
        val state = screenModel.state.collectAsStateWithLifecycle()
        val scope = rememberCoroutineScope()
        // Starts hidden; the reader content flips it through the setter passed below, and the same
        // value drives SystemUIController.
        var systemUiVisible by remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Held here so onDispose can detach exactly the session that was attached for the previous
        // chapter.
        var ttsSession by remember { mutableStateOf<NovelTtsSession?>(null) }
        // Keyed on sourceId; stays null when no sourceId was given, which leaves every fallback
        // below to the model's own settings or the theme.
        val sourceSettings = remember(sourceId) {
            sourceId?.let { Injekt.get<NovelReaderPreferences>().resolveSettings(it) }
        }

        // resolveInitialBackdropColor reads preferences again on its own, so this only recomputes
        // when sourceSettings changes identity; it judges darkness from the system night mode, not
        // from MaterialTheme.
        val initialBackdropColor = remember(sourceSettings) {
            resolveInitialBackdropColor()
        }

        // Null unless the state is Success; the safe cast yields null for the other two states.
        val successSettings = (state.value as? NovelReaderScreenModel.State.Success)?.readerSettings
        // In Error and Success the Loading cast is null, so this falls back to sourceSettings;
        // loadingSettings is therefore non-null in every state whenever a sourceId resolves to
        // settings.
        val loadingSettings = (state.value as? NovelReaderScreenModel.State.Loading)?.readerSettings ?: sourceSettings

        // Each flag receives three candidates in the order success, loading, source, so settings
        // from the loaded chapter are passed ahead of the preference-based guesses.
        SystemUIController(
            immersiveRequested = resolveReaderSystemUiFlag(
                successSettings?.fullScreenMode,
                loadingSettings?.fullScreenMode,
                sourceSettings?.fullScreenMode,
            ),
            keepScreenOnRequested = resolveReaderSystemUiFlag(
                successSettings?.keepScreenOn,
                loadingSettings?.keepScreenOn,
                sourceSettings?.keepScreenOn,
            ),
            systemUiVisible = systemUiVisible,
        )

        // Dark is judged from the theme background: a near-black background such as 0x121212 has
        // luminance about 0.007, below 0.5, so it counts as dark; white has luminance 1.0 and does
        // not.
        val backdropColor = loadingSettings?.let {
            resolveNovelReaderBackdropColor(
                settings = it,
                isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f,
            )
        } ?: initialBackdropColor
        // When neither settings nor the initial color yield a backdrop, the theme background is
        // used, so backgroundColor is never null.
        val backgroundColor = backdropColor ?: MaterialTheme.colorScheme.background

        // Color behind the reader content; cleared while an error is shown
        val screenBackdropColor = when (state.value) {
            is NovelReaderScreenModel.State.Loading -> backgroundColor
            is NovelReaderScreenModel.State.Success -> initialBackdropColor ?: backgroundColor
            is NovelReaderScreenModel.State.Error -> null
        }
        // SideEffect runs after every successful composition, so the window backdrop follows each
        // state change; Error passes null.
        SideEffect {
            updateNovelReaderWindowBackdrop(screenBackdropColor)
        }

        when (val currentState = state.value) {
            is NovelReaderScreenModel.State.Loading -> {
                // The Box paints backgroundColor first, then the optional image backdrop, then the
                // spinner on top, in that drawing order.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor),
                ) {
                    // Without settings there is no background to resolve, so only the solid color
                    // shows behind the spinner.
                    if (loadingSettings != null) {
                        NovelReaderLoadingBackdrop(settings = loadingSettings)
                    }
                    LoadingScreen()
                }
            }

            is NovelReaderScreenModel.State.Error -> {
                // A null error message falls back to the localized unknown-error string.
                EmptyScreen(
                    currentState.message ?: stringResource(MR.strings.unknown_error),
                )
            }

            is NovelReaderScreenModel.State.Success -> {
                // Bind a TTS session for the current chapter
                DisposableEffect(currentState.chapter.id, currentState.readerSettings.ttsEnabled) {
                    // Keyed on chapter id and ttsEnabled: when either changes, Compose runs the
                    // previous onDispose first, so the old session is detached before a new one is
                    // attached.
                    if (currentState.readerSettings.ttsEnabled) {
                        ttsSession = screenModel.attachTtsSession(context)
                    }
                    // Also runs when the state leaves Success, since this branch then leaves
                    // composition; clearing ttsSession stops a later dispose from detaching the
                    // same session twice.
                    onDispose {
                        ttsSession?.let(screenModel::detachTtsSession)
                        ttsSession = null
                    }
                }

                // Re-evaluated on each playback state change, so the foreground service is started
                // again whenever playback moves out of Stopped while TTS is enabled.
                DisposableEffect(currentState.ttsUiState.playbackState, currentState.readerSettings.ttsEnabled) {
                    val playbackState = currentState.ttsUiState.playbackState
                    if (currentState.readerSettings.ttsEnabled && playbackState !is NovelTtsPlaybackState.Stopped) {
                        NovelTtsService.start(context)
                    }
                    // Nothing to undo here; stopping the service is left to the next effect so a
                    // mere playback change does not stop it.
                    onDispose {}
                }

                // Release TTS when screen exits
                DisposableEffect(currentState.readerSettings.ttsEnabled) {
                    // The lambda captures currentState from when the effect started, and its key
                    // is ttsEnabled, so the captured flag equals the value at launch: switching
                    // TTS from on to off, or leaving Success or the screen, stops the service,
                    // while a start with TTS off never does.
                    onDispose {
                        if (currentState.readerSettings.ttsEnabled) {
                            NovelTtsService.stop(context)
                        }
                    }
                }

                // Arguments are positional, so their order must match the parameter list of
                // NovelReaderScreenContent exactly; many callbacks share a type, and a misordered
                // one would compile but bind to the wrong action.
                NovelReaderScreenContent(
                    currentState,
                    {
                        // Both steps run in one coroutine in order, so the screen is popped only
                        // after persistReadingProgress returns; the scope is cancelled if Content
                        // leaves composition first.
                        scope.launch {
                            screenModel.persistReadingProgress()
                            navigator.pop()
                        }
                    },
                    screenModel::onReadingProgressChanged,
                    screenModel::toggleChapterBookmark,
                    screenModel::openPreviousChapter,
                    screenModel::openNextChapter,
                    screenModel::startTts,
                    screenModel::pauseTts,
                    screenModel::resumeTts,
                    screenModel::seekTtsToParagraph,
                    StopTtsPlaybackReference(screenModel),
                    screenModel::setFontSize,
                    screenModel::setLineHeight,
                    screenModel::setMargin,
                    screenModel::setTextAlignment,
                    screenModel::setFontFamily,
                    screenModel::setTheme,
                    screenModel::setBackgroundColor,
                    screenModel::setTextColor,
                    screenModel::setReadingMode,
                    screenModel::setFullScreenMode,
                    screenModel::setKeepScreenOn,
                    screenModel::setShowScrollPercentage,
                    screenModel::setShowBatteryAndTime,
                    screenModel::setParagraphSpacing,
                    screenModel::setParagraphIndent,
                    screenModel::setVolumeButtonsScroll,
                    screenModel::setSwipeGestures,
                    screenModel::setPageReader,
                    screenModel::setTapToScroll,
                    screenModel::setAutoScroll,
                    screenModel::setAutoScrollSpeed,
                    screenModel::setTextSelectable,
                    screenModel::setBionicReading,
                    screenModel::setCustomCss,
                    screenModel::setCustomJs,
                    screenModel::resetCustomCss,
                    screenModel::resetCustomJs,
                    screenModel::setTtsVoice,
                    screenModel::setTtsSpeechRate,
                    screenModel::setTtsPitch,
                    screenModel::resetTtsSettings,
                    screenModel::previewTtsVoice,
                    SetGoogleTranslationEnabledAction(screenModel),
                    screenModel::setTranslationSourceLanguage,
                    screenModel::setTranslationTargetLanguage,
                    screenModel::translateChapter,
                    screenModel::clearTranslation,
                    screenModel::setTtsHighlightParagraph,
                    screenModel::setTtsAutoAdvance,
                    screenModel::setTtsSkipEmptyParagraphs,
                    screenModel::startTtsSleepTimer,
                    screenModel::cancelTtsSleepTimer,
                    screenModel::setTtsSleepTimerMinutes,
                    screenModel::setTtsSpeakChapterTitle,
                    screenModel::setTtsPauseBetweenParagraphs,
                    screenModel::toggleMenu,
                    screenModel::showSettingsSheet,
                    screenModel::hideSettingsSheet,
                    screenModel::showChapterList,
                    screenModel::hideChapterList,
                    screenModel::showTtsControls,
                    screenModel::hideTtsControls,
                    screenModel::setBrightness,
                    screenModel::setCustomBrightness,
                    screenModel::setColorFilter,
                    screenModel::setColorFilterValue,
                    screenModel::setGrayscale,
                    screenModel::resetBrightness,
                    screenModel::resetColorFilter,
                    screenModel::resetDisplaySettings,
                    screenModel::updateScrollPosition,
                    screenModel::updatePageIndex,
                    screenModel::onTextSelected,
                    screenModel::copyText,
                    screenModel::shareText,
                    screenModel::searchText,
                    screenModel::clearTextSelection,
                    // replace() instead of push keeps a single reader screen on the stack.
                    { targetChapterId: Long ->
                        scope.launch { replaceWithPreviousChapter(screenModel, navigator, targetChapterId, currentState, this@NovelReaderScreen) }
                    },
                    { targetChapterId: Long ->
                        scope.launch { replaceWithNextChapter(screenModel, navigator, targetChapterId, currentState, this@NovelReaderScreen) }
                    },
                    screenModel::saveChapterPosition,
                    screenModel::setChapterListSortOrder,
                    screenModel::refreshChapter,
                    screenModel::downloadChapter,
                    { targetChapterId: Long ->
                        scope.launch { replaceWithChapter(screenModel, navigator, targetChapterId, currentState, this@NovelReaderScreen) }
                    },
                    { position ->
                        scope.launch {
                            // Run in the composable's coroutine scope, so a restore still in
                            // progress is cancelled when the reader leaves composition.
                            screenModel.restoreReadingPosition(position)
                        }
                    },
                    systemUiVisible,
                    { systemUiVisible = it },
                    screenModel::retryChapterLoad,
                    screenModel::setReaderTextScale,
                    screenModel::openInWebView,
                    screenModel::shareChapterLink,
                    screenModel::copyChapterLink,
                    screenModel::markChapterRead,
                    screenModel::markChapterUnread,
                    screenModel::toggleNovelFavorite,
                    screenModel::setAutoScrollPaused,
                    screenModel::showGoogleTranslationDialog,
                    screenModel::hideGoogleTranslationDialog,
                    StartGoogleTranslationAction(screenModel),
                    StopGoogleTranslationAction(screenModel),
                    ResumeGoogleTranslationAction(screenModel),
                    ToggleGoogleTranslationVisibilityAction(screenModel),
                    ClearGoogleTranslationAction(screenModel),
                    SetGoogleTranslationAutoStartAction(screenModel),
                    SetGoogleTranslationSourceLangReference(screenModel),
                    SetGoogleTranslationTargetLangReference(screenModel),
                    { text: String -> screenModel.selectText(text) },
                    TranslateSelectedTextReference(screenModel),
                    LookupSelectedTextDefinitionReference(screenModel),
                    RetrySelectedTextTranslationReference(screenModel),
                    RetryNovelDictionaryReference(screenModel),
                    PlaySelectedTextPronunciationReference(screenModel),
                    DismissSelectedTextTranslationReference(screenModel),
                    screenModel::showGeminiTranslationDialog,
                    screenModel::hideGeminiTranslationDialog,
                    screenModel::setTranslationProvider,
                    screenModel::setTranslationApiKey,
                    screenModel::setTranslationModel,
                    GeminiTargetLangSetter(screenModel)::invoke,
                    StartGeminiTranslationReference(screenModel),
                    screenModel::stopGeminiTranslation,
                    screenModel::toggleGeminiTranslationVisibility,
                    screenModel::clearGeminiTranslation,
                    screenModel::setTranslationBaseUrl,
                    screenModel::refreshTranslationModels,
                    screenModel::testTranslationConnection,
                    { GeminiTemperatureSetter(screenModel).invoke(it) },
                    { GeminiTopPSetter(screenModel).invoke(it) },
                    { GeminiTopKSetter(screenModel).invoke(it) },
                    { screenModel.setGeminiBatchSize(it) },
                    { screenModel.setGeminiConcurrency(it) },
                    GeminiPromptModeSetter(screenModel)::invoke,
                    GeminiStylePresetSetter(screenModel)::invoke,
                    GeminiCustomPromptModifierSetter(screenModel)::invoke,
                    screenModel::addAiTranslationLog,
                    { screenModel.setGeminiReasoningEffort(it) },
                    { screenModel.setGeminiRelaxedMode(it) },
                )
            }
        }

        // Read again from state after the when, so the interstitial is composed only in Success
        // and only while the model exposes a non-null interstitial state.
        val successForInterstitial = state.value as? NovelReaderScreenModel.State.Success
        val interstitialState = successForInterstitial?.seriesInterstitialState

        if (interstitialState != null) {
            // Copied into locals so the null checks below smart-cast them to non-null inside the
            // click lambda.
            val nextNovel = interstitialState.nextNovel
            val nextChapterId = interstitialState.nextChapterId
            SeriesInterstitialOverlay(
                state = interstitialState,
                onNavigateBack = {
                    scope.launch {
                        screenModel.persistReadingProgress()
                        navigator.pop()
                    }
                },
                onNavigateToNextNovel = if (nextNovel != null && nextChapterId != null) {
                    {
                        // Continues into the next novel's chapter, passing this screen so the
                        // helper has the current screen to work from.
                        scope.launch { continueNovelChapter(screenModel, navigator, nextChapterId, nextNovel, this@NovelReaderScreen) }
                    }
                } else {
                    null
                },
                onDismiss = { screenModel.dismissInterstitial() },
            )
        }
    }

    /**
     * Returns null when sourceId is null, when the preferences resolve no settings for it, or when
     * the resolver yields no color; Context comes from Injekt, so this works outside composition,
     * and each call reads preferences anew, which is why Content wraps it in remember.
     */
    fun resolveInitialBackdropColor(): Color? {
        return sourceId
            ?.let { Injekt.get<NovelReaderPreferences>().resolveSettings(it) }
            ?.let {
                resolveNovelReaderBackdropColor(
                    settings = it,
                    isDarkTheme = Injekt.get<Context>().isNightMode(),
                )
            }
    }
}

/**
 * Draws only the background layer of the reader while a chapter loads, and only when the
 * appearance mode is BACKGROUND; otherwise it emits nothing and the caller's solid color shows.
 */
@Composable
fun NovelReaderLoadingBackdrop(settings: NovelReaderSettings) {
    // Replace enum values that may be invalid with their defaults
    val sanitizedSettings = remember(settings) {
        // Memoized per settings instance; every later read in this function goes through the
        // sanitized copy, each enum field paired with the default given here.
        settings.copy(
            textAlign = safeEnum(settings.textAlign, TextAlign.SOURCE),
            theme = safeEnum(settings.theme, NovelReaderTheme.SYSTEM),
            backgroundTexture = safeEnum(settings.backgroundTexture, NovelReaderBackgroundTexture.NONE),
            appearanceMode = safeEnum(settings.appearanceMode, NovelReaderAppearanceMode.THEME),
            backgroundSource = safeEnum(settings.backgroundSource, NovelReaderBackgroundSource.PRESET),
            pageTransitionStyle = safeEnum(settings.pageTransitionStyle, NovelPageTransitionStyle.SLIDE),
            bookFlipAnimationSpeed = safeEnum(settings.bookFlipAnimationSpeed, NovelBookFlipAnimationSpeed.SLOW),
            pageTurnSpeed = safeEnum(settings.pageTurnSpeed, NovelPageTurnSpeed.NORMAL),
            pageTurnIntensity = safeEnum(settings.pageTurnIntensity, NovelPageTurnIntensity.MEDIUM),
            pageTurnShadowIntensity = safeEnum(
                settings.pageTurnShadowIntensity,
                NovelPageTurnShadowIntensity.MEDIUM,
            ),
            pageTurnActivationZone = safeEnum(settings.pageTurnActivationZone, NovelPageTurnActivationZone.WIDE),
            geminiPromptMode = safeEnum(settings.geminiPromptMode, GeminiPromptMode.ADULT_18),
            geminiStylePreset = safeEnum(settings.geminiStylePreset, NovelTranslationStylePreset.PROFESSIONAL),
            translationProvider = safeEnum(settings.translationProvider, NovelTranslationProvider.GEMINI),
            ttsHighlightMode = safeEnum(settings.ttsHighlightMode, NovelTtsHighlightMode.AUTO),
        )
    }
    // Returns before reading custom background files, so other appearance modes do no file work
    // during loading.
    if (sanitizedSettings.appearanceMode != NovelReaderAppearanceMode.BACKGROUND) return

    val context = LocalContext.current
    // Keyed only on context, so the item list is read once per context and not refreshed while
    // loading is shown.
    val customBackgroundItems = remember(context) { readNovelReaderCustomBackgroundItems(context) }
    // File existence is checked only when the id, the stored path or the item list changes, not on
    // every recomposition.
    val backgroundImageAvailable = remember(
        sanitizedSettings.customBackgroundId,
        sanitizedSettings.customBackgroundPath,
        customBackgroundItems,
    ) {
        // An item whose id matches customBackgroundId wins over the stored path; with no match the
        // stored customBackgroundPath is used, and a null or blank result makes the image
        // unavailable.
        val resolvedPath = customBackgroundItems.firstOrNull { it.id == sanitizedSettings.customBackgroundId }
            ?.absolutePath
            ?: sanitizedSettings.customBackgroundPath
        // Both conditions must hold: a non-blank path that points to an existing file; a path to a
        // deleted file gives false.
        !resolvedPath.isNullOrBlank() && File(resolvedPath).exists()
    }
    // Recomputed whenever any input to the selection changes, including image availability, so a
    // missing file feeds a changed flag into the selection.
    val backgroundSelection = remember(
        sanitizedSettings.backgroundSource,
        sanitizedSettings.backgroundPresetId,
        sanitizedSettings.customBackgroundPath,
        backgroundImageAvailable,
        sanitizedSettings.customBackgroundId,
        customBackgroundItems,
    ) {
        resolveReaderBackgroundSelection(
            source = sanitizedSettings.backgroundSource,
            presetId = sanitizedSettings.backgroundPresetId,
            customBackgroundFilePath = sanitizedSettings.customBackgroundPath,
            customBackgroundImageAvailable = backgroundImageAvailable,
            customBackgroundId = sanitizedSettings.customBackgroundId,
            customBackgroundItems = customBackgroundItems,
        )
    }
    // Color and image model are both derived from the same selection and share its key, so they
    // stay consistent with each other.
    val backgroundColor = remember(backgroundSelection) {
        resolveReaderBackgroundBackdropColor(backgroundSelection)
    }
    val backgroundImageModel = remember(backgroundSelection) {
        resolveReaderBackgroundImageModel(backgroundSelection)
    }

    // Texture is forced to NONE and animation, foreground painting are off, so only color and
    // image are drawn; isDark uses the same luminance below 0.5 rule as the screen; the unnamed 0f
    // sits in its own parameter position and must stay between paintForeground and
    // backgroundImageModel.
    NovelAtmosphereBackground(
        backgroundColor = backgroundColor,
        texture = NovelReaderBackgroundTexture.NONE,
        nativeTextureStrengthPercent = sanitizedSettings.nativeTextureStrengthPercent,
        animateTextures = false,
        isDark = backgroundColor.luminance() < 0.5f,
        paintForeground = false,
        0f,
        backgroundImageModel = backgroundImageModel,
    )
}
