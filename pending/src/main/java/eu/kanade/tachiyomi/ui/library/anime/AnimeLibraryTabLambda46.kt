/*
 * Acts as a four-argument composable page body that picks one of two library layouts by the id
 * fixed at construction, reading the page index, composer and change flags from its arguments and
 * ignoring the first. Each branch first uses the flag bits to decide whether the page must be
 * recomposed. It then reads the current library state and builds or reuses remembered click and
 * action handlers, each keyed to the navigator, model, feedback, scope, context or state it
 * captures, and passes everything to the layout. The generic fields are shared by both
 * constructors and cast back to branch-specific types inside invoke, so each field's type depends
 * on classId.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.core.preference.PreferenceMutableState
import eu.kanade.presentation.library.manga.MangaLibraryAuroraContent
import eu.kanade.presentation.library.novel.NovelLibraryAuroraContent
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.service.NovelSourceManager

/**
 * Pager page content of the library tab: class id 0 renders the manga library page,
 * class id 1 renders the novel library page.
 */
class AnimeLibraryTabLambda46 : Function4<Any?, Any?, Any?, Any?, Any?> {
    val navigator: Navigator
    /**
     * Holds the MangaLibraryScreenModel when classId is 0 and the NovelLibraryScreenModel.State
     * snapshot when classId is 1; invoke casts it to match, so a field holding the other type
     * would throw ClassCastException.
     */
    val stateOrModel: Any?
    val feedback: PlatformHapticFeedback
    /**
     * Holds the MutableState of the manga library state when classId is 0 and the
     * NovelLibraryScreenModel when classId is 1.
     */
    val modelOrState: Any?
    val scope: CoroutineScope
    val context: Context
    /**
     * Its value is read as a Boolean in both branches to decide whether the item action handler is
     * passed on or replaced by null.
     */
    val sharedState: State<*>
    val values: PaddingValues
    /**
     * Holds the display mode preference state for classId 0 and the zero-argument callback for
     * classId 1.
     */
    val stateOrFunction: Any?
    val stateOrLauncher: Any?
    val snackbarState: SnackbarHostState
    /**
     * Selects the branch in invoke; the constructors assign only 0 and 1, and any value other than
     * 0 falls into the novel branch.
     */
    val classId: Int

    /**
     * Builds the manga page body; the mutable state is read afresh on every recomposition, so
     * state changes show up without a new instance.
     */
    constructor(
        navigator: Navigator,
        model: MangaLibraryScreenModel,
        feedback: PlatformHapticFeedback,
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        values: PaddingValues,
        displayMode: PreferenceMutableState<*>,
        columns: PreferenceMutableState<*>,
        snackbarState: SnackbarHostState,
        sharedState: State<*>,
    ) {
        this.classId = 0
        this.navigator = navigator
        this.stateOrModel = model
        this.feedback = feedback
        this.scope = scope
        this.context = context
        this.modelOrState = state
        this.values = values
        this.stateOrFunction = displayMode
        this.stateOrLauncher = columns
        this.snackbarState = snackbarState
        this.sharedState = sharedState
    }

    /**
     * Builds the novel page body around a fixed State snapshot; since the snapshot is never
     * replaced, new library data needs a new instance of this class.
     */
    constructor(
        state: NovelLibraryScreenModel.State,
        model: NovelLibraryScreenModel,
        scope: CoroutineScope,
        navigator: Navigator,
        context: Context,
        feedback: PlatformHapticFeedback,
        values: PaddingValues,
        callback: Function0<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        snackbarState: SnackbarHostState,
        sharedState: State<*>,
    ) {
        this.classId = 1
        this.stateOrModel = state
        this.modelOrState = model
        this.scope = scope
        this.navigator = navigator
        this.context = context
        this.feedback = feedback
        this.values = values
        this.stateOrFunction = callback
        this.stateOrLauncher = launcher
        this.snackbarState = snackbarState
        this.sharedState = sharedState
    }

