/*
 * Lays out the body of an Aurora tabbed screen inside a box. A full-size column holds optional
 * status-bar spacing, an optional title header with search, a top-content slot, an optional tab
 * row, and a horizontal pager, and a snackbar host is drawn over the column at the bottom centre.
 * Each layout node is emitted directly on the composer through the same create-or-reuse sequence.
 * Every group or node that is started is ended in reverse order. Header, content and tab row share
 * one maxWidth modifier, and the pager's pages come from
 * TabbedScreenAuroraKtExternalSyntheticLambda12.
 */
package eu.kanade.presentation.components

import _COROUTINE.CoroutineDebuggingKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveLayoutKt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import tachiyomi.presentation.core.i18n.LocalizeKt

/* synthetic */ class TabbedScreenAuroraKtExternalSyntheticLambda7(
    @JvmField val snackbarHostState: SnackbarHostState,
    @JvmField val applyStatusBarPadding: Boolean,
    @JvmField val hideHeader: Boolean,
    @JvmField val titleRes: StringResource?,
    @JvmField val maxWidth: Int?,
    @JvmField val showTabRow: Boolean,
    @JvmField val tabs: ImmutableList<*>,
    @JvmField val selectedIndex: Int,
    @JvmField val onTabSelected: Function1<*, *>,
    headerHeight: Float,
    headerOffset: Float,
    @JvmField val coroutineScope: CoroutineScope,
    collapsedState: State<*>,
    @JvmField val searchEnabled: Boolean,
    @JvmField val searchQuery: String?,
    @JvmField val onChangeSearchQuery: Function1<*, *>,
    @JvmField val headerPadding: Float,
    @JvmField val topContent: Function2<Any?, Any?, *>,
    @JvmField val scrollableTabs: Boolean,
    @JvmField val compactTabs: Boolean,
    offsetState: MutableFloatState,
    @JvmField val contentPadding: PaddingValuesImpl,
    @JvmField val userScrollDisabled: Boolean,
    @JvmField val pagerState: PagerState,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The arguments are the enclosing box scope, the composer and a changed-flag word. The box
     * scope is needed at the end to align the snackbar host.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scopeArg as BoxScope
        val composer = composerArg as Composer
        var changed = changedArg as Int
        // When bits 1 and 2 of changed are both clear, the composer is asked whether boxScope
        // differs from the last composition. It ors in 4 if it differs and 2 if it is the same.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as GapComposer).changed(boxScope)) 4 else 2
        }
        // Skipping is possible only when changed and 0x13 equals 18. Changed 18 masks to 18 and
        // may skip, while 20 masks to 16 and 2 masks to 2, and both force the body to run.
        val shouldRun = (changed and 0x13) != 18
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
            val companion = Modifier
            val columnModifier = SizeKt.fillMaxSize(companion, 1.0f)
            val top = Arrangement.Top
            val start = Alignment.Start
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, gapComposer, 0)
            val keyHash = gapComposer.compositeKeyHashCode.hashCode()
            val locals = gapComposer.currentCompositionLocalScope()
            val materializedColumn = ZIndexModifierKt.materializeModifier(gapComposer, columnModifier)
            val constructor = ComposeUiNode.Constructor
            // This emits the outer column node. A new node is created while the composer is
            // inserting, otherwise the existing node is reused. Measure policy, composition
            // locals, key hash and modifier are then applied to it in that order, and the same
            // sequence repeats for every node below.
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, locals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater.set_impl(gapComposer, keyHash, setKeyHash)
            val applyOnDeactivated = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
            Updater.reconcile_impl(gapComposer, applyOnDeactivated)
            val setModifier = ComposeUiNode.SetModifier
            Updater.set_impl(gapComposer, materializedColumn, setModifier)
            // Both branches open a replace group with its own key, even the empty one. Toggling
            // applyStatusBarPadding therefore swaps one group for another instead of shifting the
            // slots of everything after it.
            if (applyStatusBarPadding) {
                gapComposer.startReplaceGroup(-798376965)
                // A status-bar inset spacer is followed by a fixed 5 dp gap.
                OffsetKt.Spacer(gapComposer, OffsetKt.statusBarsPadding(companion))
                OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 5.0f))
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-798246269)
                gapComposer.end(false)
            }
            val hideHeader = hideHeader
            val maxWidth = maxWidth
            val tabs = tabs
            val selectedIndex = selectedIndex
            val topStart = Alignment.TopStart
            val titleRes = titleRes
            // The header exists only when it is not hidden and a title resource is given. A null
            // titleRes drops the header even when hideHeader is false.
            if (!hideHeader && titleRes != null) {
                gapComposer.startReplaceGroup(-798153517)
                // The same auroraCenteredMaxWidth over a full-width modifier, with the same
                // maxWidth, is used for the header, the content column and the tab row.
                val headerModifier = AuroraAdaptiveLayoutKt.auroraCenteredMaxWidth(
                    SizeKt.fillMaxWidth(companion, 1.0f),
                    maxWidth,
                )
                val headerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                val headerKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val headerLocals = gapComposer.currentCompositionLocalScope()
                val materializedHeader = ZIndexModifierKt.materializeModifier(gapComposer, headerModifier)
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(constructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, headerPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, headerLocals, setLocals)
                Updater.set_impl(gapComposer, headerKeyHash, setKeyHash)
                Updater.reconcile_impl(gapComposer, applyOnDeactivated)
                Updater.set_impl(gapComposer, materializedHeader, setModifier)
                val title = LocalizeKt.stringResource(titleRes, gapComposer)
                // A null searchQuery is shown as an empty string: null becomes "" while "abc"
                // passes through unchanged.
                var query = searchQuery
                if (query == null) {
                    query = ""
                }
                val onChange = onChangeSearchQuery
                // Three remembered callbacks are all keyed on onChangeSearchQuery, and each is
                // rebuilt when that function changes or when its slot is still empty.
                // rememberedValue reads slots in sequence, so these three blocks must stay in this
                // order.
                val openChanged = gapComposer.changed(onChange)
                var openRemembered = gapComposer.rememberedValue()
                val empty = Composer.Empty
                if (openChanged || openRemembered === empty) {
                    // Variant 3 of AppBarKtExternalSyntheticLambda7 wrapping onChange is what the
                    // header receives as onOpenSearch.
                    openRemembered = AppBarKtExternalSyntheticLambda7(3, onChange)
                    gapComposer.updateRememberedValue(openRemembered)
                }
                val onOpenSearch = openRemembered as Function0<*>
                val closeChanged = gapComposer.changed(onChange)
                var closeRemembered = gapComposer.rememberedValue()
                if (closeChanged || closeRemembered === empty) {
                    // Variant 2 of the same class, over the same onChange, becomes onCloseSearch.
                    closeRemembered = AppBarKtExternalSyntheticLambda7(2, onChange)
                    gapComposer.updateRememberedValue(closeRemembered)
                }
                val onCloseSearch = closeRemembered as Function0<*>
                val queryChanged = gapComposer.changed(onChange)
                var queryRemembered = gapComposer.rememberedValue()
                if (queryChanged || queryRemembered === empty) {
                    // onSearchQueryChange is an AppBarKtExternalSyntheticLambda27 over onChange
                    // with variant 3.
                    queryRemembered = AppBarKtExternalSyntheticLambda27(onChange, 3)
                    gapComposer.updateRememberedValue(queryRemembered)
                }
                val onSearchQueryChange = queryRemembered as Function1<*, *>
                // getOrNull keeps an out-of-range selectedIndex from throwing. With three tabs,
                // index 5 gives null, and the header then gets no navigateUp.
                val selectedTab = tabs.getOrNull(selectedIndex) as TabContent?
                val navigateUp = selectedTab?.navigateUp
                TabbedScreenAuroraKt.AuroraTabHeader_fwlkeO0(
                    title, searchEnabled, query, onOpenSearch, onCloseSearch, onSearchQueryChange, tabs,
                    selectedIndex, navigateUp, headerPadding, gapComposer, 2097152,
                )
                // This closes the header box node first and then its replace group, mirroring the
                // order they were opened.
                gapComposer.end(true)
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-797061821)
                gapComposer.end(false)
            }
            // The content column holds only the caller's topContent slot and uses the same
            // width-limiting modifier as the header.
            val contentModifier = AuroraAdaptiveLayoutKt.auroraCenteredMaxWidth(
                SizeKt.fillMaxWidth(companion, 1.0f),
                maxWidth,
            )
            val contentPolicy = ColumnKt.columnMeasurePolicy(top, start, gapComposer, 0)
            val contentKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val contentLocals = gapComposer.currentCompositionLocalScope()
            val materializedContent = ZIndexModifierKt.materializeModifier(gapComposer, contentModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, contentPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, contentLocals, setLocals)
            Updater.set_impl(gapComposer, contentKeyHash, setKeyHash)
            Updater.reconcile_impl(gapComposer, applyOnDeactivated)
            Updater.set_impl(gapComposer, materializedContent, setModifier)
            // topContent is invoked with flags 0, so it receives no change information from this
            // scope.
            topContent.invoke(gapComposer, 0)
            gapComposer.end(true)
            val showTabRow = showTabRow
            val onTabSelected = onTabSelected
            // When shown, the tab row sits below a 6 dp gap inside its own box. AuroraTabRow gets
            // the captured onTabSelected together with the scrollableTabs and compactTabs
            // settings.
            if (showTabRow) {
                gapComposer.startReplaceGroup(-796759013)
                OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 6.0f))
                val tabRowModifier = AuroraAdaptiveLayoutKt.auroraCenteredMaxWidth(
                    SizeKt.fillMaxWidth(companion, 1.0f),
                    maxWidth,
                )
                val tabRowPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                val tabRowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val tabRowLocals = gapComposer.currentCompositionLocalScope()
                val materializedTabRow = ZIndexModifierKt.materializeModifier(gapComposer, tabRowModifier)
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(constructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, tabRowPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, tabRowLocals, setLocals)
                Updater.set_impl(gapComposer, tabRowKeyHash, setKeyHash)
                Updater.reconcile_impl(gapComposer, applyOnDeactivated)
                Updater.set_impl(gapComposer, materializedTabRow, setModifier)
                TabbedScreenAuroraKt.AuroraTabRow(
                    tabs, selectedIndex, onTabSelected, scrollableTabs, compactTabs, gapComposer, 8, 0,
                )
                gapComposer.end(true)
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-796197789)
                gapComposer.end(false)
            }
            // The pager box is wrapped in a group that is always entered. The box fills whatever
            // space the column gives it.
            gapComposer.startReplaceGroup(-792888198)
            val pagerBoxModifier = SizeKt.fillMaxSize(companion, 1.0f)
            val pagerBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val pagerBoxKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val pagerBoxLocals = gapComposer.currentCompositionLocalScope()
            val materializedPagerBox = ZIndexModifierKt.materializeModifier(gapComposer, pagerBoxModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, pagerBoxPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, pagerBoxLocals, setLocals)
            Updater.set_impl(gapComposer, pagerBoxKeyHash, setKeyHash)
            Updater.reconcile_impl(gapComposer, applyOnDeactivated)
            Updater.set_impl(gapComposer, materializedPagerBox, setModifier)
            val pagerModifier = SizeKt.fillMaxSize(companion, 1.0f)
            // Swiping between pages is allowed only when userScrollDisabled is false. The pager
            // reads and updates the captured pagerState.
            val userScrollEnabled = !userScrollDisabled
            val pagerState = pagerState
            val snackbarHostState = snackbarHostState
            // Page content is held by rememberComposableLambda under a fixed key, so one lambda
            // object is kept across recompositions. It captures tabs, pagerState, onTabSelected,
            // maxWidth, contentPadding and snackbarHostState.
            val pageContent = Expect_jvmKt.rememberComposableLambda(
                -1081483069,
                TabbedScreenAuroraKtExternalSyntheticLambda12(
                    tabs, pagerState, onTabSelected, maxWidth, contentPadding, snackbarHostState,
                ),
                gapComposer,
            )
            CoroutineDebuggingKt.HorizontalPager__8jOkeI(
                0.0f, 0, 1572912, 16060, null, null, null, null, null, pagerState,
                gapComposer, pageContent, Alignment.Top, pagerModifier, null, null, userScrollEnabled,
            )
            // These ends close the pager box node, then the always-entered group, then the outer
            // column node, in reverse order of opening. The snackbar host must follow them so that
            // it is a child of the box, not of the column.
            gapComposer.end(true)
            gapComposer.end(false)
            gapComposer.end(true)
            // Aligned to the bottom centre of the enclosing box, the snackbar host is placed after
            // the full-size column, so it is laid out on top of it.
            CardKt.SnackbarHost(
                snackbarHostState,
                boxScope.align(companion, Alignment.BottomCenter),
                null,
                gapComposer,
                6,
                4,
            )
        } else {
            // When the body is skipped, the whole previously composed layout is kept.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
