/*
 * Compose UI for reading one novel chapter. NovelReaderScreen reads everything from the model's
 * Success state and sends every change back through callbacks; it keeps no state of its own beyond
 * gesture and menu flags. It chooses the blocks to show (translated or source), the colours and a
 * per-block composable. It hands that composable to either the scrolling list or the paged view,
 * then stacks the menu bars, settings sheet, chapter list and translation dialogs over them in one
 * Box. The scroll view reports progress by its first visible block, and the paged view reports the
 * last block of the current page, which it builds with paginateBlocks. The helpers at the end set
 * window flags and system bars and turn colour strings into page and text colours.
 */
package eu.kanade.presentation.reader.novel

import android.app.Activity
import android.graphics.Typeface
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import kotlinx.collections.immutable.toPersistentMap
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.cancellation.CancellationException
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.TimerOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState
import kotlinx.coroutines.flow.distinctUntilChanged
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import androidx.compose.ui.text.style.TextAlign as ComposeTextAlign

/**
 * The novel reader page: the chapter's blocks as a scrolling list or as pages, the menu (tap the
 * text) with chapter navigation, bookmark, settings and read-aloud controls, the settings sheet
 * and the chapter list.
 */
@Composable
fun NovelReaderScreen(
    state: NovelReaderScreenModel.State.Success,
    onBack: () -> Unit,
    onReadingProgressChanged: (Int, Int) -> Unit,
    onToggleBookmark: () -> Unit,
    onPreviousChapter: () -> Unit,
    onNextChapter: () -> Unit,
    onStartTts: () -> Unit,
    onPauseTts: () -> Unit,
    onResumeTts: () -> Unit,
    onSeekTtsToParagraph: (Int) -> Unit,
    onStopTts: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onLineHeightChange: (Float) -> Unit,
    onMarginChange: (Int) -> Unit,
    onTextAlignChange: (TextAlign) -> Unit,
    onFontFamilyChange: (String) -> Unit,
    onThemeChange: (NovelReaderTheme) -> Unit,
    onBackgroundColorChange: (String) -> Unit,
    onTextColorChange: (String) -> Unit,
    onReadingModeChange: (Boolean) -> Unit,
    onFullScreenModeChange: (Boolean) -> Unit,
    onKeepScreenOnChange: (Boolean) -> Unit,
    onShowScrollPercentageChange: (Boolean) -> Unit,
    onShowBatteryAndTimeChange: (Boolean) -> Unit,
    onParagraphSpacingChange: (Int) -> Unit,
    onParagraphIndentChange: (Boolean) -> Unit,
    onVolumeButtonsScrollChange: (Boolean) -> Unit,
    onSwipeGesturesChange: (Boolean) -> Unit,
    onPageReaderChange: (Boolean) -> Unit,
    onTapToScrollChange: (Boolean) -> Unit,
    onAutoScrollChange: (Boolean) -> Unit,
    onAutoScrollSpeedChange: (Int) -> Unit,
    onTextSelectableChange: (Boolean) -> Unit,
    onBionicReadingChange: (Boolean) -> Unit,
    onCustomCssChange: (String) -> Unit,
    onCustomJsChange: (String) -> Unit,
    onResetCustomCss: () -> Unit,
    onResetCustomJs: () -> Unit,
    onTtsVoiceChange: (String) -> Unit,
    onTtsSpeechRateChange: (Float) -> Unit,
    onTtsPitchChange: (Float) -> Unit,
    onResetTtsSettings: () -> Unit,
    onPreviewTtsVoice: () -> Unit,
    onTranslationEnabledChange: (Boolean) -> Unit,
    onTranslationSourceLanguageChange: (String) -> Unit,
    onTranslationTargetLanguageChange: (String) -> Unit,
    onTranslateChapter: () -> Unit,
    onClearTranslation: () -> Unit,
    onTtsHighlightParagraphChange: (Boolean) -> Unit,
    onTtsAutoAdvanceChange: (Boolean) -> Unit,
    onTtsSkipEmptyParagraphsChange: (Boolean) -> Unit,
    onStartTtsSleepTimer: () -> Unit,
    onCancelTtsSleepTimer: () -> Unit,
    onTtsSleepTimerMinutesChange: (Int) -> Unit,
    onTtsSpeakChapterTitleChange: (Boolean) -> Unit,
    onTtsPauseBetweenParagraphsChange: (Boolean) -> Unit,
    onToggleMenu: () -> Unit,
    onShowSettings: () -> Unit,
    onHideSettings: () -> Unit,
    onShowChapterList: () -> Unit,
    onHideChapterList: () -> Unit,
    onShowTtsControls: () -> Unit,
    onHideTtsControls: () -> Unit,
    onBrightnessChange: (Float) -> Unit,
    onCustomBrightnessChange: (Boolean) -> Unit,
    onColorFilterChange: (Boolean) -> Unit,
    onColorFilterValueChange: (Int) -> Unit,
    onGrayscaleChange: (Boolean) -> Unit,
    onResetBrightness: () -> Unit,
    onResetColorFilter: () -> Unit,
    onResetDisplaySettings: () -> Unit,
    onScrollPositionChange: (Int, Int) -> Unit,
    onPageIndexChange: (Int) -> Unit,
    onTextSelected: (String) -> Unit,
    onCopyText: (String) -> Unit,
    onShareText: (String) -> Unit,
    onSearchText: (String) -> Unit,
    onClearTextSelection: () -> Unit,
    onNavigateToPreviousChapter: (Long) -> Unit,
    onNavigateToNextChapter: (Long) -> Unit,
    onSaveChapterPosition: () -> Unit,
    onChapterListSortOrderChange: (Boolean) -> Unit,
    onRefreshChapter: () -> Unit,
    onDownloadChapter: () -> Unit,
    onOpenChapter: (Long) -> Unit,
    onRestoreReadingPosition: (Int) -> Unit,
    systemUiVisible: Boolean,
    onSystemUiVisibleChange: (Boolean) -> Unit,
    onRetry: () -> Unit,
    onTextScaleChange: (Float) -> Unit,
    onOpenInWebView: () -> Unit,
    onShareChapterLink: () -> Unit,
    onCopyChapterLink: () -> Unit,
    onMarkChapterRead: () -> Unit,
    onMarkChapterUnread: () -> Unit,
    onToggleFavorite: () -> Unit,
    onAutoScrollPausedChange: (Boolean) -> Unit,
    onShowGoogleTranslation: () -> Unit,
    onHideGoogleTranslation: () -> Unit,
    onStartGoogleTranslation: () -> Unit,
    onStopGoogleTranslation: () -> Unit,
    onResumeGoogleTranslation: () -> Unit,
    onToggleGoogleTranslation: () -> Unit,
    onClearGoogleTranslation: () -> Unit,
    onGoogleTranslationAutoStartChange: (Boolean) -> Unit,
    onGoogleTranslationSourceLangChange: (String) -> Unit,
    onGoogleTranslationTargetLangChange: (String) -> Unit,
    onSelectText: (String) -> Unit,
    onTranslateSelectedText: () -> Unit,
    onLookupSelectedText: () -> Unit,
    onRetrySelectedTextTranslation: () -> Unit,
    onRetrySelectedTextLookup: () -> Unit,
    onPronounceSelectedText: (String) -> Unit,
    onCloseSelectedText: () -> Unit,
    onShowGeminiTranslation: () -> Unit,
    onHideGeminiTranslation: () -> Unit,
    onTranslationProviderChange: (NovelTranslationProvider) -> Unit,
    onTranslationApiKeyChange: (String) -> Unit,
    onTranslationModelChange: (String) -> Unit,
    onGeminiTargetLangChange: (String) -> Unit,
    onStartGeminiTranslation: () -> Unit,
    onStopGeminiTranslation: () -> Unit,
    onToggleGeminiTranslation: () -> Unit,
    onClearGeminiTranslation: () -> Unit,
    onTranslationBaseUrlChange: (String) -> Unit,
    onRefreshTranslationModels: () -> Unit,
    onTestTranslationConnection: () -> Unit,
    onGeminiTemperatureChange: (Float) -> Unit,
    onGeminiTopPChange: (Float) -> Unit,
    onGeminiTopKChange: (Int) -> Unit,
    onGeminiBatchSizeChange: (Int) -> Unit,
    onGeminiConcurrencyChange: (Int) -> Unit,
    onGeminiPromptModeChange: (GeminiPromptMode) -> Unit,
    onGeminiStylePresetChange: (NovelTranslationStylePreset) -> Unit,
    onGeminiCustomPromptModifierChange: (String) -> Unit,
    onAddGeminiLog: (String) -> Unit,
    onGeminiReasoningEffortChange: (String) -> Unit,
    onGeminiRelaxedModeChange: (Boolean) -> Unit,
) {
    // Every styling decision below reads this one settings snapshot, so a change written through a
    // callback shows up only after the model emits a new state.
    val settings = state.readerSettings
    // The Material background's luminance decides whether the system reader theme counts as dark;
    // below 0.5 counts as dark.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // A custom background colour wins, then the reader theme's fixed colour; the Material
    // background is the last fallback.
    val background = resolveNovelReaderBackdropColor(settings, isDark) ?: MaterialTheme.colorScheme.background
    // A custom text colour wins; otherwise the text takes a light or dark fixed colour chosen by
    // the resolved background's luminance, so it contrasts with whatever backdrop was picked.
    val textColor = parseReaderColor(settings.textColor)
        ?: if (background.luminance() < 0.5f) Color(0xFFE6E1D6) else Color(0xFF1D1B16)
    // When a translation exists, each translated string becomes one Text block and replaces the
    // whole source list, so block indices from here on refer to the translated list and any source
    // images drop out.
    val blocks = state.translatedBlocks
        ?.let { translated -> translated.map { NovelReaderScreenModel.ContentBlock.Text(it) } }
        ?: state.contentBlocks
    // The read-aloud block is highlighted only while playback is running or paused and the
    // highlight mode is not named OFF; otherwise this is null and no block matches it.
    val activeTtsBlock = state.ttsUiState.activeBlockIndex
        ?.takeIf { state.ttsUiState.playbackState != NovelTtsPlaybackState.Stopped && settings.ttsHighlightMode.name != "OFF" }
    // The system-bar flag is sent as the opposite of the menu visibility this composition saw, so
    // the bars are asked to show as the menu opens and to hide as it closes.
    val toggleMenu = {
        onToggleMenu()
        onSystemUiVisibleChange(!state.menuVisible)
    }

    // Children of this Box are drawn in order, so the menus, sheets and dialogs declared later sit
    // over the chapter text.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .testTag("novel_reader"),
    ) {
        // A long press on a word selects it for the selected-text tools, when one of them is on.
        val onLongPressWord = onSelectText.takeIf { settings.selectedTextTranslationEnabled || settings.novelDictionaryEnabled }
        // The rich native renderer (scroll mode, the source's text) keeps the chapter's inline formatting.
        val richBlocks = state.richContentBlocks.takeIf {
            // The rich blocks are used only when their count equals the plain block count, because
            // the renderer below indexes richBlocks by the plain block's index; a mismatch falls
            // back to the plain renderer.
            settings.richNativeRendererExperimental && !settings.pageReader && state.translatedBlocks == null && it.size == blocks.size
        }
        // The highlight carries the active block's own text only when that block is a Text block;
        // for an image or an index past the end the text is null.
        val ttsHighlight = NovelReaderTtsHighlightState(
            mode = settings.ttsHighlightMode,
            sourceBlockIndex = activeTtsBlock,
            utteranceText = (activeTtsBlock?.let(blocks::getOrNull) as? NovelReaderScreenModel.ContentBlock.Text)?.text,
        )
        // The chosen font (a system family or an imported file) for the chapter's text.
        val typeface = remember(settings.fontFamily) { resolveNovelReaderTypeface(settings.fontFamily) }
        // One composable renders a block by its index and is shared by the scroll and paged views,
        // so highlighting and the long-press word lookup behave the same in both.
        val block: @Composable (Int, NovelReaderScreenModel.ContentBlock) -> Unit = { index, item ->
            if (richBlocks != null) {
                // The rich path takes its block from richBlocks by index and ignores item. The
                // font size is scaled and rounded here: a size of 18 with textScale 1.25 gives
                // 22.5, which rounds to 23.
                NovelRichNativeScrollItem(
                    block = richBlocks[index],
                    index = index,
                    lastIndex = richBlocks.lastIndex,
                    chapterTitle = state.chapter.name,
                    novelTitle = state.novel.title,
                    sourceId = state.novel.source,
                    chapterUrl = state.chapter.url,
                    novelUrl = state.novel.url,
                    topPadding = 0.dp,
                    textColor = textColor,
                    backgroundColor = background,
                    settings = settings.copy(fontSize = (settings.fontSize * state.textScale).roundToInt()),
                    nativeBodyTypeface = null,
                    resolvedTypeface = typeface,
                    paragraphSpacing = 0.dp,
                    ttsState = ttsHighlight,
                    ttsHighlightColor = textColor.copy(alpha = 0.15f),
                    onStartTtsHere = onStartTts,
                    onDonateCategory = {},
                    onSubmitPluginInput = null,
                )
            } else {
                // The plain path highlights by comparing the index with the active read-aloud
                // block and passes the long-press callback, which is null when no selected-text
                // tool is on.
                NovelReaderBlock(item, settings, state.textScale, textColor, background, typeface, highlighted = index == activeTtsBlock, onLongPressWord)
            }
        }
        // The page reader setting picks the paged view; its chapter callbacks do nothing when
        // there is no previous or next chapter id.
        if (settings.pageReader) {
            NovelPagedContent(
                state, blocks, onPageIndexChange, toggleMenu,
                { state.previousChapterId?.let(onNavigateToPreviousChapter) },
                { state.nextChapterId?.let(onNavigateToNextChapter) },
                block,
            )
        } else {
            // The trailing lambda runs once auto-scroll has reached the end of the list and waited
            // out its end pause.
            NovelScrollContent(state, blocks, onReadingProgressChanged, onRestoreReadingPosition, toggleMenu, block, onNavigateToPreviousChapter, onNavigateToNextChapter) {
                // Auto-scroll reached the chapter's end.
                val next = state.nextChapterId
                // The chapter-end behaviour decides whether auto-scroll pauses, moves on once, or
                // keeps reading into the next chapter.
                when (settings.autoScrollChapterEndBehavior) {
                    // The mode stays on but is paused, so the play button resumes it instead of
                    // switching it on.
                    NovelAutoScrollChapterEndBehavior.StopAtEnd -> onAutoScrollPausedChange(true)
                    // Auto-scroll is switched off before navigating, so the next chapter opens
                    // without scrolling. With no next chapter it is only switched off.
                    NovelAutoScrollChapterEndBehavior.AdvanceAndStop -> {
                        onAutoScrollChange(false)
                        next?.let(onNavigateToNextChapter)
                    }
                    // Reading goes on into the next chapter; on the last chapter it pauses
                    // instead.
                    NovelAutoScrollChapterEndBehavior.ContinuousReading ->
                        if (next != null) onNavigateToNextChapter(next) else onAutoScrollPausedChange(true)
                }
            }
        }

        // The battery and time line is pinned to the bottom-right corner over the text.
        if (settings.showBatteryAndTime) {
            NovelReaderBatteryAndTime(textColor, Modifier.align(Alignment.BottomEnd).padding(horizontal = 12.dp, vertical = 4.dp))
        }

        // Both bars exist only while the menu is visible; a tap on the text toggles that flag
        // through toggleMenu.
        if (state.menuVisible) {
            // The overflow entries are built on each composition, so the read and library labels
            // always match the current chapter and novel.
            NovelReaderTopBar(
                state, onBack, onToggleBookmark, onShowGoogleTranslation, onShowGeminiTranslation, onOpenInWebView, onShareChapterLink,
                listOf<Pair<dev.icerock.moko.resources.StringResource, () -> Unit>>(
                    MR.strings.action_refresh to onRefreshChapter,
                    MR.strings.action_download to onDownloadChapter,
                    MR.strings.action_copy_link to onCopyChapterLink,
                    if (state.chapter.read) MR.strings.action_mark_as_unread to onMarkChapterUnread else MR.strings.action_mark_as_read to onMarkChapterRead,
                    (if (state.novel.favorite) MR.strings.in_library else MR.strings.add_to_library) to onToggleFavorite,
                ),
                Modifier.align(Alignment.TopCenter),
            )
            // The previous and next buttons do nothing when the matching chapter id is null; the
            // bottom bar also disables them in that case.
            NovelReaderBottomBar(
                state = state,
                onPrevious = { state.previousChapterId?.let(onNavigateToPreviousChapter) },
                onNext = { state.nextChapterId?.let(onNavigateToNextChapter) },
                onShowChapterList = onShowChapterList,
                onShowSettings = onShowSettings,
                onStartTts = onStartTts,
                onPauseTts = onPauseTts,
                onResumeTts = onResumeTts,
                onStopTts = onStopTts,
                onSeekTts = onSeekTtsToParagraph,
                onAutoScrollChange = onAutoScrollChange,
                onAutoScrollPausedChange = onAutoScrollPausedChange,
                onTtsSleepTimer = if (state.ttsSleepTimerEndMs == null) onStartTtsSleepTimer else onCancelTtsSleepTimer,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        // The sheet is aligned to the bottom and drawn over the bottom bar when both are shown.
        if (state.showSettingsSheet) {
            NovelReaderSettingsSheet(
                settings = settings,
                sourceId = state.novel.source,
                onDismiss = onHideSettings,
                onFontSizeChange = onFontSizeChange,
                onLineHeightChange = onLineHeightChange,
                onMarginChange = onMarginChange,
                onTextAlignChange = onTextAlignChange,
                onThemeChange = onThemeChange,
                onParagraphIndentChange = onParagraphIndentChange,
                onTextSelectableChange = onTextSelectableChange,
                onTtsAutoAdvanceChange = onTtsAutoAdvanceChange,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        // The chapter list opens chapters by id through onOpenChapter and closes through
        // onHideChapterList.
        if (state.showChapterList) {
            NovelReaderChapterList(state, onOpenChapter, onHideChapterList)
        }
        // The selected-text overlay is composed on every pass and centred; it reads the state
        // itself, and being near the end of the Box it draws over the text and the bars.
        SelectedTextTranslationOverlay(
            state = state,
            onTranslate = onTranslateSelectedText,
            onLookup = onLookupSelectedText,
            onRetryTranslation = onRetrySelectedTextTranslation,
            onRetryLookup = onRetrySelectedTextLookup,
            onPronounce = onPronounceSelectedText,
            onCopy = onCopyText,
            onClose = onCloseSelectedText,
            modifier = Modifier.align(Alignment.Center),
        )
        // The AI translation dialog gets the whole settings object plus one callback per tunable
        // value; each change goes back to the model.
        if (state.showGeminiTranslationDialog) {
            AiTranslationDialog(
                settings = settings,
                translation = state.geminiTranslation,
                onProviderChange = onTranslationProviderChange,
                onApiKeyChange = onTranslationApiKeyChange,
                onModelChange = onTranslationModelChange,
                onTargetLangChange = onGeminiTargetLangChange,
                aiProvider = state.aiProvider,
                onBaseUrlChange = onTranslationBaseUrlChange,
                onRefreshModels = onRefreshTranslationModels,
                onTestConnection = onTestTranslationConnection,
                onTemperatureChange = onGeminiTemperatureChange,
                onTopPChange = onGeminiTopPChange,
                onTopKChange = onGeminiTopKChange,
                onBatchSizeChange = onGeminiBatchSizeChange,
                onConcurrencyChange = onGeminiConcurrencyChange,
                onPromptModeChange = onGeminiPromptModeChange,
                onStylePresetChange = onGeminiStylePresetChange,
                onCustomPromptModifierChange = onGeminiCustomPromptModifierChange,
                onAddLog = onAddGeminiLog,
                onReasoningEffortChange = onGeminiReasoningEffortChange,
                onRelaxedModeChange = onGeminiRelaxedModeChange,
                onStart = onStartGeminiTranslation,
                onStop = onStopGeminiTranslation,
                onToggleVisibility = onToggleGeminiTranslation,
                onClear = onClearGeminiTranslation,
                onDismiss = onHideGeminiTranslation,
            )
        }
        // The Google dialog takes its progress, phase and cache flags from one snapshot of the
        // Google translation state. Retry is offered only when a cache exists.
        if (state.showGoogleTranslationDialog) {
            val google = state.googleTranslation
            GoogleTranslationDialog(
                settings = settings,
                isTranslating = google.isTranslating,
                progress = google.progress,
                phase = google.phase,
                showActions = google.isVisible,
                canRetry = google.hasCache,
                onConfirm = onStartGoogleTranslation,
                onCancel = onStopGoogleTranslation,
                onResume = onResumeGoogleTranslation,
                onToggleTranslation = onToggleGoogleTranslation,
                onClearTranslation = onClearGoogleTranslation,
                onAutoStartChange = onGoogleTranslationAutoStartChange,
                onSourceLangChange = onGoogleTranslationSourceLangChange,
                onTargetLangChange = onGoogleTranslationTargetLangChange,
                onDismiss = onHideGoogleTranslation,
            )
        }
    }
}

/**
 * The vertical reader is a LazyColumn with one item per block. It runs the auto-scroll loop,
 * reports the first visible block as progress, jumps to the model's scroll targets, and handles
 * taps, swipes, an optional seekbar and a percentage label.
 */
@Composable
private fun NovelScrollContent(
    state: NovelReaderScreenModel.State.Success,
    blocks: List<NovelReaderScreenModel.ContentBlock>,
    onReadingProgressChanged: (Int, Int) -> Unit,
    onRestoreReadingPosition: (Int) -> Unit,
    onTap: () -> Unit,
    block: @Composable (Int, NovelReaderScreenModel.ContentBlock) -> Unit,
    onOpenPreviousChapter: (Long) -> Unit,
    onOpenNextChapter: (Long) -> Unit,
    onAutoScrollEnd: () -> Unit,
) {
    // The list opens at the saved block index from the model; later jumps come through
    // scrollTarget.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = state.initialProgressIndex)
    // Hands-free reading: one screen height every autoScrollInterval seconds, kept in whole pixels
    // with the fraction carried over.
    val autoScrolling = state.readerSettings.autoScroll && !state.autoScrollPaused
    // The effect restarts whenever auto-scroll turns on or off or its interval changes, which
    // resets the carried remainder to zero.
    LaunchedEffect(autoScrolling, state.readerSettings.autoScrollInterval) {
        // With auto-scroll off or paused the effect ends at once, which also stops a loop left
        // from an earlier key.
        if (!autoScrolling) return@LaunchedEffect
        // The sub-pixel part of each frame's step is kept here between frames so slow speeds still
        // move.
        var remainder = 0f
        while (true) {
            // The loop wakes about every 16 ms, roughly 62 times a second, rather than on real
            // frame callbacks.
            delay(AUTO_SCROLL_FRAME_MS)
            // At the bottom of the list the loop waits the configured end pause, calls the end
            // handler once and exits, so the handler never repeats for the same run.
            if (!listState.canScrollForward) {
                delay(state.readerSettings.autoScrollEndPauseMs)
                onAutoScrollEnd()
                break
            }
            // The step is based on the current viewport height, so resizing or rotating changes
            // the speed in pixels but keeps one screen per interval.
            val viewport = listState.layoutInfo.viewportSize.height.toFloat()
            // For example, a 1600 px viewport with a 10 s interval gives 2.56 px a frame: the
            // first frame scrolls 2 px and carries 0.56, and the second scrolls 3 px and carries
            // 0.12.
            val step = autoScrollStep(viewport, state.readerSettings.autoScrollInterval, remainder)
            remainder = step.remainderPx
            // Frames whose whole step is zero skip the scroll call and only grow the remainder.
            if (step.stepPx > 0) {
                try {
                    // scrollBy suspends for the list's scroll lock, so a user scroll can cancel it
                    // with a CancellationException. ensureActive rethrows only when this effect's
                    // own job was cancelled.
                    listState.scrollBy(step.stepPx.toFloat())
                } catch (e: CancellationException) {
                    // A user drag or tap scroll takes over this frame's scroll; keep running unless the effect itself ends.
                    ensureActive()
                }
            }
        }
    }
    // The first visible block is the position; at the end of the list, the last block.
    LaunchedEffect(listState, blocks.size) {
        // Reading the list state inside snapshotFlow emits again whenever the first visible item
        // or the ability to scroll forward changes.
        snapshotFlow {
            // When the list can no longer scroll forward, the last index is used. Otherwise a
            // short final block could never become the first visible one and the chapter would
            // never report its end.
            if (listState.canScrollForward) listState.firstVisibleItemIndex else blocks.lastIndex
        }
            .distinctUntilChanged()
            .collect { index -> if (blocks.isNotEmpty()) onReadingProgressChanged(index, blocks.size) }
    }
    // The effect reruns each time the model sets a new scroll target; a null target does nothing.
    LaunchedEffect(state.scrollTarget) {
        // The target is clamped to the list: index 40 in a 25-block chapter becomes 24, and an
        // empty list clamps to 0.
        state.scrollTarget?.let { listState.scrollToItem(it.coerceIn(0, (blocks.size - 1).coerceAtLeast(0))) }
    }
    // Tap-driven animated scrolls and seekbar jumps run in this scope, which lives as long as this
    // composable.
    val scope = rememberCoroutineScope()
    // A short tap toggles the menu; with tap to scroll on, one on the left or right third scrolls
    // a screen back or on, and at the chapter's start or end opens the previous or next chapter.
    val shortTap = rememberUpdatedState<(Float, Float) -> Unit> { x, width ->
        when (resolveReaderTapAction(x, width.toInt(), state.readerSettings.tapToScroll)) {
            ReaderTapAction.TOGGLE_UI -> onTap()
            // A forward tap scrolls by one viewport height with animation; once the list cannot
            // scroll forward, the same tap opens the next chapter when one exists.
            ReaderTapAction.SCROLL_FORWARD -> if (listState.canScrollForward) {
                scope.launch { listState.animateScrollBy(listState.layoutInfo.viewportSize.height.toFloat()) }
            } else {
                state.nextChapterId?.let(onOpenNextChapter)
            }
            // Backward works the same way, scrolling up one viewport or opening the previous
            // chapter at the top.
            ReaderTapAction.SCROLL_BACKWARD -> if (listState.canScrollBackward) {
                scope.launch { listState.animateScrollBy(-listState.layoutInfo.viewportSize.height.toFloat()) }
            } else {
                state.previousChapterId?.let(onOpenPreviousChapter)
            }
        }
    }
    // The view configuration is read during composition because the pointer handlers run outside
    // it and cannot read composition locals.
    val viewConfiguration = LocalViewConfiguration.current
    // The list is wrapped in a lambda so it can be composed inside or outside a SelectionContainer
    // without writing it twice.
    val content = @Composable {
        // A long vertical swipe at the text's end or start, or a horizontal drag, changes chapter.
        val percent = remember(blocks.size) { derivedStateOf { if (blocks.size <= 1 || !listState.canScrollForward) 100 else listState.firstVisibleItemIndex * 100 / blocks.lastIndex } }
        // The swipe distances are declared in dp and turned into pixels with this density.
        val density = LocalDensity.current
        // Each modifier adds its own pointer handler: short taps, vertical chapter swipes at the
        // ends, and horizontal drags when swipe gestures are on.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit, ShortTapGestureHandler(viewConfiguration, shortTap))
                .pointerInput(
                    state,
                    NovelSwipeGestureHandler(
                        listState, state.menuVisible, false, state,
                        with(density) { MinVerticalChapterSwipeDistance.toPx() },
                        with(density) { VerticalChapterSwipeHorizontalTolerance.toPx() },
                        MIN_VERTICAL_CHAPTER_SWIPE_HOLD_MILLIS, onOpenNextChapter, onOpenPreviousChapter, percent,
                        // This renderer never shows the chapter in a WebView.
                        remember { mutableStateOf(false) },
                    ),
                )
                .then(if (state.readerSettings.swipeGestures) Modifier.pointerInput(state, ChapterDragGestureHandler(state, onOpenPreviousChapter, onOpenNextChapter)) else Modifier)
                .testTag("novel_reader_content"),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(
                horizontal = state.readerSettings.margin.dp,
                vertical = 24.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(state.readerSettings.paragraphSpacingDp.dp),
        ) {
            // Items carry their list index so the shared block renderer can match the TTS block
            // and the rich blocks.
            itemsIndexed(blocks) { index, item -> block(index, item) }
        }
    }
    // With the selected-text tools on, a long press selects a word for them instead.
    val settings = state.readerSettings
    // A long press is left to the word-selection handler when either selected-text tool is on.
    val selectionTools = settings.selectedTextTranslationEnabled || settings.novelDictionaryEnabled
    // Both branches compose the same lambda, so the list state and the scroll position do not
    // depend on which one is taken.
    if (settings.textSelectionEnabled && !selectionTools) SelectionContainer { content() } else content()
    // The vertical seekbar (with the menu) moves through the chapter; the percentage shows how far.
    val progress by remember(blocks.size) {
        // The seekbar fraction uses the same rule as the percentage above: with 11 blocks and
        // block 5 first visible it is 0.5, and at the end of the list it is 1.
        derivedStateOf {
            if (blocks.size <= 1 || !listState.canScrollForward) 1f else listState.firstVisibleItemIndex.toFloat() / blocks.lastIndex
        }
    }
    // The seekbar and label sit in a full-size Box composed after the list, so they are drawn over
    // the text.
    Box(Modifier.fillMaxSize()) {
        // The seekbar is shown only with the menu open, the setting on and at least one block, so
        // its jump below always has a last index.
        if (settings.verticalSeekbar && state.menuVisible && blocks.isNotEmpty()) {
            LnReaderVerticalSeekbar(
                progress = progress,
                startLabel = "0%",
                endLabel = "100%",
                markers = emptyList(),
                onProgressChange = { value ->
                    scope.launch { listState.scrollToItem((value * blocks.lastIndex).roundToInt()) }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .width(36.dp)
                    .fillMaxHeight(0.6f)
                    .testTag("novel_reader_vertical_seekbar"),
            )
        }
        // The label reuses the seekbar fraction, so 0.5 shows "50%".
        if (settings.showScrollPercentage) {
            Text(
                text = "${(progress * 100).roundToInt()}%",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(Alignment.BottomStart).padding(horizontal = 12.dp, vertical = 4.dp),
            )
        }
    }
}

/** Blocks grouped into pages of about [PAGE_CHARS] characters; the page index is the progress. */
@Composable
private fun NovelPagedContent(
    state: NovelReaderScreenModel.State.Success,
    blocks: List<NovelReaderScreenModel.ContentBlock>,
    onPageIndexChange: (Int) -> Unit,
    onTap: () -> Unit,
    onOpenPreviousChapter: () -> Unit,
    onOpenNextChapter: () -> Unit,
    block: @Composable (Int, NovelReaderScreenModel.ContentBlock) -> Unit,
) {
    // Pages are rebuilt only when the block list changes, for example when a translation replaces
    // it.
    val pages = remember(blocks) { paginateBlocks(blocks) }
    // Going back a chapter opens it on its last page; otherwise at the chapter's saved position.
    val handoff = remember(state.chapter.id) { NovelReaderChapterHandoffPolicy.consumePageReaderHandoffTarget() }
    // An END hand-off opens on the last page, or page 0 when pages is somehow empty.
    val initialPage = if (handoff == NovelReaderPageReaderHandoffTarget.END) {
        pages.lastIndex.coerceAtLeast(0)
    } else {
        // Otherwise the first page holding a block at or after the saved index is used: with pages
        // [0, 1] and [2, 3] and saved index 3 this is page 1. If no page qualifies it falls back
        // to page 0.
        pages.indexOfFirst { page -> page.any { it.index >= state.initialProgressIndex } }.coerceAtLeast(0)
    }
    // The page content below builds its padding and spacing from these settings, matching the
    // scroll view.
    val settings = state.readerSettings
    // This lambda feeds the page-turn renderer; the built-in pager below builds its own page
    // column.
    val pageContent = @Composable { page: Int ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = settings.margin.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(settings.paragraphSpacingDp.dp),
        ) {
            // Each entry keeps its original block index, so the highlight and rich-block lookups
            // stay correct across pages.
            pages[page].forEach { block(it.index, it.value) }
        }
    }
    // When the transition style resolves to the page-turn renderer, that renderer replaces the
    // pager and this function returns after it.
    if (settings.pageTransitionStyle.resolvePageTransitionEngine() == NovelPageTransitionEngine.PAGE_TURN_RENDERER) {
        // Keying on the chapter id rebuilds the renderer and its internal page state for each new
        // chapter, so the new initial page takes effect.
        key(state.chapter.id) {
            NovelPageTurnRenderer(
                actualPageCount = pages.size,
                initialPage = initialPage,
                config = resolvePageTurnRendererConfig(settings.pageTurnSpeed, settings.pageTurnIntensity),
                hasPreviousChapter = state.previousChapterId != null,
                hasNextChapter = state.nextChapterId != null,
                onPageChange = { page -> pages.getOrNull(page)?.lastOrNull()?.let { onPageIndexChange(it.index) } },
                onOpenPreviousChapter = onOpenPreviousChapter,
                onOpenNextChapter = onOpenNextChapter,
                onTap = onTap,
                boundaryPage = { boundary ->
                    val next = boundary == HorizontalChapterSwipeAction.NEXT
                    val chapter = state.allChapters.firstOrNull { it.id == if (next) state.nextChapterId else state.previousChapterId }
                    val label = stringResource(if (next) MR.strings.action_next_chapter else MR.strings.action_previous_chapter)
                    NovelPageBoundaryPreviewContent(
                        data = createNovelPageBoundaryPreviewData(label, chapter?.name, label),
                        accentColor = MaterialTheme.colorScheme.primary,
                        textColor = MaterialTheme.colorScheme.onBackground,
                        backgroundColor = MaterialTheme.colorScheme.background,
                        contentPadding = settings.margin.toFloat(),
                        bottomReserve = 0f,
                        bodyTypeface = null,
                        displayTypeface = null,
                    )
                },
                page = { pageContent(it) },
            )
        }
        // Returning here keeps the pager below from being composed alongside the renderer.
        return
    }
    // The page count is supplied as a lambda, so the pager follows the current pages list.
    val pagerState = rememberPagerState(initialPage = initialPage) { pages.size }
    val scope = rememberCoroutineScope()
    // As in scroll mode: with tap to scroll on, the left or right third turns a page back or on,
    // and at the first or last page opens the previous or next chapter.
    val shortTap = rememberUpdatedState<(Float, Float) -> Unit> { x, width ->
        when (resolveReaderTapAction(x, width.toInt(), settings.tapToScroll)) {
            ReaderTapAction.TOGGLE_UI -> onTap()
            // Taps past the last page open the next chapter. That callback already ignores a
            // missing next chapter id.
            ReaderTapAction.SCROLL_FORWARD -> if (pagerState.currentPage < pages.lastIndex) {
                scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
            } else {
                onOpenNextChapter()
            }
            // Taps before the first page open the previous chapter in the same way.
            ReaderTapAction.SCROLL_BACKWARD -> if (pagerState.currentPage > 0) {
                scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
            } else {
                onOpenPreviousChapter()
            }
        }
    }
    // As in the scroll view, the configuration is captured for the tap handler, which runs outside
    // composition.
    val viewConfiguration = LocalViewConfiguration.current
    // The effect restarts when the pages change. snapshotFlow emits the current page first, so the
    // opening page's position is reported right away.
    LaunchedEffect(pagerState, pages) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            // The stored position is the page's last block, so the last page marks the chapter read.
            pages.getOrNull(page)?.lastOrNull()?.let { onPageIndexChange(it.index) }
        }
    }
    // Each page installs its own tap handler, while the pager keeps the horizontal swipe between
    // pages.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize().testTag("novel_reader_pager"),
    ) { page ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit, ShortTapGestureHandler(viewConfiguration, shortTap))
                .padding(horizontal = state.readerSettings.margin.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(state.readerSettings.paragraphSpacingDp.dp),
        ) {
            // Every block of the page is drawn in a plain Column, so a page taller than the screen
            // is clipped rather than scrolled.
            pages[page].forEach { block(it.index, it.value) }
        }
    }
}

