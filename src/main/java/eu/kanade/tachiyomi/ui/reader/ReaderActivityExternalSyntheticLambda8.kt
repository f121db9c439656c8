/*
 * Builds the reader screen's Compose content in two variants chosen by classId: invoke passes id 0
 * to invokeMenuContent and runs a black full-screen sequence of glitch, terminal dialog and reward
 * finale for any other id. Both paths drive the Composer directly. Each emits one Box layout node,
 * reads and writes remember slots in a fixed order, and wraps each conditional branch in its own
 * replace group so slot positions stay aligned across recompositions. The menu path turns
 * ReaderViewModel.State and reader preferences into arguments for the overlay, app bars, the
 * active dialog, the series interstitial and the auto-scroll button, with callbacks bound to the
 * activity or its view model. The other path keeps five remembered states that step it from the
 * glitch effect to the terminal dialog and then the finale.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.tachiyomi.ui.reader

import android.graphics.Bitmap
import android.view.View

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope

import eu.kanade.core.util.ifMangaSourcesLoaded
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.presentation.components.relativeDateTimeText
import eu.kanade.presentation.components.VoidRitualGlitch
import eu.kanade.presentation.components.VoidRealityBreachFinale
import eu.kanade.presentation.components.TerminalGlitchDialog
import eu.kanade.presentation.components.VoidReward
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.presentation.reader.OrientationSelectDialog
import eu.kanade.presentation.reader.ReaderChapterListItem
import eu.kanade.presentation.reader.ReaderChapterListSheet
import eu.kanade.presentation.reader.ReaderContentOverlay
import eu.kanade.presentation.reader.ReaderPageActionsDialog
import eu.kanade.presentation.reader.ReadingModeSelectDialog
import eu.kanade.presentation.reader.appbars.BottomBarButtonFlags
import eu.kanade.presentation.reader.appbars.ReaderAppBars
import eu.kanade.presentation.reader.components.AutoScrollActionFab
import eu.kanade.presentation.reader.manga.MangaSeriesInterstitialOverlay
import eu.kanade.presentation.reader.settings.ReaderSettingsDialog
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.getEnum
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import tachiyomi.presentation.core.util.collectAsStateWithLifecycle

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Composable content of the reader activity: the reader menu (class id 0)
 * and the meltdown ritual overlay (any other class id).
 */
