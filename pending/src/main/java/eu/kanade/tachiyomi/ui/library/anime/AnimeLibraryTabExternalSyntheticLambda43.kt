/*
 * Builds the paged library body for either the manga library or the novel library as a
 * four-argument function that receives the scaffold's inner padding, a composer and change flags.
 * Each constructor fills the shared fields with one branch's objects, and invoke casts them back
 * to those types, so what a field holds depends on which constructor ran. In both branches invoke
 * remembers a page-count provider, a pager state and a boolean flag, then starts two launched
 * effects that share that flag: one keyed on the current page and one on the initial page. It then
 * shows a horizontal pager whose page content receives the captured navigator, screen model,
 * state, padding and callbacks, while the novel branch shows a loading screen instead as long as
 * its screen model is null.
 */
package eu.kanade.tachiyomi.ui.library.anime

import _COROUTINE.CoroutineDebuggingKt
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.core.preference.PreferenceMutableState
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import tachiyomi.presentation.core.screens.LoadingScreenKt

class AnimeLibraryTabExternalSyntheticLambda43 : Function4<Any?, Any?, Any?, Any?, Any?> {
    // 0: manga tab content, 1: novel tab content
    val classId: Int
    /**
     * Page the pager opens on; it also keys the initial-page effect, so a new value restarts that
     * effect.
     */
    val initialPage: Int
    /**
     * In the manga branch this holds the MutableState of the manga state and the next field holds
     * the screen model; the novel branch swaps them, with a nullable screen model here and a plain
     * state object next.
     */
    val stateOrScreenModel: Any?
    val screenModelOrState: Any
    /**
     * Read on each composition to decide whether the user may swipe between pages; its value is
     * cast to Boolean.
     */
    val showCategoryTabs: State<*>
    val navigator: Navigator
    val haptic: PlatformHapticFeedback
    val scope: CoroutineScope
    val context: Context
    /**
     * The manga branch keeps two preference states in this field and the next one, and the novel
     * branch keeps a callback and an activity result launcher; both pairs only pass through to the
     * pager content.
     */
    val preferenceOrCallback: Any
    val preferenceOrLauncher: Any
    val snackbarHostState: SnackbarHostState
    /**
     * Not read here; it is handed to the page content unchanged.
     */
    val itemCount: State<*>

    /**
     * Manga variant: sets classId to 0, so invoke takes the first branch and casts the fields to
     * the manga types.
     */
    constructor(
        initialPage: Int,
        state: MutableState<*>,
        screenModel: MangaLibraryScreenModel,
        showCategoryTabs: MutableState<*>,
        navigator: Navigator,
        haptic: PlatformHapticFeedback,
        scope: CoroutineScope,
        context: Context,
        firstPreference: PreferenceMutableState<*>,
        secondPreference: PreferenceMutableState<*>,
        snackbarHostState: SnackbarHostState,
        itemCount: MutableState<*>
    ) {
        this.classId = 0
        this.initialPage = initialPage
        this.stateOrScreenModel = state
        this.screenModelOrState = screenModel
        this.showCategoryTabs = showCategoryTabs
        this.navigator = navigator
        this.haptic = haptic
        this.scope = scope
        this.context = context
        this.preferenceOrCallback = firstPreference
        this.preferenceOrLauncher = secondPreference
        this.snackbarHostState = snackbarHostState
        this.itemCount = itemCount
    }

    /**
     * Novel variant: the parameter order differs from the manga constructor, and the screen model
     * may be null until loaded.
     */
    constructor(
        screenModel: NovelLibraryScreenModel?,
        initialPage: Int,
        state: NovelLibraryScreenModel.State,
        showCategoryTabs: MutableState<*>,
        scope: CoroutineScope,
        navigator: Navigator,
        context: Context,
        haptic: PlatformHapticFeedback,
        callback: Function0<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        snackbarHostState: SnackbarHostState,
        itemCount: MutableState<*>
    ) {
        this.classId = 1
        this.stateOrScreenModel = screenModel
        this.initialPage = initialPage
        this.screenModelOrState = state
        this.showCategoryTabs = showCategoryTabs
        this.scope = scope
        this.navigator = navigator
        this.context = context
        this.haptic = haptic
        this.preferenceOrCallback = callback
        this.preferenceOrLauncher = launcher
        this.snackbarHostState = snackbarHostState
        this.itemCount = itemCount
    }