/**
 * The character budget for one page. Any non-text block counts as a full budget, so an image
 * always stands on a page of its own.
 */
private const val PAGE_CHARS = 1200

/**
 * The frame length used both as the auto-scroll delay and in the per-frame step maths, so the two
 * stay in step.
 */
private const val AUTO_SCROLL_FRAME_MS = 16L

/** One frame's scroll for a screen of [viewportPx] every [intervalSeconds], plus the carried fraction. */
internal fun autoScrollStep(viewportPx: Float, intervalSeconds: Int, remainderPx: Float): AutoScrollStepResult {
    // The interval is clamped to at least 1 s, so zero or negative settings still divide safely
    // and mean one screen per second.
    val exact = viewportPx * AUTO_SCROLL_FRAME_MS / (intervalSeconds.coerceAtLeast(1) * 1000f) + remainderPx
    // toInt truncates toward zero, so the fraction always goes into the remainder and is never
    // rounded away.
    val whole = exact.toInt()
    return AutoScrollStepResult(stepPx = whole, remainderPx = exact - whole)
}

/**
 * Blocks are split greedily in order into pages of about PAGE_CHARS characters, keeping each
 * block's original index. A block over the budget opens a fresh page and is placed there whole,
 * never split.
 */
internal fun paginateBlocks(
    blocks: List<NovelReaderScreenModel.ContentBlock>,
): List<List<IndexedValue<NovelReaderScreenModel.ContentBlock>>> {
    // Pages are built mutably and returned through the read-only list type.
    val pages = mutableListOf<MutableList<IndexedValue<NovelReaderScreenModel.ContentBlock>>>()
    var size = 0
    blocks.withIndex().forEach { item ->
        val length = (item.value as? NovelReaderScreenModel.ContentBlock.Text)?.text?.length ?: PAGE_CHARS
        // A new page starts for the first block, or when adding this block would pass the budget.
        // For example, texts of 500, 500 and 500 give pages [0, 1] and [2].
        if (pages.isEmpty() || (size + length > PAGE_CHARS && pages.last().isNotEmpty())) {
            pages.add(mutableListOf())
            size = 0
        }
        pages.last().add(item)
        // The running size counts only the current page, since it is reset to zero whenever a page
        // is started.
        size += length
    }
    // An empty chapter still yields one empty page, so callers can index page 0 and the pager has
    // a page to show.
    return pages.ifEmpty { mutableListOf(mutableListOf()) }
}