class ReaderActivityExternalSyntheticLambda8(
    val activity: ReaderActivity,
    val captured: Any?,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds the menu content for one composition pass. captured must be a MutableState holding an
     * EInkProfile and changedArg must be an Int of Compose change bits; either cast throws
     * ClassCastException otherwise. The method returns Unit on every path that completes,
     * including the early exit taken while manga sources are not loaded. Every rememberedValue
     * call reads the next slot in sequence, so adding, removing or reordering a remember outside a
     * replace group shifts every later slot and hands values to the wrong readers.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invokeMenuContent(composerArg: Any?, changedArg: Any?): Any? {
        val einkProfileState = captured as MutableState<*>
        val changedFlags = changedArg as Int
        val composer = composerArg as Composer
        // With changedFlags equal to 2, the low two bits equal 2, so the first argument is false
        // and an unchanged pass may jump to skipToGroupEnd at the bottom. With 0 or 1 the first
        // argument is true and the body runs. Bit 0 is passed through as the second argument.
        if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
            val viewModel = activity.viewModel
            val readerPreferences = activity.readerPreferences
            // This is the State object, not a snapshot. Every later readerState.value read
            // registers this scope as a reader, so any change to the view model state recomposes
            // the whole menu and re-reads each field.
            val readerState = composableValue(composer) { viewModel.state.collectAsStateWithLifecycle() }
            // The settings model is created once for the life of this composition and is never
            // rekeyed. The settings, reading mode and orientation dialogs below all receive this
            // same instance. Its two function references bind setMangaReadingMode and
            // setMangaOrientationType on the view model present at creation. Their arity 1 matches
            // the one-parameter JVM signatures passed beside them.
            var settingsModelValue = composer.rememberedValue()
            val empty = Composer.Empty
            if (settingsModelValue === empty) {
                settingsModelValue = ReaderSettingsScreenModel(
                    activity.viewModel.state,
                    activity.hasCutout,
                    ReaderActivityFunctionReference(
                        1,
                        activity.viewModel,
                        ReaderViewModel::class.java,
                        "setMangaReadingMode",
                        "setMangaReadingMode(Leu/kanade/tachiyomi/ui/reader/setting/ReadingMode;)V",
                        0,
                    ),
                    ReaderActivityFunctionReference(
                        1,
                        activity.viewModel,
                        ReaderViewModel::class.java,
                        "setMangaOrientationType",
                        "setMangaOrientationType(Leu/kanade/tachiyomi/ui/reader/setting/ReaderOrientation;)V",
                        0,
                    ),
                )
                composer.updateRememberedValue(settingsModelValue)
            }
            val settingsScreenModel = settingsModelValue as ReaderSettingsScreenModel
            // While sources are not loaded, the pass ends here and emits nothing. This return
            // comes before startReusableNode, so no layout node is left open. Code moved above
            // this line must not open a node or group that it would then leave unclosed on this
            // exit.
            if (!composableValue(composer) { ifMangaSourcesLoaded() }) {
                return Unit
            }
            // The lines through the Updater calls emit the enclosing Box: a full-size, top-start
            // layout node in which the overlay, bars, dialogs and button below are placed. The
            // startReusableNode call is closed only by endNode after the auto-scroll button, so
            // every branch in between must keep its groups balanced.
            val modifierCompanion = Modifier.Companion
            val boxModifier = modifierCompanion.fillMaxSize(1.0f)
            val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materialize(boxModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            // On the first pass the composer is inserting and builds a new ComposeUiNode from the
            // constructor. On later passes it reuses the node already recorded in the slot table,
            // and the setters below update that node in place.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            // Updater.set writes into the node only when the value differs from the one stored
            // from the previous pass. The measure policy, resolved locals, key hash and modifier
            // are all applied before any child content is emitted.
            Updater<ComposeUiNode>(composer).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
            // This is decided once per pass. When getSource returns null, the web view, browser
            // and share callbacks below become null. Their function references are still
            // remembered in that case, so the number and order of remember slots do not depend on
            // whether a source exists.
            val hasSource = activity.viewModel.getSource() != null
            val fullscreenPreference = readerPreferences.fullscreen()
            val preferenceStore = readerPreferences.preferenceStore
            val fullscreenState = composableValue(composer) { fullscreenPreference.collectAsState() }
            val flashOnPageChangeState = composableValue(composer) { readerPreferences.flashOnPageChange().collectAsState() }
            // Several reader preferences are read by raw key from the preference store rather than
            // through ReaderPreferences accessors. Each one is collected as State, so a change
            // written elsewhere recomposes the menu with the new value. The defaults given here
            // apply only while a key is unset.
            val colorFilterState = composableValue(composer) { preferenceStore.getBoolean("pref_color_filter_key", false).collectAsState() }
            val colorFilterValueState = composableValue(composer) { readerPreferences.colorFilterValue().collectAsState() }
            val colorFilterModeState = composableValue(composer) { preferenceStore.getInt(0, "color_filter_mode").collectAsState() }
            // The blend mode is recomputed only when the stored mode index changes or the slot is
            // still empty. The index selects a Pair in ReaderPreferences.ColorFilterMode, and the
            // Pair's second element is the BlendMode. An index past the end, for example 5 in a
            // list of three entries, gets null from getOrNull, so the overlay receives no blend
            // mode.
            val colorFilterModeChanged = composer.changed((colorFilterModeState.value as Number).toInt())
            var blendModeValue = composer.rememberedValue()
            if (colorFilterModeChanged || blendModeValue === empty) {
                val colorFilterEntry = ReaderPreferences.ColorFilterMode
                    .getOrNull((colorFilterModeState.value as Number).toInt()) as Pair<*, *>?
                blendModeValue = if (colorFilterEntry != null) colorFilterEntry.second as BlendMode? else null
                composer.updateRememberedValue(blendModeValue)
            }
            val blendMode = blendModeValue as BlendMode?
            val cropBordersState = composableValue(composer) { preferenceStore.getBoolean("crop_borders", false).collectAsState() }
            val cropBordersWebtoonState = composableValue(composer) { preferenceStore.getBoolean("crop_borders_webtoon", false).collectAsState() }
            // The crop-border choice reads the reading mode with true. The mode shown in the
            // bottom bar is read separately with false further down, so the two lookups are kept
            // as distinct calls.
            val currentReadingMode = activity.viewModel.getMangaReadingMode(true)
            // Pager modes use the pager crop setting, every other mode the webtoon one
            val cropBordersEnabled =
                if (ReadingMode.fromPreference(currentReadingMode).type is ReadingMode.ViewerType.Pager) {
                    cropBordersState.value as Boolean
                } else {
                    cropBordersWebtoonState.value as Boolean
                }
            // Unset navigator keys fall back to these values: navigator, page numbers, chapter
            // buttons and tick marks shown, slider color 0, background alpha 90, height NORMAL and
            // corner radius 24. All five bottom-bar button switches default to true, and the
            // floating auto-scroll button defaults to hidden.
            val showNavigatorState = composableValue(composer) { preferenceStore.getBoolean("pref_show_navigator", true).collectAsState() }
            val showPageNumbersState = composableValue(composer) { preferenceStore.getBoolean("pref_navigator_show_page_numbers", true).collectAsState() }
            val showChapterButtonsState = composableValue(composer) { preferenceStore.getBoolean("pref_navigator_show_chapter_buttons", true).collectAsState() }
            val sliderColorState = composableValue(composer) { preferenceStore.getInt(0, "pref_navigator_slider_color").collectAsState() }
            val backgroundAlphaState = composableValue(composer) { preferenceStore.getInt(90, "pref_navigator_background_alpha").collectAsState() }
            val defaultNavigatorHeight = ReaderPreferences.NavigatorHeight.NORMAL
            val navigatorHeightState = composableValue(composer) { preferenceStore.getEnum("pref_navigator_height", defaultNavigatorHeight).collectAsState() }
            val cornerRadiusState = composableValue(composer) { preferenceStore.getInt(24, "pref_navigator_corner_radius").collectAsState() }
            val showTickMarksState = composableValue(composer) { preferenceStore.getBoolean("pref_navigator_show_tick_marks", true).collectAsState() }
            val bottomBarReadingModeState = composableValue(composer) { preferenceStore.getBoolean("pref_bottom_bar_reading_mode", true).collectAsState() }
            val bottomBarOrientationState = composableValue(composer) { preferenceStore.getBoolean("pref_bottom_bar_orientation", true).collectAsState() }
            val bottomBarCropBordersState = composableValue(composer) { preferenceStore.getBoolean("pref_bottom_bar_crop_borders", true).collectAsState() }
            val bottomBarChapterListState = composableValue(composer) { preferenceStore.getBoolean("pref_bottom_bar_chapter_list", true).collectAsState() }
            val bottomBarSettingsState = composableValue(composer) { preferenceStore.getBoolean("pref_bottom_bar_settings", true).collectAsState() }
            val buttonsOrderState = composableValue(composer) { preferenceStore.getString("pref_bottom_bar_buttons_order", "reading_mode,orientation,crop_borders,chapter_list,settings").collectAsState() }
            // The order string is split only when it changes or the slot is empty. Blank pieces
            // are dropped, so "reading_mode,,settings" yields [reading_mode, settings] and an
            // empty string yields an empty list. Names are not validated here and pass unchanged
            // to ReaderAppBars.
            val buttonsOrderChanged = composer.changed(buttonsOrderState.value as String)
            var buttonsOrderValue = composer.rememberedValue()
            if (buttonsOrderChanged || buttonsOrderValue === empty) {
                buttonsOrderValue = (buttonsOrderState.value as String).split(",").filter { !it.isBlank() }
                composer.updateRememberedValue(buttonsOrderValue)
            }
            val buttonsOrder = buttonsOrderValue as List<String>
            val autoScrollFabState = composableValue(composer) { preferenceStore.getBoolean("pref_show_auto_scroll_floating_button", false).collectAsState() }
            // The two page-action color Preference objects are remembered once with no keys. The
            // State collected from each one, and the set references bound to it in the
            // page-actions branch, therefore refer to the same instances for this composition.
            // Both colors default to 0.
            var buttonColorValue = composer.rememberedValue()
            if (buttonColorValue === empty) {
                buttonColorValue = preferenceStore.getInt(0, "reader_page_action_button_color")
                composer.updateRememberedValue(buttonColorValue)
            }
            val buttonColorPreference = buttonColorValue as Preference<*>
            val buttonColorState = composableValue(composer) { (buttonColorPreference as Preference<Int>).collectAsStateWithLifecycle() }
            var labelColorValue = composer.rememberedValue()
            if (labelColorValue === empty) {
                labelColorValue = preferenceStore.getInt(0, "reader_page_action_label_color")
                composer.updateRememberedValue(labelColorValue)
            }
            val labelColorPreference = labelColorValue as Preference<*>
            val labelColorState = composableValue(composer) { (labelColorPreference as Preference<Int>).collectAsStateWithLifecycle() }
            val bottomBarPositionState = composableValue(composer) { readerPreferences.bottomBarPosition().collectAsState() }
            // These three State fields are the keys of the LaunchedEffect below. A change to the
            // enabled flag, the speed or the viewer cancels the running effect coroutine and
            // starts the block again.
            val autoScrollEnabledKey: Boolean? = (readerState.value as ReaderViewModel.State).autoScrollEnabled
            val autoScrollSpeedKey: Int? = (readerState.value as ReaderViewModel.State).autoScrollSpeed
            val viewerKey = (readerState.value as ReaderViewModel.State).viewer
            // The effect block is rebuilt when the readerState object or the activity instance
            // changes. LaunchedEffect restarts only on its three keys, not on a new block, so a
            // rebuilt block is used only from the next key change.
            val autoScrollKeysChanged = composer.changed(readerState) or composer.changedInstance(activity)
            var autoScrollEffect = composer.rememberedValue()
            if (autoScrollKeysChanged || autoScrollEffect === empty) {
                autoScrollEffect = readerAutoScrollEffect(activity, readerState)
                composer.updateRememberedValue(autoScrollEffect)
            }
            runComposable(composer, 0) {
                LaunchedEffect(autoScrollEnabledKey, autoScrollSpeedKey, viewerKey, autoScrollEffect as suspend CoroutineScope.() -> Unit)
            }
            // Brightness comes from the view model state. The color filter value is passed only
            // while the color filter switch is on and is null otherwise. blendMode can also be
            // null when the stored mode index has no entry.
            val brightnessOverlayValue = (readerState.value as ReaderViewModel.State).brightnessOverlayValue
            val colorFilterValue: Int? = (colorFilterValueState.value as Number).toInt()
            runComposable(composer, 0) {
                ReaderContentOverlay(
                    brightnessOverlayValue,
                    if (!(colorFilterState.value as Boolean)) null else colorFilterValue,
                    blendMode,
                )
            }
            val menuVisible = (readerState.value as ReaderViewModel.State).menuVisible
            val fullscreen = fullscreenState.value as Boolean
            val manga = (readerState.value as ReaderViewModel.State).manga
            val mangaTitle = manga?.title
            val currentChapter = (readerState.value as ReaderViewModel.State).viewerChapters?.currChapter
            val chapterName = currentChapter?.chapter?.name
            // Navigate-up is bound to the dispatcher's onBackPressed, so it goes through the
            // callbacks registered on that dispatcher. The reference is rebuilt only when the
            // activity returns a different dispatcher instance.
            val onBackPressedDispatcher = activity.onBackPressedDispatcher
            val dispatcherChanged = composer.changedInstance(onBackPressedDispatcher)
            var navigateUpValue = composer.rememberedValue()
            if (dispatcherChanged || navigateUpValue === empty) {
                navigateUpValue = ReaderActivityFunctionReference(
                    0,
                    onBackPressedDispatcher,
                    OnBackPressedDispatcher::class.java,
                    "onBackPressed",
                    "onBackPressed()V",
                    0,
                )
                composer.updateRememberedValue(navigateUpValue)
            }
            val onNavigateUp = navigateUpValue as Function0<Unit>
            // Each activity or view-model callback below follows one pattern. It reads the next
            // remember slot and builds a new bound reference only when the slot is empty or
            // changedInstance reports a different receiver. Arity 0 matches the "()V" signatures,
            // and arity 1 is used for one-parameter methods such as setAutoScrollSpeed(I)V and
            // shareImage(Z)V.
            val activityChangedForManga = composer.changedInstance(activity)
            var openMangaValue = composer.rememberedValue()
            if (activityChangedForManga || openMangaValue === empty) {
                openMangaValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "openMangaScreen",
                    "openMangaScreen()V",
                    0,
                )
                composer.updateRememberedValue(openMangaValue)
            }
            val onOpenManga = openMangaValue as Function0<Unit>
            val bookmarked = (readerState.value as ReaderViewModel.State).bookmarked
            val bookmarkViewModel = activity.viewModel
            val bookmarkViewModelChanged = composer.changedInstance(bookmarkViewModel)
            var toggleBookmarkValue = composer.rememberedValue()
            if (bookmarkViewModelChanged || toggleBookmarkValue === empty) {
                toggleBookmarkValue = ReaderActivityFunctionReference(
                    0,
                    bookmarkViewModel,
                    ReaderViewModel::class.java,
                    "toggleChapterBookmark",
                    "toggleChapterBookmark()V",
                    0,
                )
                composer.updateRememberedValue(toggleBookmarkValue)
            }
            val onToggleBookmark = toggleBookmarkValue as Function0<Unit>
            val activityChangedForWebView = composer.changedInstance(activity)
            var openInWebViewValue = composer.rememberedValue()
            if (activityChangedForWebView || openInWebViewValue === empty) {
                openInWebViewValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "openChapterInWebView",
                    "openChapterInWebView()V",
                    0,
                )
                composer.updateRememberedValue(openInWebViewValue)
            }
            val onOpenInWebView = if (hasSource) openInWebViewValue as Function0<Unit> else null
            val activityChangedForBrowser = composer.changedInstance(activity)
            var openInBrowserValue = composer.rememberedValue()
            if (activityChangedForBrowser || openInBrowserValue === empty) {
                openInBrowserValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "openChapterInBrowser",
                    "openChapterInBrowser()V",
                    0,
                )
                composer.updateRememberedValue(openInBrowserValue)
            }
            val onOpenInBrowser = if (hasSource) openInBrowserValue as Function0<Unit> else null
            val activityChangedForShare = composer.changedInstance(activity)
            var shareChapterValue = composer.rememberedValue()
            if (activityChangedForShare || shareChapterValue === empty) {
                shareChapterValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "shareChapter",
                    "shareChapter()V",
                    0,
                )
                composer.updateRememberedValue(shareChapterValue)
            }
            // Share, like web view and browser, is offered only when hasSource is true. The
            // remembered reference is kept either way, and only the value handed to the bars is
            // nulled.
            val onShareChapter = if (hasSource) shareChapterValue as Function0<Unit> else null
            val viewer = (readerState.value as ReaderViewModel.State).viewer
            val activityChangedForNext = composer.changedInstance(activity)
            var loadNextValue = composer.rememberedValue()
            if (activityChangedForNext || loadNextValue === empty) {
                loadNextValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "loadNextChapter",
                    "loadNextChapter()V",
                    0,
                )
                composer.updateRememberedValue(loadNextValue)
            }
            val onNextChapter = loadNextValue as Function0<Unit>
            // Each neighbour flag is true only when viewerChapters exists and holds that chapter.
            // With no viewerChapters, both hasNextChapter and hasPreviousChapter are false.
            val hasNextChapter = (readerState.value as ReaderViewModel.State).viewerChapters?.nextChapter != null
            val activityChangedForPrevious = composer.changedInstance(activity)
            var loadPreviousValue = composer.rememberedValue()
            if (activityChangedForPrevious || loadPreviousValue === empty) {
                loadPreviousValue = ReaderActivityFunctionReference(
                    0,
                    activity,
                    ReaderActivity::class.java,
                    "loadPreviousChapter",
                    "loadPreviousChapter()V",
                    0,
                )
                composer.updateRememberedValue(loadPreviousValue)
            }
            val onPreviousChapter = loadPreviousValue as Function0<Unit>
            val hasPreviousChapter = (readerState.value as ReaderViewModel.State).viewerChapters?.prevChapter != null
            val currentPage = (readerState.value as ReaderViewModel.State).currentPage
            val pageChapter = (readerState.value as ReaderViewModel.State).viewerChapters?.currChapter
            val pages = pageChapter?.pages
            // For a current chapter whose page list has 20 entries, totalPages is 20. When there
            // is no current chapter, or its pages are still null, the bars receive -1.
            val totalPages = if (pageChapter != null && pages != null) pages.size else -1
            // The bottom bar's reading mode and orientation are both looked up with false and
            // converted through fromPreference. A change in the view model reaches them only when
            // this scope recomposes for another reason, since these calls are not State reads.
            val readingModePreference: Int? = activity.viewModel.getMangaReadingMode(false)
            val readingMode = ReadingMode.fromPreference(readingModePreference)
            val readingModeViewModel = activity.viewModel
            val readingModeViewModelChanged = composer.changedInstance(readingModeViewModel)
            var openReadingModeValue = composer.rememberedValue()
            if (readingModeViewModelChanged || openReadingModeValue === empty) {
                openReadingModeValue = ReaderActivityFunctionReference(
                    0,
                    readingModeViewModel,
                    ReaderViewModel::class.java,
                    "openReadingModeSelectDialog",
                    "openReadingModeSelectDialog()V",
                    0,
                )
                composer.updateRememberedValue(openReadingModeValue)
            }
            val onOpenReadingMode = openReadingModeValue as Function0<Unit>
            val orientationPreference: Int? = activity.viewModel.getMangaOrientation(false)
            val orientation = ReaderOrientation.fromPreference(orientationPreference)
            val orientationViewModel = activity.viewModel
            val orientationViewModelChanged = composer.changedInstance(orientationViewModel)
            var openOrientationValue = composer.rememberedValue()
            if (orientationViewModelChanged || openOrientationValue === empty) {
                openOrientationValue = ReaderActivityFunctionReference(
                    0,
                    orientationViewModel,
                    ReaderViewModel::class.java,
                    "openOrientationModeSelectDialog",
                    "openOrientationModeSelectDialog()V",
                    0,
                )
                composer.updateRememberedValue(openOrientationValue)
            }
            val onOpenOrientation = openOrientationValue as Function0<Unit>
            val chapterListViewModel = activity.viewModel
            val chapterListViewModelChanged = composer.changedInstance(chapterListViewModel)
            var openChapterListValue = composer.rememberedValue()
            if (chapterListViewModelChanged || openChapterListValue === empty) {
                openChapterListValue = ReaderActivityFunctionReference(
                    0,
                    chapterListViewModel,
                    ReaderViewModel::class.java,
                    "openChapterListDialog",
                    "openChapterListDialog()V",
                    0,
                )
                composer.updateRememberedValue(openChapterListValue)
            }
            val onOpenChapterList = openChapterListValue as Function0<Unit>
            val settingsViewModel = activity.viewModel
            val settingsViewModelChanged = composer.changedInstance(settingsViewModel)
            var openSettingsValue = composer.rememberedValue()
            if (settingsViewModelChanged || openSettingsValue === empty) {
                openSettingsValue = ReaderActivityFunctionReference(
                    0,
                    settingsViewModel,
                    ReaderViewModel::class.java,
                    "openSettingsDialog",
                    "openSettingsDialog()V",
                    0,
                )
                composer.updateRememberedValue(openSettingsValue)
            }
            val onOpenSettings = openSettingsValue as Function0<Unit>
            val autoScrollEnabled = (readerState.value as ReaderViewModel.State).autoScrollEnabled
            val autoScrollSpeed = (readerState.value as ReaderViewModel.State).autoScrollSpeed
            val autoScrollViewModel = activity.viewModel
            val autoScrollViewModelChanged = composer.changedInstance(autoScrollViewModel)
            var toggleAutoScrollValue = composer.rememberedValue()
            if (autoScrollViewModelChanged || toggleAutoScrollValue === empty) {
                toggleAutoScrollValue = ReaderActivityFunctionReference(
                    0,
                    autoScrollViewModel,
                    ReaderViewModel::class.java,
                    "toggleAutoScroll",
                    "toggleAutoScroll()V",
                    0,
                )
                composer.updateRememberedValue(toggleAutoScrollValue)
            }
            val onToggleAutoScroll = toggleAutoScrollValue as Function0<Unit>
            val speedViewModel = activity.viewModel
            val speedViewModelChanged = composer.changedInstance(speedViewModel)
            var setAutoScrollSpeedValue = composer.rememberedValue()
            if (speedViewModelChanged || setAutoScrollSpeedValue === empty) {
                // This reference takes one argument and is cast to Function1<Any?, Unit>. The
                // bound method's signature is (I)V, so ReaderAppBars has to call it with an Int.
                setAutoScrollSpeedValue = ReaderActivityFunctionReference(
                    1,
                    speedViewModel,
                    ReaderViewModel::class.java,
                    "setAutoScrollSpeed",
                    "setAutoScrollSpeed(I)V",
                    0,
                )
                composer.updateRememberedValue(setAutoScrollSpeedValue)
            }
            val onAutoScrollSpeedChange = setAutoScrollSpeedValue as Function1<Any?, Unit>
            val showAutoScrollFab = autoScrollFabState.value as Boolean
            val isAutoScrollExpanded = (readerState.value as ReaderViewModel.State).isAutoScrollExpanded
            val expandViewModel = activity.viewModel
            val expandViewModelChanged = composer.changedInstance(expandViewModel)
            var toggleExpandValue = composer.rememberedValue()
            if (expandViewModelChanged || toggleExpandValue === empty) {
                toggleExpandValue = ReaderActivityFunctionReference(
                    0,
                    expandViewModel,
                    ReaderViewModel::class.java,
                    "toggleAutoScrollExpand",
                    "toggleAutoScrollExpand()V",
                    0,
                )
                composer.updateRememberedValue(toggleExpandValue)
            }
            val onToggleAutoScrollExpand = toggleExpandValue as Function0<Unit>
            val bottomBarPosition = bottomBarPositionState.value as ReaderPreferences.BottomBarPosition
            // The five switches are passed positionally in the order reading mode, orientation,
            // crop borders, chapter list and settings. The constructor's parameter order must
            // match this.
            val bottomBarButtonFlags = BottomBarButtonFlags(
                bottomBarReadingModeState.value as Boolean,
                bottomBarOrientationState.value as Boolean,
                bottomBarCropBordersState.value as Boolean,
                bottomBarChapterListState.value as Boolean,
                bottomBarSettingsState.value as Boolean,
            )
            val showNavigator = showNavigatorState.value as Boolean
            val showPageNumbers = showPageNumbersState.value as Boolean
            val showChapterButtons = showChapterButtonsState.value as Boolean
            val sliderColor = (sliderColorState.value as Number).toInt()
            val backgroundAlpha = (backgroundAlphaState.value as Number).toInt()
            val navigatorHeight = navigatorHeightState.value as ReaderPreferences.NavigatorHeight
            val cornerRadius = (cornerRadiusState.value as Number).toInt()
            val showTickMarks = showTickMarksState.value as Boolean
            val activityChangedForPageSelect = composer.changedInstance(activity)
            var pageSelectedValue = composer.rememberedValue()
            if (activityChangedForPageSelect || pageSelectedValue === empty) {
                // ReaderMenuCallbacks is built with a numeric selector: 0 here, 2 for the
                // floating-button action, and 1, 3 and 4 in the dialog branches. Each call site
                // has its own remember slot keyed on the activity instance.
                pageSelectedValue = ReaderMenuCallbacks(activity, 0)
                composer.updateRememberedValue(pageSelectedValue)
            }
            val onPageSelected = pageSelectedValue as Function1<Any?, Unit>
            val activityChangedForCrop = composer.changedInstance(activity)
            var cropBordersClickValue = composer.rememberedValue()
            if (activityChangedForCrop || cropBordersClickValue === empty) {
                // ReaderActivityExternalSyntheticLambda0 is likewise built with a numeric
                // selector. Each call site in this method uses its own number and its own remember
                // slot, rebuilt only when the activity instance changes.
                cropBordersClickValue = ReaderActivityExternalSyntheticLambda0(activity, 4)
                composer.updateRememberedValue(cropBordersClickValue)
            }
            val onCropBordersClick = cropBordersClickValue as Function0<Unit>
            val activityChangedForFabAction = composer.changedInstance(activity)
            var autoScrollFabActionValue = composer.rememberedValue()
            if (activityChangedForFabAction || autoScrollFabActionValue === empty) {
                autoScrollFabActionValue = ReaderMenuCallbacks(activity, 2)
                composer.updateRememberedValue(autoScrollFabActionValue)
            }
            // Every argument is positional, so the order must match ReaderAppBars' parameter list
            // exactly. Many neighbouring arguments share a type (Boolean, Int, Function0 or a
            // nullable Function0), so a swap would still compile and route values to the wrong
            // control.
            runComposable(composer, 0) {
                ReaderAppBars(
                    menuVisible,
                    fullscreen,
                    mangaTitle,
                    chapterName,
                    onNavigateUp,
                    onOpenManga,
                    bookmarked,
                    onToggleBookmark,
                    onOpenInWebView,
                    onOpenInBrowser,
                    onShareChapter,
                    viewer,
                    onNextChapter,
                    hasNextChapter,
                    onPreviousChapter,
                    hasPreviousChapter,
                    currentPage,
                    totalPages,
                    onPageSelected,
                    readingMode,
                    onOpenReadingMode,
                    orientation,
                    onOpenOrientation,
                    cropBordersEnabled,
                    onCropBordersClick,
                    onOpenChapterList,
                    onOpenSettings,
                    bottomBarPosition,
                    bottomBarButtonFlags,
                    buttonsOrder,
                    showNavigator,
                    showPageNumbers,
                    showChapterButtons,
                    sliderColor,
                    backgroundAlpha,
                    navigatorHeight,
                    cornerRadius,
                    showTickMarks,
                    autoScrollEnabled,
                    autoScrollSpeed,
                    onToggleAutoScroll,
                    onAutoScrollSpeedChange,
                    showAutoScrollFab,
                    autoScrollFabActionValue as Function1<Any?, Unit>,
                    isAutoScrollExpanded,
                    onToggleAutoScrollExpand,
                )
            }
            // The refresh host is composed only when flash-on-page-change is on and the captured
            // e-ink profile is enabled. The two replace groups let the composer tell the present
            // and absent cases apart when either setting flips.
            if ((flashOnPageChangeState.value as Boolean) && (einkProfileState.value as EInkProfile).isEnabled) {
                composer.startReplaceGroup(1971380944)
                runComposable(composer, 0) { DisplayRefreshHost(activity.displayRefreshHost) }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1971527977)
                composer.endReplaceGroup()
            }
            // A single closeDialog reference is remembered here and shared as the dismiss action
            // of every dialog branch except loading and the webtoon suggestion. It is rebuilt only
            // when the view model instance changes.
            val dismissViewModel = activity.viewModel
            val dismissViewModelChanged = composer.changedInstance(dismissViewModel)
            var closeDialogValue = composer.rememberedValue()
            if (dismissViewModelChanged || closeDialogValue === empty) {
                closeDialogValue = ReaderActivityFunctionReference(
                    0,
                    dismissViewModel,
                    ReaderViewModel::class.java,
                    "closeDialog",
                    "closeDialog()V",
                    0,
                )
                composer.updateRememberedValue(closeDialogValue)
            }
            val closeDialog = closeDialogValue!!
            // At most one dialog branch runs per pass, chosen by the Dialog subtype in state. Each
            // branch opens its own replace group, so remember slots inside one branch never line
            // up with another branch's slots when the dialog type changes.
            val dialog = (readerState.value as ReaderViewModel.State).dialog
            if (dialog is ReaderViewModel.Dialog.Loading) {
                composer.startReplaceGroup(1971720239)
                // The loading dialog's dismiss action is a no-op remembered once. Back presses and
                // outside taps therefore leave it open until the view model replaces the dialog
                // state.
                var loadingDismissValue = composer.rememberedValue()
                if (loadingDismissValue === empty) {
                    loadingDismissValue = { }
                    composer.updateRememberedValue(loadingDismissValue)
                }
                val onLoadingDismiss = loadingDismissValue as Function0<Unit>
                // The loading text content is built anew on each pass rather than remembered. Only
                // its Content call is placed in the dialog's text slot.
                val loadingText = ReaderComposeContent(activity, 5)
                runComposable(composer, 0) {
                    AlertDialog(
                        onLoadingDismiss,
                        ComposableSingletons.ReaderActivityKt.`_lambda$_1789281591` as (@androidx.compose.runtime.Composable () -> Unit),
                        text = { loadingText.Content() },
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.Settings) {
                composer.startReplaceGroup(1972496479)
                // The settings dialog gets closeDialog, two activity callbacks with selectors 6
                // and 7, and the shared settingsScreenModel. Each callback keeps its own remember
                // slot keyed on the activity.
                val onDismissRequest = closeDialog as Function0<Unit>
                val activityChangedForSettings = composer.changedInstance(activity)
                var settingsCallbackValue = composer.rememberedValue()
                if (activityChangedForSettings || settingsCallbackValue === empty) {
                    settingsCallbackValue = ReaderActivityExternalSyntheticLambda0(activity, 6)
                    composer.updateRememberedValue(settingsCallbackValue)
                }
                val settingsCallback = settingsCallbackValue as Function0<Unit>
                val activityChangedForSettingsSecond = composer.changedInstance(activity)
                var settingsSecondCallbackValue = composer.rememberedValue()
                if (activityChangedForSettingsSecond || settingsSecondCallbackValue === empty) {
                    settingsSecondCallbackValue = ReaderActivityExternalSyntheticLambda0(activity, 7)
                    composer.updateRememberedValue(settingsSecondCallbackValue)
                }
                runComposable(composer, 0) {
                    ReaderSettingsDialog(
                        onDismissRequest,
                        settingsCallback,
                        settingsSecondCallbackValue as Function0<Unit>,
                        settingsScreenModel,
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.ReadingModeSelect) {
                composer.startReplaceGroup(1972965137)
                val onDismissRequest = closeDialog as Function0<Unit>
                val activityChangedForReadingMode = composer.changedInstance(activity)
                var readingModeChangeValue = composer.rememberedValue()
                if (activityChangedForReadingMode || readingModeChangeValue === empty) {
                    // The reading-mode dialog shares settingsScreenModel with the settings and
                    // orientation dialogs. Its selection callback uses ReaderMenuCallbacks
                    // selector 3, and the orientation dialog below uses selector 4.
                    readingModeChangeValue = ReaderMenuCallbacks(activity, 3)
                    composer.updateRememberedValue(readingModeChangeValue)
                }
                runComposable(composer, 0) {
                    ReadingModeSelectDialog(
                        onDismissRequest,
                        settingsScreenModel,
                        readingModeChangeValue as Function1<Any?, Unit>,
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.OrientationModeSelect) {
                composer.startReplaceGroup(1973631761)
                val onDismissRequest = closeDialog as Function0<Unit>
                val activityChangedForOrientation = composer.changedInstance(activity)
                var orientationChangeValue = composer.rememberedValue()
                if (activityChangedForOrientation || orientationChangeValue === empty) {
                    orientationChangeValue = ReaderMenuCallbacks(activity, 4)
                    composer.updateRememberedValue(orientationChangeValue)
                }
                runComposable(composer, 0) {
                    OrientationSelectDialog(
                        onDismissRequest,
                        settingsScreenModel,
                        orientationChangeValue as Function1<Any?, Unit>,
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.PageActions) {
                composer.startReplaceGroup(1974172308)
                val onDismissRequest = closeDialog as Function0<Unit>
                // The page-actions dialog gets three view-model actions: setAsCover, shareImage
                // and saveImage. It also gets the two stored colors and a set reference for each
                // color preference remembered earlier.
                val coverViewModel = activity.viewModel
                val coverViewModelChanged = composer.changedInstance(coverViewModel)
                var setAsCoverValue = composer.rememberedValue()
                if (coverViewModelChanged || setAsCoverValue === empty) {
                    setAsCoverValue = ReaderActivityFunctionReference(
                        0,
                        coverViewModel,
                        ReaderViewModel::class.java,
                        "setAsCover",
                        "setAsCover()V",
                        0,
                    )
                    composer.updateRememberedValue(setAsCoverValue)
                }
                val onSetAsCover = setAsCoverValue as Function0<Unit>
                val shareViewModel = activity.viewModel
                val shareViewModelChanged = composer.changedInstance(shareViewModel)
                var shareImageValue = composer.rememberedValue()
                if (shareViewModelChanged || shareImageValue === empty) {
                    // shareImage has the signature (Z)V, so the dialog must invoke this Function1
                    // with a Boolean.
                    shareImageValue = ReaderActivityFunctionReference(
                        1,
                        shareViewModel,
                        ReaderViewModel::class.java,
                        "shareImage",
                        "shareImage(Z)V",
                        0,
                    )
                    composer.updateRememberedValue(shareImageValue)
                }
                val onShareImage = shareImageValue as Function1<Any?, Unit>
                val saveViewModel = activity.viewModel
                val saveViewModelChanged = composer.changedInstance(saveViewModel)
                var saveImageValue = composer.rememberedValue()
                if (saveViewModelChanged || saveImageValue === empty) {
                    saveImageValue = ReaderActivityFunctionReference(
                        0,
                        saveViewModel,
                        ReaderViewModel::class.java,
                        "saveImage",
                        "saveImage()V",
                        0,
                    )
                    composer.updateRememberedValue(saveImageValue)
                }
                val onSaveImage = saveImageValue as Function0<Unit>
                val buttonColor = (buttonColorState.value as Number).toInt()
                val labelColor = (labelColorState.value as Number).toInt()
                val buttonColorPreferenceChanged = composer.changedInstance(buttonColorPreference)
                var setButtonColorValue = composer.rememberedValue()
                if (buttonColorPreferenceChanged || setButtonColorValue === empty) {
                    // The reference binds Preference.set on the exact instance remembered earlier.
                    // Because that instance is remembered without keys, changedInstance normally
                    // stays false and the reference is built once. A color picked in the dialog is
                    // written to the store, and the collected State then recomposes with it.
                    setButtonColorValue = ReaderActivityFunctionReference(
                        1,
                        buttonColorPreference,
                        Preference::class.java,
                        "set",
                        "set(Ljava/lang/Object;)V",
                        0,
                    )
                    composer.updateRememberedValue(setButtonColorValue)
                }
                val onButtonColorChange = setButtonColorValue as Function1<Any?, Unit>
                val labelColorPreferenceChanged = composer.changedInstance(labelColorPreference)
                var setLabelColorValue = composer.rememberedValue()
                if (labelColorPreferenceChanged || setLabelColorValue === empty) {
                    setLabelColorValue = ReaderActivityFunctionReference(
                        1,
                        labelColorPreference,
                        Preference::class.java,
                        "set",
                        "set(Ljava/lang/Object;)V",
                        0,
                    )
                    composer.updateRememberedValue(setLabelColorValue)
                }
                runComposable(composer, 0) {
                    ReaderPageActionsDialog(
                        onDismissRequest,
                        onSetAsCover,
                        onShareImage,
                        onSaveImage,
                        buttonColor,
                        labelColor,
                        onButtonColorChange,
                        setLabelColorValue as Function1<Any?, Unit>,
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.ChapterList) {
                composer.startReplaceGroup(1974954965)
                // The current chapter's id marks one list item as current. When there is no
                // current chapter, currentChapterId is null and no item is marked.
                val selectedChapter = (readerState.value as ReaderViewModel.State).viewerChapters?.currChapter
                val currentChapterId = selectedChapter?.chapter?.id
                // The loop has its own replace group because each item opens a group of its own. A
                // different chapter count then changes only the contents of this group and leaves
                // the slots that follow it untouched.
                composer.startReplaceGroup(479354220)
                val chapterList = (readerState.value as ReaderViewModel.State).chapterList
                val chapterItems = ArrayList<ReaderChapterListItem>(
                    if (chapterList is Collection<*>) chapterList.size else 10,
                )
                for (readerChapter in chapterList) {
                    // Every chapter in chapterList must have a non-null id, since the !! throws
                    // NullPointerException otherwise. The ArrayList is sized to the list's size
                    // when it is a Collection, or to 10 otherwise.
                    val chapterId: Long = readerChapter.chapter.id!!
                    val name = readerChapter.chapter.name
                    val dateUpload = readerChapter.chapter.date_upload
                    // An upload value of 0 or below counts as unknown, so the item gets no date
                    // text. Any positive value is formatted by relativeDateTimeText.
                    val uploadDate: Long? = if (dateUpload <= 0L) null else dateUpload
                    val dateText: String?
                    if (uploadDate == null) {
                        // The null and non-null date cases use different group keys. The
                        // relative-date call, and any remembered data inside it, then stays with
                        // the matching case when a chapter's date appears or disappears.
                        composer.startReplaceGroup(-15471889)
                        composer.endReplaceGroup()
                        dateText = null
                    } else {
                        composer.startReplaceGroup(-15471888)
                        dateText = composableValue(composer) { relativeDateTimeText(uploadDate) }
                        composer.endReplaceGroup()
                    }
                    val scanlator = readerChapter.chapter.scanlator
                    // A null or blank scanlator becomes null, so "   " and "" both leave the item
                    // without a scanlator line.
                    val scanlatorText = if (scanlator != null && !scanlator.isBlank()) scanlator else null
                    val isCurrent = readerChapter.chapter.id == currentChapterId
                    chapterItems.add(ReaderChapterListItem(chapterId, name, dateText, scanlatorText, isCurrent))
                }
                composer.endReplaceGroup()
                val onDismissRequest = closeDialog as Function0<Unit>
                // The selection callback captures both closeDialog and the activity, so it is
                // rebuilt when either one changes. changed is used for closeDialog and
                // changedInstance for the activity.
                val chapterSelectKeysChanged = composer.changed(closeDialog) or composer.changedInstance(activity)
                var chapterSelectedValue = composer.rememberedValue()
                if (chapterSelectKeysChanged || chapterSelectedValue === empty) {
                    chapterSelectedValue = ReaderActivityExternalSyntheticLambda27(closeDialog, activity)
                    composer.updateRememberedValue(chapterSelectedValue)
                }
                val onChapterSelected = chapterSelectedValue as Function1<Any?, Unit>
                val activityChangedForChapterAction = composer.changedInstance(activity)
                var chapterActionValue = composer.rememberedValue()
                if (activityChangedForChapterAction || chapterActionValue === empty) {
                    // The chapter sheet's second callback uses ReaderMenuCallbacks selector 1,
                    // kept in its own slot keyed on the activity.
                    chapterActionValue = ReaderMenuCallbacks(activity, 1)
                    composer.updateRememberedValue(chapterActionValue)
                }
                runComposable(composer, 0) {
                    ReaderChapterListSheet(
                        chapterItems,
                        onDismissRequest,
                        onChapterSelected,
                        chapterActionValue as Function1<Any?, Unit>,
                    )
                }
                composer.endReplaceGroup()
            } else if (dialog is ReaderViewModel.Dialog.AutoWebtoonModeSuggestion) {
                // The webtoon-mode suggestion is dismissed through
                // dismissAutoWebtoonModeSuggestion, not closeDialog. Its confirm button, dismiss
                // button, title and text come from ReaderComposeContent selectors 1 to 4.
                composer.startReplaceGroup(1976693910)
                val suggestionViewModel = activity.viewModel
                val suggestionViewModelChanged = composer.changedInstance(suggestionViewModel)
                var dismissSuggestionValue = composer.rememberedValue()
                if (suggestionViewModelChanged || dismissSuggestionValue === empty) {
                    dismissSuggestionValue = ReaderActivityFunctionReference(
                        0,
                        suggestionViewModel,
                        ReaderViewModel::class.java,
                        "dismissAutoWebtoonModeSuggestion",
                        "dismissAutoWebtoonModeSuggestion()V",
                        0,
                    )
                    composer.updateRememberedValue(dismissSuggestionValue)
                }
                runComposable(composer, 0) {
                    AlertDialog(
                        dismissSuggestionValue as Function0<Unit>,
                        { ReaderComposeContent(activity, 1).Content() },
                        dismissButton = { ReaderComposeContent(activity, 2).Content() },
                        title = { ReaderComposeContent(activity, 3).Content() },
                        text = { ReaderComposeContent(activity, 4).Content() },
                    )
                }
                composer.endReplaceGroup()
            } else {
                // A non-null dialog that matches none of the branches above throws
                // NoWhenBranchMatchedException. Every new Dialog subtype therefore needs its own
                // branch here.
                if (dialog != null) {
                    // Dialog type without a matching branch
                    composer.startReplaceGroup(479249012)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                    return null
                }
                // With no dialog, an empty replace group keeps the group structure consistent with
                // the branches above.
                composer.startReplaceGroup(1978062343)
                composer.endReplaceGroup()
            }
            // The interstitial overlay is shown whenever its state is non-null. The null and
            // non-null cases use separate groups.
            val seriesInterstitialState = (readerState.value as ReaderViewModel.State).seriesInterstitialState
            if (seriesInterstitialState == null) {
                composer.startReplaceGroup(1978177786)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1978177787)
                val nextManga = seriesInterstitialState.nextManga
                // Opening the next series needs both a next manga id and a next chapter id. If
                // either one is null, onOpenNextManga stays null and the overlay receives a no-op.
                val nextMangaId: Long? = if (nextManga != null) nextManga.manga.id else null
                val onOpenNextManga: Function0<Unit>?
                if (nextMangaId == null) {
                    composer.startReplaceGroup(194697762)
                    composer.endReplaceGroup()
                    onOpenNextManga = null
                } else {
                    composer.startReplaceGroup(194697763)
                    val mangaId = nextMangaId.toLong()
                    val nextChapterId: Long? = seriesInterstitialState.nextChapterId
                    if (nextChapterId == null) {
                        composer.startReplaceGroup(-920664914)
                        composer.endReplaceGroup()
                        onOpenNextManga = null
                    } else {
                        composer.startReplaceGroup(-920664913)
                        val chapterId = nextChapterId.toLong()
                        // The callback captures the activity and both ids, so it is rebuilt when
                        // any of them changes. For example, a new nextChapterId with the same
                        // manga id still builds a fresh callback.
                        val openNextKeysChanged = composer.changedInstance(activity) or
                            composer.changed(mangaId) or
                            composer.changed(chapterId)
                        var openNextValue = composer.rememberedValue()
                        if (openNextKeysChanged || openNextValue === empty) {
                            openNextValue = ReaderActivityExternalSyntheticLambda15(activity, mangaId, chapterId)
                            composer.updateRememberedValue(openNextValue)
                        }
                        onOpenNextManga = openNextValue as Function0<Unit>
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
                val activityChangedForInterstitial = composer.changedInstance(activity)
                var interstitialDismissValue = composer.rememberedValue()
                // The overlay's dismiss action is the activity callback with selector 1,
                // remembered and keyed on the activity.
                if (activityChangedForInterstitial || interstitialDismissValue === empty) {
                    interstitialDismissValue = ReaderActivityExternalSyntheticLambda0(activity, 1)
                    composer.updateRememberedValue(interstitialDismissValue)
                }
                runComposable(composer, 0) {
                    MangaSeriesInterstitialOverlay(
                        seriesInterstitialState,
                        interstitialDismissValue as Function0<Unit>,
                        onOpenNextManga ?: {},
                    )
                }
                composer.endReplaceGroup()
            }
            // The button's active look follows the state's autoScrollEnabled flag. Visibility is a
            // separate value, computed on the next lines.
            val autoScrollActive = (readerState.value as ReaderViewModel.State).autoScrollEnabled
            // The button is visible only when its preference is on and the menu is hidden. With
            // the preference on and the menu open, fabVisible is false.
            val fabVisible = (autoScrollFabState.value as Boolean) &&
                !(readerState.value as ReaderViewModel.State).menuVisible
            val activityChangedForFab = composer.changedInstance(activity)
            var fabPrimaryValue = composer.rememberedValue()
            if (activityChangedForFab || fabPrimaryValue === empty) {
                fabPrimaryValue = ReaderActivityExternalSyntheticLambda0(activity, 2)
                composer.updateRememberedValue(fabPrimaryValue)
            }
            val onFabPrimaryAction = fabPrimaryValue as Function0<Unit>
            val activityChangedForFabSecondary = composer.changedInstance(activity)
            var fabSecondaryValue = composer.rememberedValue()
            if (activityChangedForFabSecondary || fabSecondaryValue === empty) {
                fabSecondaryValue = ReaderActivityExternalSyntheticLambda0(activity, 3)
                composer.updateRememberedValue(fabSecondaryValue)
            }
            val onFabSecondaryAction = fabSecondaryValue as Function0<Unit>
            val fabAlignment = Alignment.BottomEnd
            // align comes from BoxScopeInstance because this content lies inside the Box emitted
            // above. The button sits at the bottom end with 16 dp padding, and its two remaining
            // slots are passed as null.
            runComposable(composer, 0) {
                AutoScrollActionFab(
                    autoScrollActive,
                    fabVisible,
                    null,
                    null,
                    onFabPrimaryAction,
                    onFabSecondaryAction,
                    with(BoxScopeInstance) { modifierCompanion.align(fabAlignment) }.padding(16.0f.dp),
                )
            }
            // This closes the Box node opened by startReusableNode. It is reached only on the full
            // path, after every branch has closed its groups.
            composer.endNode()
        } else {
            // On a skippable pass with unchanged inputs, the composer reuses everything recorded
            // for this group and nothing above runs.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Compose calls this with the Composer in p1 and the change bits in p2. Id 0 returns the menu
     * content. Any other id builds the sequence inline, and that path requires captured to be the
     * ComposeView used by the exit action. Both paths return Unit after a completed or skipped
     * pass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> return invokeMenuContent(p1, p2)
            else -> {
                val readerActivity = activity
                val composeView = captured as ComposeView
                val changedFlags = p2 as Int
                val composer = p1 as Composer
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // The hosting View is read from LocalView and passed to the snapshot action.
                    // Because the confirm callback is keyed on this View, a different host
                    // rebuilds it.
                    val localView = composer.consume(LocalView) as View
                    // The Box fills the screen with solid black, and the glitch, terminal and
                    // finale layers are drawn on top of it. Its node emission mirrors the menu's
                    // Box and is closed by endNode at the end of this branch.
                    val boxModifier = Modifier.Companion.fillMaxSize(1.0f).background(
                        Color.Black,
                        RectangleShape,
                    )
                    val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(boxModifier)
                    val nodeConstructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    // Five states are remembered in a fixed slot order: glitch visible, terminal
                    // visible, finale visible, captured bitmap and finale flag. Only the glitch
                    // starts true and the bitmap starts null. None of them is keyed, so they
                    // persist until this content leaves the composition.
                    var showGlitchValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (showGlitchValue === empty) {
                        showGlitchValue = mutableStateOf<Any?>(java.lang.Boolean.TRUE)
                        composer.updateRememberedValue(showGlitchValue)
                    }
                    val showGlitch = showGlitchValue as MutableState<*>
                    var showTerminalValue = composer.rememberedValue()
                    if (showTerminalValue === empty) {
                        showTerminalValue = mutableStateOf<Any?>(java.lang.Boolean.FALSE)
                        composer.updateRememberedValue(showTerminalValue)
                    }
                    val showTerminal = showTerminalValue as MutableState<*>
                    var showFinaleValue = composer.rememberedValue()
                    if (showFinaleValue === empty) {
                        showFinaleValue = mutableStateOf<Any?>(java.lang.Boolean.FALSE)
                        composer.updateRememberedValue(showFinaleValue)
                    }
                    val showFinale = showFinaleValue as MutableState<*>
                    var capturedBitmapValue = composer.rememberedValue()
                    if (capturedBitmapValue === empty) {
                        capturedBitmapValue = mutableStateOf<Any?>(null)
                        composer.updateRememberedValue(capturedBitmapValue)
                    }
                    val capturedBitmap = capturedBitmapValue as MutableState<*>
                    var finaleFlagValue = composer.rememberedValue()
                    if (finaleFlagValue === empty) {
                        finaleFlagValue = mutableStateOf<Any?>(java.lang.Boolean.FALSE)
                        composer.updateRememberedValue(finaleFlagValue)
                    }
                    val finaleFlag = finaleFlagValue as MutableState<*>
                    // With Unit as its only key, the effect runs once when this content enters the
                    // composition and is not restarted by later recompositions. showTerminal is
                    // the only state it is handed.
                    val effectKey = Unit
                    var revealTerminalEffect = composer.rememberedValue()
                    if (revealTerminalEffect === empty) {
                        revealTerminalEffect =
                            showTerminalEffect(showTerminal as MutableState<Boolean>)
                        composer.updateRememberedValue(revealTerminalEffect)
                    }
                    runComposable(composer, 0) { LaunchedEffect(effectKey, revealTerminalEffect as suspend CoroutineScope.() -> Unit) }
                    // The glitch layer is drawn while showGlitch is true. The two group keys
                    // separate the drawn and empty cases so the glitch's own slots are dropped
                    // when it turns off.
                    if (showGlitch.value as Boolean) {
                        composer.startReplaceGroup(212700057)
                        runComposable(composer, 0) { VoidRitualGlitch() }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(212803845)
                        composer.endReplaceGroup()
                    }
                    // The terminal dialog appears only while showTerminal is true. Its four
                    // strings are resolved inside this group, so they are read only while the
                    // dialog is shown.
                    if (showTerminal.value as Boolean) {
                        composer.startReplaceGroup(213047443)
                        val terminalTitle = composableValue(composer) { stringResource(AYMR.strings.meltdown_terminal_title) }
                        val terminalMessage = composableValue(composer) { stringResource(AYMR.strings.meltdown_terminal_message) }
                        val terminalConfirm = composableValue(composer) { stringResource(AYMR.strings.meltdown_terminal_confirm) }
                        val terminalDismiss = composableValue(composer) { stringResource(AYMR.strings.meltdown_terminal_dismiss) }
                        // The confirm action captures the host View and the activity, so it is
                        // rebuilt when either instance changes. The State objects it also captures
                        // are remembered and stay the same instances.
                        val confirmKeysChanged = composer.changedInstance(localView) or composer.changedInstance(readerActivity)
                        var terminalConfirmValue = composer.rememberedValue()
                        if (confirmKeysChanged || terminalConfirmValue === empty) {
                            // The snapshot action receives the View, the activity, the bitmap
                            // state and the terminal and glitch states. Its final callback unlocks
                            // the finale through unlockVoidBroadcast with the finale flag and
                            // finale visibility states.
                            terminalConfirmValue = MeltdownSnapshotAction(
                                localView,
                                readerActivity,
                                capturedBitmap as MutableState<Bitmap?>,
                                showTerminal as MutableState<Boolean>,
                                showGlitch as MutableState<Boolean>,
                            ) { unlockVoidBroadcast(finaleFlag as MutableState<Boolean>, showFinale as MutableState<Boolean>) }
                            composer.updateRememberedValue(terminalConfirmValue)
                        }
                        val onTerminalConfirm = terminalConfirmValue as Function0<Unit>
                        // Dismissing the terminal uses MeltdownExitAction with the ComposeView and
                        // selector 0. It is rebuilt only when the activity or ComposeView instance
                        // changes.
                        val dismissKeysChanged = composer.changedInstance(readerActivity) or composer.changedInstance(composeView)
                        var terminalDismissValue = composer.rememberedValue()
                        if (dismissKeysChanged || terminalDismissValue === empty) {
                            terminalDismissValue = MeltdownExitAction(
                                readerActivity,
                                composeView,
                                0,
                            )
                            composer.updateRememberedValue(terminalDismissValue)
                        }
                        // The final true argument is passed positionally to TerminalGlitchDialog.
                        // The confirm and dismiss labels sit on either side of the two callbacks,
                        // so their order must match the dialog's parameters.
                        runComposable(composer, 0) {
                            TerminalGlitchDialog(
                                terminalTitle,
                                terminalMessage,
                                terminalConfirm,
                                onTerminalConfirm,
                                terminalDismissValue as Function0<Unit>,
                                terminalDismiss,
                                true,
                            )
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(217365061)
                        composer.endReplaceGroup()
                    }
                    // The finale is composed only while showFinale is true. Everything it needs,
                    // including the preference lookups and reward strings, is resolved inside this
                    // group.
                    if (showFinale.value as Boolean) {
                        composer.startReplaceGroup(217544148)
                        // Both preference objects are fetched from Injekt on every pass through
                        // this branch. The reward actions stay stable because they are keyed on
                        // these instances with changedInstance.
                        val uiPreferences = Injekt.get<UiPreferences>()
                        val userProfilePreferences = Injekt.get<UserProfilePreferences>()
                        val themeTag = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_theme_tag) }
                        val themeName = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_theme_name) }
                        val themeLore = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_theme_lore) }
                        // Theme, aura and background rewards use MeltdownThemeAction on
                        // UiPreferences with selectors 0, 1 and 2. Nick and frame rewards use
                        // MeltdownProfileAction on UserProfilePreferences with selectors 0 and 1.
                        // Each action has its own slot keyed on its preferences instance.
                        val themePreferencesChanged = composer.changedInstance(uiPreferences)
                        var themeActionValue = composer.rememberedValue()
                        if (themePreferencesChanged || themeActionValue === empty) {
                            themeActionValue =
                                MeltdownThemeAction(uiPreferences, 0)
                            composer.updateRememberedValue(themeActionValue)
                        }
                        val themeAction = themeActionValue as Function0<Unit>
                        // Each VoidReward bundles a tag, a name, a lore string and the action run
                        // when that reward is chosen.
                        val themeReward = VoidReward(themeTag, themeName, themeLore, themeAction)
                        val nickTag = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_nick_tag) }
                        val nickName = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_nick_name) }
                        val nickLore = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_nick_lore) }
                        val nickPreferencesChanged = composer.changedInstance(userProfilePreferences)
                        var nickActionValue = composer.rememberedValue()
                        if (nickPreferencesChanged || nickActionValue === empty) {
                            nickActionValue =
                                MeltdownProfileAction(userProfilePreferences, 0)
                            composer.updateRememberedValue(nickActionValue)
                        }
                        val nickAction = nickActionValue as Function0<Unit>
                        val nickReward = VoidReward(nickTag, nickName, nickLore, nickAction)
                        val frameTag = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_frame_tag) }
                        val frameName = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_frame_name) }
                        val frameLore = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_frame_lore) }
                        val framePreferencesChanged = composer.changedInstance(userProfilePreferences)
                        var frameActionValue = composer.rememberedValue()
                        if (framePreferencesChanged || frameActionValue === empty) {
                            frameActionValue =
                                MeltdownProfileAction(userProfilePreferences, 1)
                            composer.updateRememberedValue(frameActionValue)
                        }
                        val frameAction = frameActionValue as Function0<Unit>
                        val frameReward = VoidReward(frameTag, frameName, frameLore, frameAction)
                        val auraTag = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_aura_tag) }
                        val auraName = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_aura_name) }
                        val auraLore = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_aura_lore) }
                        val auraPreferencesChanged = composer.changedInstance(uiPreferences)
                        var auraActionValue = composer.rememberedValue()
                        if (auraPreferencesChanged || auraActionValue === empty) {
                            auraActionValue =
                                MeltdownThemeAction(uiPreferences, 1)
                            composer.updateRememberedValue(auraActionValue)
                        }
                        val auraAction = auraActionValue as Function0<Unit>
                        val auraReward = VoidReward(auraTag, auraName, auraLore, auraAction)
                        val backgroundTag = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_background_tag) }
                        val backgroundName = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_background_name) }
                        val backgroundLore = composableValue(composer) { stringResource(AYMR.strings.meltdown_reward_background_lore) }
                        val backgroundPreferencesChanged = composer.changedInstance(uiPreferences)
                        var backgroundActionValue = composer.rememberedValue()
                        if (backgroundPreferencesChanged || backgroundActionValue === empty) {
                            backgroundActionValue =
                                MeltdownThemeAction(uiPreferences, 2)
                            composer.updateRememberedValue(backgroundActionValue)
                        }
                        val backgroundAction = backgroundActionValue as Function0<Unit>
                        // The rewards go to the finale in this order: theme, nick, frame, aura,
                        // background. The background reward is built inline inside the list.
                        val rewards = listOf(
                            themeReward,
                            nickReward,
                            frameReward,
                            auraReward,
                            VoidReward(backgroundTag, backgroundName, backgroundLore, backgroundAction),
                        )
                        // The bitmap is null until the snapshot action stores one, so the finale
                        // must accept a missing image. The finale flag is read here as a plain
                        // Boolean for this pass.
                        val bitmap = capturedBitmap.value as Bitmap?
                        val finaleFlagValueNow = finaleFlag.value as Boolean
                        val activityChangedForFinale = composer.changedInstance(readerActivity)
                        var finaleActionValue = composer.rememberedValue()
                        if (activityChangedForFinale || finaleActionValue === empty) {
                            // The finale's exit uses MeltdownExitAction with the finale flag state
                            // and selector 1, unlike the terminal dismiss, which passes the
                            // ComposeView and selector 0.
                            finaleActionValue = MeltdownExitAction(
                                readerActivity,
                                finaleFlag,
                                1,
                            )
                            composer.updateRememberedValue(finaleActionValue)
                        }
                        runComposable(composer, 0) {
                            VoidRealityBreachFinale(
                                rewards,
                                bitmap,
                                finaleFlagValueNow,
                                finaleActionValue as Function0<Unit>,
                                null,
                            )
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(221804261)
                        composer.endReplaceGroup()
                    }
                    // This closes the black Box node. The glitch, terminal and finale groups above
                    // must each be balanced before this point.
                    composer.endNode()
                } else {
                    // An unchanged pass skips the whole sequence, and the remembered states keep
                    // their values until the next pass that runs.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
