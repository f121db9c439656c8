/*
 * Draws one of three composable bodies from a single class: a dimmed full-size box that holds the
 * cover-only card content, or the source browse grid for anime or for manga. Each constructor
 * stores its arguments in shared slots whose meaning depends on classId, and invoke casts them
 * back to the types that branch expects. The first constructor always sets classId to 0, and the
 * second takes classId from the caller and fills the slots the same way for both browse branches.
 * In the browse branches, invoke gathers paging items, selection, column settings and display mode
 * from the screen model. It then remembers three callbacks keyed on their inputs and passes
 * everything to the matching content composable.
 */
package eu.kanade.presentation.library.novel

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.UriHandler
import androidx.paging.compose.LazyPagingItems
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.anime.BrowseAnimeSourceContent
import eu.kanade.presentation.browse.manga.BrowseSourceContent
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.source.MangaSource
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreenLambda16
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreenLambda24
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreenLambda25
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreenLambda15
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreenLambda25
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreenLambda32
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreenModel
import kotlinx.coroutines.CoroutineScope
import priverix.presentation.core.util.collectAsLazyPagingItems
import tachiyomi.domain.entries.novel.model.NovelCover
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.util.AppHaptics

/**
 * Shared body of three composable lambdas, chosen by [classId]:
 * 0 draws the cover-only card backdrop, 1 the anime browse content, 2 the manga browse content.
 */
@Suppress("UNCHECKED_CAST")
class NovelLibraryAuroraLambda15 : Function3<Any?, Any?, Any?, Any> {
    /**
     * Picks the branch in invoke: 0 is the cover backdrop, 1 is anime browse, and any other value
     * is manga browse, because the last branch is an else.
     */
    val classId: Int
    /**
     * Each slot holds a value of a different type in each branch, so a value stored by one
     * constructor must only be read by the branch it was built for, or the casts in invoke throw
     * ClassCastException.
     */
    val numberOrModel: Any?
    val firstCallbackOrSnackbarHostState: Any?
    val action: Function0<*>
    val secondCallbackOrUriHandler: Any?
    val coverOrSecondaryAction: Any?
    val painterOrNavigator: Any?
    val badgeStateOrScope: Any?
    val colorsOrHapticFeedback: Any?
    val hapticsOrSelectionState: Any?
    val mutableState: MutableState<*>

    /**
     * Builds the cover backdrop variant with classId fixed at 0; invoke later forwards the ten
     * stored values unchanged to NovelLibraryAuroraLambda19.
     */
    constructor(
        number: Int?,
        firstCallback: Function2<*, *, *>,
        cover: NovelCover,
        painter: BitmapPainter,
        badgeState: NovelLibraryBadgeState,
        secondCallback: Function2<*, *, *>,
        action: Function0<*>,
        colors: AuroraColors,
        haptics: AppHaptics,
        mutableState: MutableState<*>,
    ) {
        classId = 0
        numberOrModel = number
        firstCallbackOrSnackbarHostState = firstCallback
        coverOrSecondaryAction = cover
        painterOrNavigator = painter
        badgeStateOrScope = badgeState
        secondCallbackOrUriHandler = secondCallback
        this.action = action
        colorsOrHapticFeedback = colors
        hapticsOrSelectionState = haptics
        this.mutableState = mutableState
    }