@Composable
private fun NovelReaderBlock(
    block: NovelReaderScreenModel.ContentBlock,
    settings: NovelReaderSettings,
    textScale: Float,
    textColor: Color,
    backgroundColor: Color,
    typeface: Typeface?,
    highlighted: Boolean,
    onLongPressWord: ((String) -> Unit)?,
) {
    // Text blocks get the reader's typography and the long-press word lookup; image blocks are
    // only loaded and shown at full width.
    when (block) {
        is NovelReaderScreenModel.ContentBlock.Text -> {
            // The user font size is multiplied by the text scale; line height and the first-line
            // indent are derived from this product.
            val fontSize = settings.fontSize * textScale
            // The latest text layout is kept so the long-press handler can map a touch position to
            // a character offset.
            var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
            Text(
                text = if (settings.bionicReading) block.text.toBionicText() else AnnotatedString(block.text),
                color = textColor,
                fontSize = fontSize.sp,
                lineHeight = (fontSize * settings.lineHeight).sp,
                fontWeight = if (settings.forceBold) FontWeight.Bold else null,
                fontStyle = if (settings.forceItalic) FontStyle.Italic else null,
                fontFamily = typeface?.let { FontFamily(it) },
                textAlign = when (settings.textAlign) {
                    TextAlign.LEFT -> ComposeTextAlign.Left
                    TextAlign.CENTER -> ComposeTextAlign.Center
                    TextAlign.RIGHT -> ComposeTextAlign.Right
                    TextAlign.JUSTIFY -> ComposeTextAlign.Justify
                    TextAlign.SOURCE -> ComposeTextAlign.Start
                },
                style = MaterialTheme.typography.bodyLarge.copy(
                    textIndent = if (settings.forceParagraphIndent) TextIndent(firstLine = (fontSize * 2).sp) else null,
                    shadow = if (settings.textShadow) {
                        // The shadow falls back to the page background colour when its own colour
                        // string does not parse.
                        Shadow(
                            parseReaderColor(settings.textShadowColor) ?: backgroundColor,
                            Offset(settings.textShadowX, settings.textShadowY),
                            settings.textShadowBlur,
                        )
                    } else {
                        null
                    },
                ),
                onTextLayout = { layout = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (highlighted) Modifier.background(textColor.copy(alpha = 0.15f)).testTag("novel_tts_highlight") else Modifier)
                    .then(
                        if (onLongPressWord == null) {
                            Modifier
                        } else {
                            // Only a long press is taken here: a short tap goes on to the reader's tap handler.
                            Modifier.pointerInput(block.text, onLongPressWord) {
                                // The handler is restarted when the text or the callback changes,
                                // and awaitEachGesture handles each touch from down to release in
                                // turn.
                                awaitEachGesture {
                                    // Downs already consumed by other handlers are still accepted,
                                    // so the lookup works inside the list's tap and swipe
                                    // handlers.
                                    val down = awaitFirstDown(requireUnconsumed = false)
                                    // A release before the long-press timeout, or a cancelled
                                    // gesture, returns null and ends this gesture without a
                                    // lookup.
                                    val press = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
                                    // A press before the first layout pass has nothing to hit-test
                                    // and is ignored.
                                    val result = layout ?: return@awaitEachGesture
                                    // The touch position becomes a character offset, then the word
                                    // around it, as a start and end range.
                                    val word = result.getWordBoundary(result.getOffsetForPosition(press.position))
                                    // Ranges that cover only whitespace or punctuation give blank
                                    // text and are dropped.
                                    block.text.substring(word.start, word.end).takeIf { it.isNotBlank() }?.let(onLongPressWord)
                                }
                            }
                        },
                    ),
            )
        }
        is NovelReaderScreenModel.ContentBlock.Image -> {
            // Images load asynchronously through Coil from the block's url, with no content
            // description.
            coil3.compose.AsyncImage(model = block.url, contentDescription = null, modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun NovelReaderTopBar(
    state: NovelReaderScreenModel.State.Success,
    onBack: () -> Unit,
    onToggleBookmark: () -> Unit,
    onShowGoogleTranslation: () -> Unit,
    onShowGeminiTranslation: () -> Unit,
    onOpenWebView: () -> Unit,
    onShareChapter: () -> Unit,
    moreActions: List<Pair<dev.icerock.moko.resources.StringResource, () -> Unit>>,
    modifier: Modifier,
) {
    // The bar is a full-width tonal surface aligned to the top of the reader Box by the caller.
    Surface(modifier = modifier.fillMaxWidth(), tonalElevation = 3.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(MR.strings.action_close))
            }
            // The title column takes all space left by the icons, and each line is cut to one row.
            Column(Modifier.weight(1f)) {
                Text(state.novel.displayTitle, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                Text(state.chapter.name, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            IconButton(onClick = onShowGoogleTranslation) {
                Icon(Icons.Filled.Translate, contentDescription = stringResource(AYMR.strings.novel_reader_google_translate_title))
            }
            // The AI translator, once AI translation is on in the reader settings.
            if (state.readerSettings.geminiEnabled) {
                // Tapping it only opens the AI translation dialog; the work itself starts from the
                // dialog.
                IconButton(onClick = onShowGeminiTranslation) {
                    Icon(Icons.Filled.AutoAwesome, contentDescription = stringResource(AYMR.strings.novel_reader_ai_translator_title))
                }
            }
            // The icon and its description follow the chapter's current bookmark flag, so the same
            // button adds or removes it.
            IconButton(onClick = onToggleBookmark) {
                Icon(
                    if (state.chapter.bookmark) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                    contentDescription = stringResource(
                        if (state.chapter.bookmark) MR.strings.action_remove_bookmark else MR.strings.action_bookmark,
                    ),
                )
            }
            IconButton(onClick = onOpenWebView) {
                Icon(Icons.Filled.Public, contentDescription = stringResource(MR.strings.action_open_in_web_view))
            }
            IconButton(onClick = onShareChapter) {
                Icon(Icons.Filled.Share, contentDescription = stringResource(MR.strings.action_share))
            }
            // The overflow menu's open flag is local to this bar and resets when the menu closes.
            var showMore by remember { mutableStateOf(false) }
            Box {
                IconButton(onClick = { showMore = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(MR.strings.label_more))
                }
                DropdownMenu(expanded = showMore, onDismissRequest = { showMore = false }) {
                    // Each entry closes the menu before running its action, so an action that
                    // changes screen does not leave the menu open.
                    moreActions.forEach { (label, action) ->
                        DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { showMore = false; action() })
                    }
                }
            }
        }
    }
}

@Composable
private fun NovelReaderBottomBar(
    state: NovelReaderScreenModel.State.Success,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onShowChapterList: () -> Unit,
    onShowSettings: () -> Unit,
    onStartTts: () -> Unit,
    onPauseTts: () -> Unit,
    onResumeTts: () -> Unit,
    onStopTts: () -> Unit,
    onSeekTts: (Int) -> Unit,
    onAutoScrollChange: (Boolean) -> Unit,
    onAutoScrollPausedChange: (Boolean) -> Unit,
    onTtsSleepTimer: () -> Unit,
    modifier: Modifier,
) {
    // The bottom surface stacks an optional read-aloud row above the navigation row.
    Surface(modifier = modifier.fillMaxWidth(), tonalElevation = 3.dp) {
        Column {
            // Read-aloud controls appear only when TTS is enabled in the reader settings.
            if (state.readerSettings.ttsEnabled) {
                val tts = state.ttsUiState
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // Skip-back seeks to the active block minus one, for example from 4 to 3, and
                    // does nothing when no block is active.
                    IconButton(onClick = { tts.activeBlockIndex?.let { onSeekTts(it - 1) } }) {
                        Icon(Icons.Filled.SkipPrevious, stringResource(AYMR.strings.novel_reader_tts_action_previous))
                    }
                    // The main button follows the playback state: pause while playing, resume
                    // while paused, and start when stopped.
                    when (tts.playbackState) {
                        NovelTtsPlaybackState.Playing -> IconButton(onClick = onPauseTts) {
                            Icon(Icons.Filled.Pause, stringResource(MR.strings.action_pause))
                        }
                        NovelTtsPlaybackState.Paused -> IconButton(onClick = onResumeTts) {
                            Icon(Icons.Filled.PlayArrow, stringResource(AYMR.strings.novel_reader_tts_section))
                        }
                        NovelTtsPlaybackState.Stopped -> IconButton(onClick = onStartTts) {
                            Icon(Icons.Filled.PlayArrow, stringResource(AYMR.strings.novel_reader_tts_section))
                        }
                    }
                    IconButton(onClick = onStopTts) {
                        Icon(Icons.Filled.Stop, stringResource(AYMR.strings.novel_reader_tts_action_stop))
                    }
                    IconButton(onClick = { tts.activeBlockIndex?.let { onSeekTts(it + 1) } }) {
                        Icon(Icons.Filled.SkipNext, stringResource(AYMR.strings.novel_reader_tts_action_next))
                    }
                    // The icon shows whether a sleep timer is running; the caller passes start or
                    // cancel to match.
                    IconButton(onClick = onTtsSleepTimer) {
                        Icon(if (state.ttsSleepTimerEndMs == null) Icons.Filled.Timer else Icons.Filled.TimerOff, stringResource(AYMR.strings.novel_reader_tts_sleep_timer))
                    }
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Chapter buttons are disabled when the neighbouring chapter id is null.
                IconButton(onClick = onPrevious, enabled = state.previousChapterId != null) {
                    Icon(Icons.Filled.ChevronLeft, stringResource(MR.strings.action_previous_chapter))
                }
                // The first press switches auto-scroll on; once it is on, later presses only pause
                // and resume it.
                IconButton(
                    onClick = {
                        if (!state.readerSettings.autoScroll) onAutoScrollChange(true) else onAutoScrollPausedChange(!state.autoScrollPaused)
                    },
                ) {
                    // The icon shows pause while scrolling is actually running, and play when it
                    // is off or paused.
                    val running = state.readerSettings.autoScroll && !state.autoScrollPaused
                    Icon(if (running) Icons.Filled.PauseCircle else Icons.Filled.PlayCircle, stringResource(AYMR.strings.novel_reader_auto_scroll))
                }
                IconButton(onClick = onShowChapterList) {
                    Icon(Icons.AutoMirrored.Filled.List, stringResource(MR.strings.chapters))
                }
                IconButton(onClick = onShowSettings) {
                    Icon(Icons.Filled.Settings, stringResource(AYMR.strings.novel_reader_settings_title))
                }
                IconButton(onClick = onNext, enabled = state.nextChapterId != null) {
                    Icon(Icons.Filled.ChevronRight, stringResource(MR.strings.action_next_chapter))
                }
            }
        }
    }
}

/**
 * The in-reader settings: what is changed here is written to the reader preferences and reaches
 * the page through the model's settings flow.
 */
@Composable
private fun NovelReaderSettingsSheet(
    settings: NovelReaderSettings,
    sourceId: Long,
    onDismiss: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onLineHeightChange: (Float) -> Unit,
    onMarginChange: (Int) -> Unit,
    onTextAlignChange: (TextAlign) -> Unit,
    onThemeChange: (NovelReaderTheme) -> Unit,
    onParagraphIndentChange: (Boolean) -> Unit,
    onTextSelectableChange: (Boolean) -> Unit,
    onTtsAutoAdvanceChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    // The preferences are fetched from Injekt once and reused for the sections below, which write
    // to them directly.
    val preferences = remember { Injekt.get<NovelReaderPreferences>() }
    // The sheet is capped at 480dp high and scrolls its own content.
    Surface(modifier = modifier.fillMaxWidth().heightIn(max = 480.dp).testTag("novel_reader_settings"), tonalElevation = 6.dp) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(AYMR.strings.novel_reader_settings_title), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_close)) }
            }
            // Font size moves in steps of 1 within 8 to 48: pressing plus at 48 sends 48 again.
            StepperRow(stringResource(AYMR.strings.novel_reader_font_size), settings.fontSize.toString(), { onFontSizeChange((settings.fontSize - 1).coerceAtLeast(8)) }, { onFontSizeChange((settings.fontSize + 1).coerceAtMost(48)) })
            // Line height moves in steps of 0.1 within 1.0 to 3.0, shown to one decimal place.
            StepperRow(stringResource(AYMR.strings.novel_reader_line_height), "%.1f".format(settings.lineHeight), { onLineHeightChange((settings.lineHeight - 0.1f).coerceAtLeast(1f)) }, { onLineHeightChange((settings.lineHeight + 0.1f).coerceAtMost(3f)) })
            // Margins move in steps of 4 within 0 to 64.
            StepperRow(stringResource(AYMR.strings.novel_reader_margins), settings.margin.toString(), { onMarginChange((settings.margin - 4).coerceAtLeast(0)) }, { onMarginChange((settings.margin + 4).coerceAtMost(64)) })
            Text(stringResource(AYMR.strings.novel_reader_text_align))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // One chip per alignment entry, with the current one selected; the labels come
                // from the extension below.
                TextAlign.entries.forEach { align ->
                    FilterChip(selected = settings.textAlign == align, onClick = { onTextAlignChange(align) }, label = { Text(align.label()) })
                }
            }
            Text(stringResource(AYMR.strings.novel_reader_theme))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The theme chips work the same way over every theme entry.
                NovelReaderTheme.entries.forEach { theme ->
                    FilterChip(selected = settings.theme == theme, onClick = { onThemeChange(theme) }, label = { Text(theme.label()) })
                }
            }
            SwitchRow(stringResource(AYMR.strings.novel_reader_force_paragraph_indent), settings.forceParagraphIndent, onParagraphIndentChange)
            SwitchRow(stringResource(AYMR.strings.novel_reader_text_selection_enabled), settings.textSelectionEnabled, onTextSelectableChange)
            // The first commit's reading tab (typography preset, spacing, text style, colour themes).
            ReadingTabContent(settings, sourceId, preferences.getSourceOverride(sourceId) != null, preferences)()
            // The first commit's general tab: page and renderer rows, gestures, reader toggles and
            // auto-scroll, read-aloud; written to the source's override when it has one.
            val perSourceOverride = preferences.getSourceOverride(sourceId) != null
            // The page-turn tuning section's expanded flag lives only as long as the sheet is
            // shown.
            val tuningExpanded = remember { mutableStateOf(false) }
            // The settings hash is passed as a version number, so it changes whenever any setting
            // value changes.
            GeneralTabNovelSettingsContent(
                settings = settings,
                enableFlag = true,
                preferences = preferences,
                settingsVersion = settings.hashCode().toLong(),
                onSettingChanged = {},
                pageTransitionStyleLabels = novelPageTransitionStyleEntries().toPersistentMap(),
                activationZoneLabels = novelPageTurnActivationZoneSliderOptions.resolveSliderEntries().toPersistentMap(),
                showPageTurnTuning = settings.pageReader &&
                    settings.pageTransitionStyle.resolvePageTransitionEngine() == NovelPageTransitionEngine.PAGE_TURN_RENDERER,
                pageTurnSpeedLabels = novelPageTurnSpeedSliderOptions.resolveSliderEntries().toPersistentMap(),
                pageTurnIntensityLabels = novelPageTurnIntensitySliderOptions.resolveSliderEntries().toPersistentMap(),
                pageTurnShadowIntensityLabels = novelPageTurnShadowIntensitySliderOptions.resolveSliderEntries().toPersistentMap(),
                tuningExpanded = tuningExpanded,
                availability = rendererSettingsAvailability(settings.pageReader, settings.preferWebViewRenderer, settings.bionicReading),
            )
            // Like the calls below, this builds a composable and invokes it at once, with the
            // source id and override flag deciding where changes are written.
            generalTabGestureSettings(settings, perSourceOverride, preferences, sourceId, {}, settings.swipeGestures && !settings.pageReader)()
            generalSettingsSectionContent(
                settings,
                perSourceOverride,
                preferences,
                sourceId,
                {},
                novelAutoScrollChapterEndBehaviorEntries().toPersistentMap(),
            )()
            // The TTS section gets a snapshot of whether TTS is enabled, along with the same
            // preferences and override flag.
            ttsSettingsSectionContent(
                NovelReaderTtsSettingsPlacementSnapshot(settings.ttsEnabled),
                settings,
                perSourceOverride,
                preferences,
                sourceId,
                {},
            )()
            // The auto-advance switch is shown only while TTS is enabled.
            if (settings.ttsEnabled) {
                SwitchRow(stringResource(AYMR.strings.novel_reader_tts_auto_advance_chapter), settings.ttsAutoAdvanceChapter, onTtsAutoAdvanceChange)
            }
        }
    }
}