    /**
     * p2 is the page index, p3 the composer and p4 the change flags; p1 is not read, and the
     * result is always Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        // Composer.Empty marks a slot that has not been remembered yet, so every handler below is
        // created on the first composition.
        val empty = Composer.Empty
        when (this.classId) {
            0 -> {
                val model = this.stateOrModel as MangaLibraryScreenModel
                val state = this.modelOrState as MutableState<*>
                val displayMode = this.stateOrFunction as PreferenceMutableState<*>
                val columns = this.stateOrLauncher as PreferenceMutableState<*>
                val page = p2 as Int
                val composer = p3 as GapComposer
                var dirty = p4 as Int
                // When neither bit of 0x30 is set the page's change state is unknown, so the
                // composer is asked: 32 means changed, 16 means unchanged. Example: flags 0 with a
                // new page index become 32.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(page)) 32 else 16)
                }
                // 144 is 0x80 plus the unchanged bit 0x10, so the body is skipped only when the
                // page is reported unchanged, bit 0x80 is set and bit 0x1 is clear; flags 0x90
                // skip, while 0x91 or 0xA0 run.
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    // getOrNull turns a page index beyond the available pages into an empty list,
                    // for example index 3 with two pages, instead of throwing.
                    val items = (state.value as MangaLibraryScreenModel.State).pages.getOrNull(page) ?: emptyList()
                    val selection = (state.value as MangaLibraryScreenModel.State).selection
                    val selectedIds = (state.value as MangaLibraryScreenModel.State).selectedIds
                    val searchQuery = (state.value as MangaLibraryScreenModel.State).searchQuery
                    val hasActiveFilters = (state.value as MangaLibraryScreenModel.State).hasActiveFilters
                    val libraryDisplayMode = displayMode.value as LibraryDisplayMode
                    // The column preference is read as any Number and narrowed to Int.
                    val columnCount = (columns.value as Number).toInt()

                    // Each rememberedValue call reads the next slot in order, so these remember
                    // blocks must keep the same order and count on every composition or handlers
                    // would be read from the wrong slots. This handler is rebuilt only when the
                    // navigator instance changes.
                    val onClickChanged = composer.changedInstance(navigator)
                    var onClick = composer.rememberedValue()
                    if (onClickChanged || onClick === empty) {
                        onClick = AnimeLibraryTabLambda76(navigator, 1)
                        composer.updateRememberedValue(onClick)
                    }

                    // Built from the same navigator as the click handler but with selector 2, and
                    // kept in its own slot.
                    val onSecondaryClickChanged = composer.changedInstance(navigator)
                    var onSecondaryClick = composer.rememberedValue()
                    if (onSecondaryClickChanged || onSecondaryClick === empty) {
                        onSecondaryClick = AnimeLibraryTabLambda76(navigator, 2)
                        composer.updateRememberedValue(onSecondaryClick)
                    }

                    val toggleSelectionChanged = composer.changedInstance(model)
                    var toggleSelection = composer.rememberedValue()
                    if (toggleSelectionChanged || toggleSelection === empty) {
                        // The bound reference is recreated only when the model instance changes,
                        // keeping one handler across recompositions.
                        toggleSelection = model::toggleSelection
                        composer.updateRememberedValue(toggleSelection)
                    }

                    // Uses or rather than ||, so both changedInstance checks always run and record
                    // their values in the slots.
                    val longClickChanged = composer.changedInstance(model) or composer.changedInstance(feedback)
                    var onLongClick = composer.rememberedValue()
                    if (longClickChanged || onLongClick === empty) {
                        onLongClick = AnimeLibraryItemLambda1(2, model, feedback)
                        composer.updateRememberedValue(onLongClick)
                    }

                    val togglePinnedChanged = composer.changedInstance(model)
                    var togglePinned = composer.rememberedValue()
                    if (togglePinnedChanged || togglePinned === empty) {
                        togglePinned = model::togglePinned
                        composer.updateRememberedValue(togglePinned)
                    }

                    // All three listed objects are compared; snackbarState is captured but not
                    // compared, so a different host state alone does not rebuild the handler.
                    val actionChanged = composer.changedInstance(scope) or composer.changedInstance(model) or
                        composer.changedInstance(context)
                    var action = composer.rememberedValue()
                    if (actionChanged || action === empty) {
                        action = AnimeLibraryTabLambda22(scope, model, context, snackbarState)
                        composer.updateRememberedValue(action)
                    }
                    val onAction = action as (MangaLibraryItem) -> Unit
                    // When the shared flag is false the layout receives null instead of the action
                    // handler.
                    val onActionOrNull = if (sharedState.value as Boolean) onAction else null

                    // changed(state) compares the MutableState holder itself, not its value, so
                    // library updates alone do not rebuild this handler.
                    val globalSearchChanged = composer.changedInstance(navigator) or composer.changed(state)
                    var onGlobalSearch = composer.rememberedValue()
                    if (globalSearchChanged || onGlobalSearch === empty) {
                        onGlobalSearch = AnimeLibraryTabLambda99(navigator, state, 1)
                        composer.updateRememberedValue(onGlobalSearch)
                    }

                    val libraryPreferences: LibraryPreferences = model.libraryPreferences
                    // The trailing 0 is passed with the composer as the change flags, with no bits
                    // set.
                    MangaLibraryAuroraContent(
                        items,
                        selection,
                        selectedIds,
                        searchQuery,
                        hasActiveFilters,
                        libraryDisplayMode,
                        columnCount,
                        onClick as (MangaLibraryItem) -> Unit,
                        onSecondaryClick as (MangaLibraryItem) -> Unit,
                        toggleSelection as (MangaLibraryItem) -> Unit,
                        onLongClick as (MangaLibraryItem) -> Unit,
                        togglePinned as (MangaLibraryItem) -> Unit,
                        onActionOrNull,
                        onGlobalSearch as () -> Unit,
                        values,
                        libraryPreferences,
                        composer,
                        0,
                    )
                } else {
                    // Skipping leaves the page's previously composed content in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Field roles are reversed from the manga branch: the state comes from
                // stateOrModel and the model from modelOrState.
                val state = this.stateOrModel as NovelLibraryScreenModel.State
                val model = this.modelOrState as NovelLibraryScreenModel
                val callback = this.stateOrFunction as Function0<*>
                val launcher = this.stateOrLauncher as ManagedActivityResultLauncher<*, *>
                val page = p2 as Int
                val composer = p3 as GapComposer
                var dirty = p4 as Int
                // Same flag handling as the manga branch: the page index sets bit 0x10 or 0x20
                // when the caller left both unset.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(page)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    // Data comes from the snapshot captured at construction, so only the page
                    // index varies between calls on one instance.
                    val items = state.pages.getOrNull(page) ?: emptyList()
                    val selection = state.selection
                    val selectedIds = state.selectedIds
                    val searchQuery = state.searchQuery

                    val searchChanged = composer.changedInstance(model)
                    var search = composer.rememberedValue()
                    if (searchChanged || search === empty) {
                        search = model::search
                        composer.updateRememberedValue(search)
                    }

                    val toggleSelectionChanged = composer.changedInstance(model)
                    var toggleSelection = composer.rememberedValue()
                    if (toggleSelectionChanged || toggleSelection === empty) {
                        toggleSelection = model::toggleSelection
                        composer.updateRememberedValue(toggleSelection)
                    }

                    val togglePinnedChanged = composer.changedInstance(model)
                    var togglePinned = composer.rememberedValue()
                    if (togglePinnedChanged || togglePinned === empty) {
                        togglePinned = model::togglePinned
                        composer.updateRememberedValue(togglePinned)
                    }

                    val hasActiveFilters = state.hasActiveFilters

                    val settingsChanged = composer.changedInstance(model)
                    var showSettingsDialog = composer.rememberedValue()
                    if (settingsChanged || showSettingsDialog === empty) {
                        showSettingsDialog = model::showSettingsDialog
                        composer.updateRememberedValue(showSettingsDialog)
                    }

                    // The navigator is compared here too because the novel action handler captures
                    // it; snackbarState is captured but not compared.
                    val actionChanged = composer.changedInstance(scope) or composer.changedInstance(model) or
                        composer.changedInstance(navigator) or composer.changedInstance(context)
                    var action = composer.rememberedValue()
                    if (actionChanged || action === empty) {
                        action = AnimeLibraryTabLambda4(scope, navigator, snackbarState, context, model)
                        composer.updateRememberedValue(action)
                    }
                    val onAction = action as (NovelLibraryItem) -> Unit
                    val onActionOrNull = if (sharedState.value as Boolean) onAction else null

                    val libraryPreferences: LibraryPreferences = model.libraryPreferences
                    val sourceManager: NovelSourceManager = model.sourceManager
                    val downloadCache: NovelDownloadCache = model.downloadCache

                    // The novel click handler uses selector 3, with the same navigator-keyed
                    // rebuild as the manga one.
                    val onClickChanged = composer.changedInstance(navigator)
                    var onClick = composer.rememberedValue()
                    if (onClickChanged || onClick === empty) {
                        onClick = AnimeLibraryTabLambda76(navigator, 3)
                        composer.updateRememberedValue(onClick)
                    }

                    val longClickChanged = composer.changedInstance(model) or composer.changedInstance(feedback)
                    var onLongClick = composer.rememberedValue()
                    if (longClickChanged || onLongClick === empty) {
                        // Same long-click wrapper as the manga branch, but built with selector 5.
                        onLongClick = AnimeLibraryItemLambda1(5, model, feedback)
                        composer.updateRememberedValue(onLongClick)
                    }

                    // changed compares by equality rather than identity, so an equal callback
                    // keeps the remembered wrapper.
                    val firstCallbackChanged = composer.changed(callback)
                    var onFirstCallback = composer.rememberedValue()
                    if (firstCallbackChanged || onFirstCallback === empty) {
                        onFirstCallback = AnimeLibraryTabLambda90(callback, 0)
                        composer.updateRememberedValue(onFirstCallback)
                    }

                    // The same callback is wrapped a second time with selector 1 in its own slot,
                    // so both wrappers are rebuilt whenever the callback changes.
                    val secondCallbackChanged = composer.changed(callback)
                    var onSecondCallback = composer.rememberedValue()
                    if (secondCallbackChanged || onSecondCallback === empty) {
                        onSecondCallback = AnimeLibraryTabLambda90(callback, 1)
                        composer.updateRememberedValue(onSecondCallback)
                    }

                    // Rebuilt when the state snapshot is no longer equal to the remembered one,
                    // and also on a new scope, navigator or context instance.
                    val stateActionChanged = composer.changedInstance(scope) or composer.changed(state) or
                        composer.changedInstance(navigator) or composer.changedInstance(context)
                    var onStateAction = composer.rememberedValue()
                    if (stateActionChanged || onStateAction === empty) {
                        onStateAction = AnimeLibraryTabLambda86(scope, state, navigator, snackbarState, context, 1)
                        composer.updateRememberedValue(onStateAction)
                    }

                    val globalSearchChanged = composer.changedInstance(navigator) or composer.changed(state)
                    var onGlobalSearch = composer.rememberedValue()
                    if (globalSearchChanged || onGlobalSearch === empty) {
                        onGlobalSearch = AnimeLibraryTabLambda19(navigator, state)
                        composer.updateRememberedValue(onGlobalSearch)
                    }

                    // The wrapper is rebuilt only when the launcher instance changes.
                    val launchChanged = composer.changedInstance(launcher)
                    var onLaunch = composer.rememberedValue()
                    if (launchChanged || onLaunch === empty) {
                        onLaunch = AnimeLibraryTabLambda94(launcher, 0)
                        composer.updateRememberedValue(onLaunch)
                    }

                    NovelLibraryAuroraContent(
                        items,
                        selection,
                        selectedIds,
                        searchQuery,
                        search as (String) -> Unit,
                        onClick as (NovelLibraryItem) -> Unit,
                        toggleSelection as (NovelLibraryItem) -> Unit,
                        onLongClick as (NovelLibraryItem) -> Unit,
                        togglePinned as (NovelLibraryItem) -> Unit,
                        values,
                        hasActiveFilters,
                        showSettingsDialog as () -> Unit,
                        onFirstCallback as () -> Unit,
                        onSecondCallback as () -> Unit,
                        onStateAction as () -> Unit,
                        onGlobalSearch as () -> Unit,
                        onLaunch as () -> Unit,
                        onActionOrNull,
                        false,
                        libraryPreferences,
                        sourceManager,
                        downloadCache,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