    /**
     * p1 is the content padding, which only the browse branches read, p2 is the Composer and p3
     * holds the changed bit flags; every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // rememberedValue returns this sentinel when a slot has nothing stored yet, and the checks
        // below compare against it by identity to decide whether to build a callback.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val number = numberOrModel as Int?
                val firstCallback = firstCallbackOrSnackbarHostState as Function2<*, *, *>
                val cover = coverOrSecondaryAction as NovelCover
                val painter = painterOrNavigator as Painter
                val badgeState = badgeStateOrScope as NovelLibraryBadgeState
                val secondCallback = secondCallbackOrUriHandler as Function2<*, *, *>
                val colors = colorsOrHapticFeedback as AuroraColors
                val haptics = hapticsOrSelectionState as AppHaptics
                // This branch does not read p1, so the skip check below looks only at the flags
                // passed in.
                val composer = p2 as Composer
                val changed = p3 as Int
                // The body must run unless the masked flags equal exactly 16: changed = 16 gives
                // 16 and may skip, while changed = 17 gives 17 and runs.
                val shouldRun = (changed and 0x11) != 16
                val composer1 = composer as GapComposer
                // shouldExecute receives bit 0 of the flags together with the result above and
                // decides whether to draw or to skip.
                if (composer1.shouldExecute(changed and 1, shouldRun)) {
                    // Fills the whole area with black at 10% alpha behind the content; the inner
                    // lambda is remembered under a fixed key, so each recomposition reuses the
                    // same group.
                    BoxWithConstraints(
                        Modifier.fillMaxSize(1f).background(Color.Black.copy(alpha = 0.1f), RectangleShape),
                        null,
                        rememberComposableLambda(
                            -954972966,
                            NovelLibraryAuroraLambda19(
                                number, firstCallback, cover, painter,
                                badgeState, secondCallback, action, colors, haptics, mutableState,
                            ),
                            composer1,
                        ),
                        composer1,
                        3078,
                        6,
                    )
                } else {
                    // Skipping leaves the previously drawn content in place and reads none of the
                    // captured values.
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            // Anime browse: the slots hold the anime screen model, the snackbar host, the URI
            // handler, a secondary action, the navigator, a coroutine scope, the haptics, the
            // selection state and an int state.
            1 -> {
                val model = numberOrModel as BrowseAnimeSourceScreenModel
                val snackbarHostState = firstCallbackOrSnackbarHostState as SnackbarHostState
                val uriHandler = secondCallbackOrUriHandler as UriHandler
                val secondaryAction = coverOrSecondaryAction as Function0<Unit>
                val navigator = painterOrNavigator as Navigator
                val scope = badgeStateOrScope as CoroutineScope
                val hapticFeedback = colorsOrHapticFeedback as PlatformHapticFeedback
                val selectionState = hapticsOrSelectionState as State<*>
                val intState = mutableState as MutableIntState
                val contentPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1 and 2 of the flags are both clear, the caller gave no verdict on
                // contentPadding, so it is compared with the stored value here; 4 means changed
                // and 2 means the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as GapComposer).changed(contentPadding)) 4 else 2)
                }
                // The body must run unless the masked flags equal 18. Unchanged padding (2) plus
                // 16 gives 18, so the body may skip. Changed padding (4) plus 16 gives 20, and 20
                // and 0x13 = 16, so it runs.
                val shouldRun = (changed and 0x13) != 18
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, shouldRun)) {
                    val source: AnimeSource = model.source
                    val items: LazyPagingItems<*> = collectAsLazyPagingItems(model.animePagerFlowFlow, composer1)
                    // Reading the state's value during composition ties this body to that state,
                    // so a new selection recomposes the grid; the value is cast to a Set.
                    val selection = selectionState.value as Set<*>
                    // The configuration is read through LocalConfiguration, so a rotation
                    // recomposes this body and recomputes both the grid cells and the column
                    // count.
                    val columnsPreference: GridCells =
                        model.getColumnsPreference((composer1.consume(LocalConfiguration) as Configuration).orientation)
                    val orientation = (composer1.consume(LocalConfiguration) as Configuration).orientation
                    val libraryPreferences: LibraryPreferences = model.libraryPreferences
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape reads the
                    // landscape anime column key and every other orientation reads the portrait
                    // key; the stored value is read as a Number and narrowed to Int.
                    val columns = (
                        (
                            if (orientation == 2) {
                                libraryPreferences.preferenceStore.getInt(3, "pref_animelib_columns_landscape_key")
                            } else {
                                libraryPreferences.preferenceStore.getInt(3, "pref_animelib_columns_portrait_key")
                            }
                            ).get() as Number
                        ).toInt()
                    // The int state is read on each composition, so a change to it recomposes the
                    // content.
                    val intValue = intState.intValue
                    val displayMode: LibraryDisplayMode = model.displayMode
                    // The three remembered callbacks below use consecutive slots and are read in
                    // this fixed order. Each one is rebuilt only when one of its inputs changes
                    // identity or its slot is still empty, so reordering them would hand back the
                    // wrong stored object.
                    val handlerChanged = composer1.changedInstance(uriHandler)
                    var rememberedOpenUri = composer1.rememberedValue()
                    if (handlerChanged || rememberedOpenUri === empty) {
                        rememberedOpenUri = BrowseAnimeSourceScreenLambda16(uriHandler, 1)
                        composer1.updateRememberedValue(rememberedOpenUri)
                    }
                    val onOpenUri = rememberedOpenUri as Function0<Unit>
                    val navigatorChanged = composer1.changedInstance(navigator)
                    var rememberedNavigate = composer1.rememberedValue()
                    if (navigatorChanged || rememberedNavigate === empty) {
                        rememberedNavigate = BrowseAnimeSourceScreenLambda24(navigator, 0)
                        composer1.updateRememberedValue(rememberedNavigate)
                    }
                    val onNavigate = rememberedNavigate as Function1<*, *>
                    // The non-short-circuit or runs all three changedInstance calls every time,
                    // which keeps the composer's slot reads in step even when the first input has
                    // already changed.
                    val hapticInputsChanged = composer1.changedInstance(scope) or composer1.changedInstance(model) or
                        composer1.changedInstance(hapticFeedback)
                    var rememberedHapticAction = composer1.rememberedValue()
                    if (hapticInputsChanged || rememberedHapticAction === empty) {
                        rememberedHapticAction = BrowseAnimeSourceScreenLambda25(scope, model, hapticFeedback)
                        composer1.updateRememberedValue(rememberedHapticAction)
                    }
                    val hapticAction = rememberedHapticAction as Function1<*, *>
                    // The final flags combine a fixed base with bits 1 to 3 of changed shifted up
                    // by 24; for example, a padding result of 4 becomes 0x4000000, so the padding
                    // change result reaches the content.
                    BrowseAnimeSourceContent(
                        source, items, selection, columnsPreference,
                        columns, intValue, displayMode, snackbarHostState, contentPadding, action, onOpenUri,
                        secondaryAction, onNavigate, hapticAction, composer1,
                        0xc00040 or ((changed shl 24) and 0xe000000), 0,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Manga browse follows the anime branch step for step but reads the manga model,
                // its pager flow, the library column keys and the manga callback classes, so a
                // change to one branch usually needs the same change in the other.
                val model = numberOrModel as BrowseMangaSourceScreenModel
                val snackbarHostState = firstCallbackOrSnackbarHostState as SnackbarHostState
                val uriHandler = secondCallbackOrUriHandler as UriHandler
                val secondaryAction = coverOrSecondaryAction as Function0<Unit>
                val navigator = painterOrNavigator as Navigator
                val scope = badgeStateOrScope as CoroutineScope
                val hapticFeedback = colorsOrHapticFeedback as PlatformHapticFeedback
                val selectionState = hapticsOrSelectionState as State<*>
                val intState = mutableState as MutableIntState
                val contentPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // This is the same padding check as in the anime branch, and it runs only when the
                // caller left bits 1 and 2 clear.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as GapComposer).changed(contentPadding)) 4 else 2)
                }
                val shouldRun = (changed and 0x13) != 18
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, shouldRun)) {
                    val source: MangaSource = model.source
                    val items: LazyPagingItems<*> = collectAsLazyPagingItems(model.mangaPagerFlowFlow, composer1)
                    val selection = selectionState.value as Set<*>
                    val columnsPreference: GridCells =
                        model.getColumnsPreference((composer1.consume(LocalConfiguration) as Configuration).orientation)
                    val orientation = (composer1.consume(LocalConfiguration) as Configuration).orientation
                    val libraryPreferences: LibraryPreferences = model.libraryPreferences
                    val columns = (
                        (
                            if (orientation == 2) {
                                // These are the general library column keys, whereas the anime
                                // branch uses the anime library keys.
                                libraryPreferences.preferenceStore.getInt(3, "pref_library_columns_landscape_key")
                            } else {
                                libraryPreferences.preferenceStore.getInt(3, "pref_library_columns_portrait_key")
                            }
                            ).get() as Number
                        ).toInt()
                    val intValue = intState.intValue
                    val displayMode: LibraryDisplayMode = model.displayMode
                    val handlerChanged = composer1.changedInstance(uriHandler)
                    var rememberedOpenUri = composer1.rememberedValue()
                    if (handlerChanged || rememberedOpenUri === empty) {
                        rememberedOpenUri = BrowseMangaSourceScreenLambda15(uriHandler, 1)
                        composer1.updateRememberedValue(rememberedOpenUri)
                    }
                    val onOpenUri = rememberedOpenUri as Function0<Unit>
                    val navigatorChanged = composer1.changedInstance(navigator)
                    var rememberedNavigate = composer1.rememberedValue()
                    if (navigatorChanged || rememberedNavigate === empty) {
                        // The int argument here is 2, while the anime branch passes 0 to its
                        // navigation callback, so the two constructions cannot be swapped when
                        // code is copied between branches.
                        rememberedNavigate = BrowseMangaSourceScreenLambda25(navigator, 2)
                        composer1.updateRememberedValue(rememberedNavigate)
                    }
                    val onNavigate = rememberedNavigate as Function1<*, *>
                    val hapticInputsChanged = composer1.changedInstance(scope) or composer1.changedInstance(model) or
                        composer1.changedInstance(hapticFeedback)
                    var rememberedHapticAction = composer1.rememberedValue()
                    if (hapticInputsChanged || rememberedHapticAction === empty) {
                        rememberedHapticAction = BrowseMangaSourceScreenLambda32(scope, model, hapticFeedback)
                        composer1.updateRememberedValue(rememberedHapticAction)
                    }
                    val hapticAction = rememberedHapticAction as Function1<*, *>
                    BrowseSourceContent(
                        source, items, selection, columnsPreference,
                        columns, intValue, displayMode, snackbarHostState, contentPadding, action, onOpenUri,
                        secondaryAction, onNavigate, hapticAction, composer1,
                        0xc00040 or ((changed shl 24) and 0xe000000), 0,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Builds either browse variant with classId taken from the caller. Any value other than 1 is
     * drawn as manga, so an anime model must come with 1, or the cast to
     * BrowseMangaSourceScreenModel fails.
     */
    constructor(
        model: StateScreenModel<*>,
        snackbarHostState: SnackbarHostState,
        action: Function0<*>,
        uriHandler: UriHandler,
        secondaryAction: Function0<*>,
        navigator: Navigator,
        scope: CoroutineScope,
        hapticFeedback: PlatformHapticFeedback,
        selectionState: MutableState<*>,
        intState: MutableIntState,
        classId: Int,
    ) {
        // The slot order matches the casts in the browse branches: the model goes into
        // numberOrModel, the navigator into painterOrNavigator, the scope into badgeStateOrScope,
        // and so on.
        this.classId = classId
        numberOrModel = model
        firstCallbackOrSnackbarHostState = snackbarHostState
        this.action = action
        secondCallbackOrUriHandler = uriHandler
        coverOrSecondaryAction = secondaryAction
        painterOrNavigator = navigator
        badgeStateOrScope = scope
        colorsOrHapticFeedback = hapticFeedback
        hapticsOrSelectionState = selectionState
        mutableState = intState
    }
}