/**
 * The when must cover every alignment entry, so adding an entry without a label fails to compile.
 */
@Composable
private fun TextAlign.label(): String = stringResource(
    when (this) {
        TextAlign.SOURCE -> AYMR.strings.novel_reader_text_align_source
        TextAlign.LEFT -> AYMR.strings.novel_reader_text_align_left
        TextAlign.CENTER -> AYMR.strings.novel_reader_text_align_center
        TextAlign.JUSTIFY -> AYMR.strings.novel_reader_text_align_justify
        TextAlign.RIGHT -> AYMR.strings.novel_reader_text_align_right
    },
)

/**
 * Theme labels follow the same exhaustive rule.
 */
@Composable
private fun NovelReaderTheme.label(): String = stringResource(
    when (this) {
        NovelReaderTheme.SYSTEM -> AYMR.strings.novel_reader_theme_system
        NovelReaderTheme.LIGHT -> AYMR.strings.novel_reader_theme_light
        NovelReaderTheme.DARK -> AYMR.strings.novel_reader_theme_dark
    },
)

/**
 * The row shows a label, a value and minus and plus buttons; range limits are the caller's job.
 */
@Composable
private fun StepperRow(label: String, value: String, onDecrease: () -> Unit, onIncrease: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        TextButton(onClick = onDecrease) { Text("-") }
        // The test tag is built from the visible label, so tests find the value by the localised
        // label text.
        Text(value, modifier = Modifier.testTag("value_$label"))
        TextButton(onClick = onIncrease) { Text("+") }
    }
}