    /**
     * The first argument must be PaddingValues, the third the composer and the fourth the Int
     * change flags; a wrong type fails the casts with ClassCastException.
     */
    override fun invoke(innerPaddingArg: Any?, snackbarHostArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Sentinel that rememberedValue returns when a slot holds nothing yet, which marks the
        // first composition.
        val empty = Composer.Empty
        // Any classId other than 0 takes the novel branch, and both constructors set only 0 or 1.
        when (classId) {
            0 -> {
                val state = stateOrScreenModel as MutableState<*>
                val screenModel = screenModelOrState as MangaLibraryScreenModel
                val firstPreference = preferenceOrCallback as PreferenceMutableState<*>
                val secondPreference = preferenceOrLauncher as PreferenceMutableState<*>
                val innerPadding = innerPaddingArg as PaddingValues
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // If bits 1–2 of changed are zero, the padding's status is unknown, so it is
                // compared now and marked 4 when different or 2 when the same. For example,
                // changed 0 with equal padding gives dirty 2.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(innerPadding)) 4 else 2) else changed
                // The body runs unless the composer allows skipping. With dirty 2, dirty and 0x83
                // is 2, which is not 130, so the "may skip" condition is false.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x83) != 130)) {
                    // rememberedValue reads slots in call order, so the sequence of remember steps
                    // below must stay the same on every composition.
                    val stateChanged = composer.changed(state)
                    var pageCount = composer.rememberedValue()
                    if (stateChanged || pageCount === empty) {
                        // The page-count provider is rebuilt only on first composition or when
                        // state compares different from last time.
                        pageCount = AnimeLibraryTabExternalSyntheticLambda26(4, state)
                        composer.updateRememberedValue(pageCount)
                    }
                    // The pager state is remembered across compositions and starts at initialPage.
                    val pagerState = PagerStateKt.rememberPagerState(initialPage, pageCount as Function0<*>, composer, 0, 2)
                    var pageChangeFlag = composer.rememberedValue()
                    // Created once and never recreated; both effects below receive the same flag.
                    if (pageChangeFlag === empty) {
                        pageChangeFlag = mutableStateOf(false)
                        composer.updateRememberedValue(pageChangeFlag)
                    }
                    val pageChangeState = pageChangeFlag as MutableState<*>
                    // Reading currentPage here makes the page the effect key, so each page change
                    // cancels and relaunches the effect below.
                    val currentPage: Int = pagerState.currentPage
                    // Uses the non-short-circuit or so both comparisons run every time and the
                    // composer's slot reads stay in order.
                    val pageEffectChanged = composer.changedInstance(screenModel) or composer.changed(pagerState)
                    var onPageChanged = composer.rememberedValue()
                    if (pageEffectChanged || onPageChanged === empty) {
                        onPageChanged = AnimeLibraryTabContentMangaTab111(pageChangeState, screenModel, pagerState, null)
                        composer.updateRememberedValue(onPageChanged)
                    }
                    EffectsKt.LaunchedEffect(composer, currentPage, onPageChanged as Function2<*, *, *>)
                    // Keyed on initialPage alone, this effect runs on first composition and when
                    // initialPage changes, but not when the user swipes.
                    val initialPageKey: Int = initialPage
                    val initialEffectChanged = composer.changed(initialPage) or composer.changed(pagerState)
                    var onInitialPage = composer.rememberedValue()
                    if (initialEffectChanged || onInitialPage === empty) {
                        onInitialPage = AnimeLibraryTabContentMangaTab121(initialPage, pagerState, pageChangeState, null)
                        composer.updateRememberedValue(onInitialPage)
                    }
                    EffectsKt.LaunchedEffect(composer, initialPageKey, onInitialPage as Function2<*, *, *>)
                    val modifier = Modifier.fillMaxSize(1.0f)
                    // Swiping is allowed only when tabs are shown and there is more than one
                    // category. For example, true with 3 categories enables it, while true with 1
                    // category disables it.
                    val userScrollEnabled = showCategoryTabs.value as Boolean &&
                        (state.value as MangaLibraryScreenModel.State).categories.size > 1
                    // The page content is wrapped with rememberComposableLambda under a fixed key
                    // so the composer keeps one lambda instance across recompositions.
                    CoroutineDebuggingKt.HorizontalPager__8jOkeI(
                        0.0f,
                        0,
                        1572912,
                        16060,
                        null,
                        null,
                        null,
                        null,
                        null,
                        pagerState,
                        composer,
                        Expect_jvmKt.rememberComposableLambda(
                            -2100482144,
                            AnimeLibraryTabExternalSyntheticLambda46(
                                navigator,
                                screenModel,
                                haptic,
                                scope,
                                context,
                                state,
                                innerPadding,
                                firstPreference,
                                secondPreference,
                                snackbarHostState,
                                itemCount
                            ),
                            composer
                        ),
                        Alignment.Top,
                        modifier,
                        null,
                        null,
                        userScrollEnabled
                    )
                } else {
                    // Nothing relevant changed, so the previous output for this group is reused.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This screen model may be null, unlike the manga branch, where a screen model is
                // always passed.
                val screenModel = stateOrScreenModel as NovelLibraryScreenModel?
                val state = screenModelOrState as NovelLibraryScreenModel.State
                val callback = preferenceOrCallback as Function0<*>
                val launcher = preferenceOrLauncher as ManagedActivityResultLauncher<*, *>
                val innerPadding = innerPaddingArg as PaddingValues
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Same padding change check as the manga branch.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(innerPadding)) 4 else 2) else changed
                if (composer.shouldExecute(dirty and 1, (dirty and 0x83) != 130)) {
                    // Without a screen model, a loading screen inset by innerPadding is shown, and
                    // the function returns before any pager state or effect is remembered.
                    if (screenModel == null) {
                        // The loading and content paths use replace groups with different keys, so
                        // switching between them replaces the group's contents instead of mixing
                        // slots.
                        composer.startReplaceGroup(1280661880)
                        LoadingScreenKt.LoadingScreen(0, 0, composer, Modifier.padding(innerPadding))
                        composer.endReplaceGroup()
                        return Unit
                    }
                    // Empty group for the loaded path; it pairs with the loading group above so
                    // the two paths stay distinct.
                    composer.startReplaceGroup(595499762)
                    composer.endReplaceGroup()
                    // Here state is a plain state object rather than a MutableState, so a new
                    // state value rebuilds the page-count provider.
                    val stateChanged = composer.changed(state)
                    var pageCount = composer.rememberedValue()
                    if (stateChanged || pageCount === empty) {
                        pageCount = AnimeLibraryItemExternalSyntheticLambda0(state, 1)
                        composer.updateRememberedValue(pageCount)
                    }
                    // Same pager, flag and effect sequence as the manga branch, with the novel
                    // effect blocks.
                    val pagerState = PagerStateKt.rememberPagerState(initialPage, pageCount as Function0<*>, composer, 0, 2)
                    var pageChangeFlag = composer.rememberedValue()
                    if (pageChangeFlag === empty) {
                        pageChangeFlag = mutableStateOf(false)
                        composer.updateRememberedValue(pageChangeFlag)
                    }
                    val pageChangeState = pageChangeFlag as MutableState<*>
                    val currentPage: Int = pagerState.currentPage
                    val pageEffectChanged = composer.changedInstance(screenModel) or composer.changed(pagerState)
                    var onPageChanged = composer.rememberedValue()
                    if (pageEffectChanged || onPageChanged === empty) {
                        onPageChanged = AnimeLibraryTabContentNovelTab111(pageChangeState, screenModel, pagerState, null)
                        composer.updateRememberedValue(onPageChanged)
                    }
                    EffectsKt.LaunchedEffect(composer, currentPage, onPageChanged as Function2<*, *, *>)
                    val initialPageKey: Int = initialPage
                    val initialEffectChanged = composer.changed(initialPage) or composer.changed(pagerState)
                    var onInitialPage = composer.rememberedValue()
                    if (initialEffectChanged || onInitialPage === empty) {
                        onInitialPage = AnimeLibraryTabContentNovelTab121(initialPage, pagerState, pageChangeState, null)
                        composer.updateRememberedValue(onInitialPage)
                    }
                    EffectsKt.LaunchedEffect(composer, initialPageKey, onInitialPage as Function2<*, *, *>)
                    val modifier = Modifier.fillMaxSize(1.0f)
                    // Same swipe rule as the manga branch, but categories are read directly from
                    // the state object.
                    val userScrollEnabled = showCategoryTabs.value as Boolean && state.categories.size > 1
                    // Same pager arguments as the manga branch except the content key and the
                    // captured values, which here include the callback and launcher instead of
                    // preferences.
                    CoroutineDebuggingKt.HorizontalPager__8jOkeI(
                        0.0f,
                        0,
                        1572912,
                        16060,
                        null,
                        null,
                        null,
                        null,
                        null,
                        pagerState,
                        composer,
                        Expect_jvmKt.rememberComposableLambda(
                            -1665280472,
                            AnimeLibraryTabExternalSyntheticLambda46(
                                state,
                                screenModel,
                                scope,
                                navigator,
                                context,
                                haptic,
                                innerPadding,
                                callback,
                                launcher,
                                snackbarHostState,
                                itemCount
                            ),
                            composer
                        ),
                        Alignment.Top,
                        modifier,
                        null,
                        null,
                        userScrollEnabled
                    )
                } else {
                    // Skips recomposing when nothing changed, as in the manga branch.
                    composer.skipToGroupEnd()
                }
                // Both branches return Unit whether they composed, skipped or showed the loading
                // screen.
                return Unit
            }
        }
    }
}