/**
 * The switch's test tag is also built from its label.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, modifier = Modifier.testTag("switch_$label"))
    }
}

@Composable
private fun NovelReaderChapterList(
    state: NovelReaderScreenModel.State.Success,
    onOpenChapter: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // The list is reversed when the ascending-order flag is off.
    val chapters = if (state.chapterListAscending) state.allChapters else state.allChapters.reversed()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_close)) } },
        title = { Text(stringResource(MR.strings.chapters)) },
        text = {
            LazyColumn {
                // The current chapter is shown in bold, and tapping any row opens that chapter by
                // id.
                itemsIndexed(chapters) { _, chapter ->
                    Text(
                        chapter.name,
                        fontWeight = if (chapter.id == state.chapter.id) FontWeight.Bold else null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpenChapter(chapter.id) }
                            .padding(vertical = 8.dp),
                    )
                }
            }
        },
    )
}

/** The series' next novel is offered once this novel's last chapter is read. */
@Composable
fun SeriesInterstitialOverlay(
    state: SeriesInterstitialState,
    onNavigateBack: () -> Unit,
    onNavigateToNextNovel: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    // The dialog offers to continue to the next novel when one exists and to go back; dismissing
    // it calls onDismiss instead.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(MR.strings.series_interstitial_title)) },
        text = {
            Text(
                if (state.nextNovel != null) {
                    // The body names the next novel when one is set, and uses the no-next text
                    // otherwise.
                    stringResource(MR.strings.series_interstitial_body, state.nextNovel.displayTitle)
                } else {
                    stringResource(MR.strings.series_interstitial_body_no_next)
                },
            )
        },
        confirmButton = {
            if (onNavigateToNextNovel != null) {
                // The confirm button is left out entirely when no next-novel callback is given.
                TextButton(onClick = onNavigateToNextNovel) { Text(stringResource(MR.strings.series_interstitial_read)) }
            }
        },
        dismissButton = { TextButton(onClick = onNavigateBack) { Text(stringResource(MR.strings.series_interstitial_return)) } },
    )
}

/** Keeps the screen on and hides the system bars as the reader settings ask. */
@Composable
fun SystemUIController(
    immersiveRequested: Boolean,
    keepScreenOnRequested: Boolean,
    systemUiVisible: Boolean,
) {
    // Without an Activity there is no window to change, so nothing is applied.
    val activity = LocalContext.current as? Activity ?: return
    // When the keys change, the old effect's dispose clears the flag first and the new one adds it
    // again only when requested.
    DisposableEffect(activity, keepScreenOnRequested) {
        if (keepScreenOnRequested) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
    // The bars are hidden only in immersive mode while the reader has not asked for them to be
    // visible.
    DisposableEffect(activity, immersiveRequested, systemUiVisible) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (immersiveRequested && !systemUiVisible) {
            // Hidden bars can be brought back for a moment with a swipe from the edge.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
        // A chapter replacing this reader keeps the bars as they are; the next reader applies its own.
        onDispose {
            // On dispose the bars are shown again unless a chapter replacement set the shared
            // flag.
            if (!NovelReaderSystemUiSession.internalChapterReplacePending) controller.show(WindowInsetsCompat.Type.systemBars())
            // The flag is cleared on every dispose, so it applies to one reader's teardown only.
            NovelReaderSystemUiSession.internalChapterReplacePending = false
        }
    }
}

/** The first value given wins (the loaded state's, then loading, then the source's); none means off. */
fun resolveReaderSystemUiFlag(vararg candidates: Boolean?): Boolean = candidates.firstNotNullOfOrNull { it } ?: false

/**
 * The page colour: the custom background colour when set, else the reader theme's (the system
 * theme follows [isDarkTheme]).
 */
fun resolveNovelReaderBackdropColor(settings: NovelReaderSettings, isDarkTheme: Boolean): Color? {
    // A custom background colour that parses wins over the theme.
    parseReaderColor(settings.backgroundColor)?.let { return it }
    // LIGHT and DARK are fixed; SYSTEM takes the dark flag from the caller.
    val dark = when (settings.theme) {
        NovelReaderTheme.LIGHT -> false
        NovelReaderTheme.DARK -> true
        NovelReaderTheme.SYSTEM -> isDarkTheme
    }
    // Each case ends in a fixed colour, so this returns non-null for every theme.
    return if (dark) Color(0xFF121212) else Color(0xFFF8F4EA)
}

/**
 * Takes a hex colour string with an optional leading hash and surrounding spaces. Six digits are
 * RGB and eight are ARGB; anything else, or text that is not hex, gives null.
 */
internal fun parseReaderColor(value: String): Color? {
    // A blank string, or a lone hash, gives null.
    val hex = value.trim().removePrefix("#").takeIf { it.isNotEmpty() } ?: return null
    val argb = hex.toLongOrNull(16) ?: return null
    return when (hex.length) {
        // Six digits get a full-opacity alpha: "#336699" becomes 0xFF336699.
        6 -> Color(0xFF000000 or argb)
        // Eight digits are used as given, so "80336699" is the same colour at about half opacity.
        8 -> Color(argb)
        else -> null
    }
}
