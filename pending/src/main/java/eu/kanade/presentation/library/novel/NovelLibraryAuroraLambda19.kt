/*
 * Renders one of four composable bodies, chosen by classId: a cover card overlay for the novel
 * library, the body of the library update error screen, and the bottom button row of the manga or
 * novel migration dialog. Each constructor stores its arguments in the shared untyped fields in
 * its own layout. The matching branch of invoke casts them back, so a constructor and its branch
 * must agree on which field holds which value. invoke receives a layout scope, a GapComposer and a
 * changed bitmask, and each branch uses shouldExecute to decide whether to emit content or skip to
 * the group end. Each branch opens and closes its replace groups and nodes in matched pairs, and
 * reads its remembered click handlers in a fixed order on every pass.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.`MarqueeSpacing$Companion$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.unit.LayoutDirection
import cafe.adriel.voyager.core.model.StateScreenModel
import coil3.compose.AsyncImageKt
import eu.kanade.presentation.components.AuroraCardOverlaySizingKt
import eu.kanade.presentation.components.AuroraCoverPlaceholdersKt
import eu.kanade.presentation.entries.components.aurora.AuroraPosterImageFiltersKt
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreenKt
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.browse.manga.migration.search.`ComposableSingletons$MigrateMangaDialogKt`
import eu.kanade.tachiyomi.ui.browse.manga.migration.search.MigrateMangaDialogLambda6
import eu.kanade.tachiyomi.ui.browse.manga.migration.search.MigrateMangaDialogScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.`ComposableSingletons$MigrateNovelDialogKt`
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelDialogLambda6
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelDialogScreenModel
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import eu.kanade.tachiyomi.ui.player.controls.components.SeekBarLambda0
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelCover
import tachiyomi.presentation.core.components.BadgesKt
import tachiyomi.presentation.core.util.AppHaptics

// Shared body of several composable lambdas; classId selects which one runs.
class NovelLibraryAuroraLambda19 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke: 0 is the cover card overlay, 1 is the update error body, 2 is
     * the manga migration buttons, and any other value is the novel migration buttons.
     */
    @JvmField val classId: Int
    /**
     * field0 through field9 are untyped slots whose content depends on classId. invoke must cast
     * each slot to the type its own constructor wrote there, or the cast throws
     * ClassCastException.
     */
    @JvmField val field0: Any?
    @JvmField val field1: Any?
    @JvmField val field2: Any?
    @JvmField val field3: Any?
    @JvmField val field4: Any?
    @JvmField val field5: Any?
    @JvmField val field7: Function<*>?
    @JvmField val field8: Any?
    @JvmField val field9: Any?

    constructor(
        columns: Int?,
        coverContent: Function2<*, *, *>?,
        cover: NovelCover?,
        placeholderPainter: Painter?,
        badgeState: NovelLibraryBadgeState,
        topEndContent: Function2<*, *, *>?,
        onActionClick: Function0<*>?,
        auroraColors: AuroraColors,
        haptics: AppHaptics,
        mutableState: MutableState<*>,
    ) {
        // Cover card layout with classId fixed at 0. coverContent, topEndContent and onActionClick
        // are stored as nullable functions, and invoke tests each one before drawing its part of
        // the card.
        classId = 0
        field0 = columns
        field1 = coverContent
        field2 = cover
        field3 = placeholderPainter
        field4 = badgeState
        field5 = topEndContent
        field7 = onActionClick
        field8 = auroraColors
        field9 = haptics
    }

    /**
     * Update error layout with classId fixed at 1. The slot order differs from the other
     * constructors: innerPadding goes to field5 and navigateToMoreSettings to field1, which
     * matches the casts in branch 1 of invoke.
     */
    constructor(
        it: LibraryUpdateErrorScreenState,
        innerPadding: PaddingValues,
        layoutDirection: LayoutDirection,
        uiStyle: SettingsUiStyle,
        pagerState: DefaultPagerState,
        callModifier: Function1<*, *>,
        callView: Function1<*, *>,
        refreshLoadErrors: Function1<*, *>,
        navigateToMoreSettings: Function2<*, *, *>,
    ) {
        classId = 1
        field0 = it
        field5 = innerPadding
        field2 = layoutDirection
        field3 = uiStyle
        field4 = pagerState
        field7 = callModifier
        field8 = callView
        field9 = refreshLoadErrors
        field1 = navigateToMoreSettings
    }

    /**
     * Migration dialog layout shared by the manga and novel dialogs. classId comes from the
     * caller. invoke casts screenModel, oldEntry and newEntry to manga types for 2 and to novel
     * types for any other value.
     */
    constructor(
        action: Function0<*>,
        onFinished: Function0<*>,
        scope: CoroutineScope,
        screenModel: StateScreenModel<*>,
        oldEntry: Serializable?,
        newEntry: Serializable?,
        trackingResult: List<*>,
        migrationConfig: Function0<*>,
        searchResult: SnapshotStateList<*>,
        classId: Int,
    ) {
        this.classId = classId
        field7 = action
        field0 = onFinished
        field1 = scope
        field5 = screenModel
        field2 = oldEntry
        field3 = newEntry
        field4 = trackingResult
        field8 = migrationConfig
        field9 = searchResult
    }

    /**
     * p1 is the layout scope, p2 is the GapComposer and p3 is the changed bitmask. Every branch
     * emits or skips its content and then returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These three values are read once and shared by all branches. TopStart anchors the badges
        // and the error box, Empty is the sentinel for a remembered slot that has not been filled,
        // and the Modifier companion starts every modifier chain.
        val topStart = `Alignment$Companion`.TopStart
        val empty = `Composer$Companion`.Empty
        val modifier = `Modifier$Companion`.`$$INSTANCE`
        when (classId) {
            0 -> {
                val columns = field0 as Int?
                val coverContent = field1 as Function2<Any?, Any?, Any?>?
                val cover = field2 as NovelCover?
                val placeholderPainter = field3 as Painter?
                val badgeState = field4 as NovelLibraryBadgeState
                val topEndContent = field5 as Function2<Any?, Any?, Any?>?
                val onActionClick = field7 as Function0<*>?
                val auroraColors = field8 as AuroraColors
                // The scope is cast to BoxWithConstraintsScope here and to
                // BoxWithConstraintsScopeImpl below, where its measured maximum width is read.
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // If the caller left the two low bits for the scope unset, the composer is asked
                // whether the scope changed, and 4 (changed) or 2 (same) is folded in. Example: p3
                // = 0 with an unchanged scope gives changed = 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // shouldExecute receives the low bit and whether the masked bits differ from 18.
                // Tracing changed = 2: 2 and 0x13 is 2, which is not 18, so the second argument is
                // true. With changed = 18 it is false, and the composer may skip the whole
                // overlay.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The overlay spec comes from the column count and the box's current maximum
                    // width, so it follows constraint changes. Its buttonSizeDp sizes the action
                    // button, and the same spec is passed to the button's icon lambda.
                    val spec = AuroraCardOverlaySizingKt.resolveAuroraCardOverlaySpec(
                        columns,
                        (scope as BoxWithConstraintsScopeImpl).getMaxWidth_D9Ej5fM(),
                    )
                    // A caller-supplied coverContent replaces the default image entirely and is
                    // invoked with changed flags of 0.
                    if (coverContent != null) {
                        composer.startReplaceGroup(263941371)
                        coverContent.invoke(composer, 0)
                        composer.end(false)
                    } else {
                        // Each side of this if opens a replace group with its own key. Switching
                        // between the custom and default cover therefore drops the old group's
                        // slots rather than reusing them for different calls.
                        composer.startReplaceGroup(264023893)
                        // The image model is resolved from the NovelCover, which may be null. The
                        // color filter is remembered in composition, so it is not rebuilt on every
                        // pass.
                        val coverModel = AuroraCoverPlaceholdersKt.resolveAuroraCoverModelCandidate(cover)
                        val colorFilter = AuroraPosterImageFiltersKt.rememberAuroraPosterColorFilter(composer)
                        // The image fills the box and is clipped to 12 dp rounded corners.
                        // placeholderPainter is passed in two painter positions, so both of those
                        // states show the same painter.
                        AsyncImageKt.AsyncImage_x1rPTaM(
                            coverModel,
                            null,
                            BlurKt.clip(
                                SizeKt.fillMaxSize(modifier, 1.0f),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f),
                            ),
                            null,
                            placeholderPainter,
                            placeholderPainter,
                            colorFilter,
                            composer,
                            294960,
                            6,
                            27592,
                        )
                        // end(false) closes the replace group opened above. Every start must be
                        // matched before the next sibling group opens.
                        composer.end(false)
                    }
                    // BoxScopeInstance provides align for the three corner placements below:
                    // badges at top start, extra content at top end, action button at bottom end.
                    val boxScope = BoxScopeInstance.INSTANCE
                    // Badges are drawn only if the entry is downloaded or has an unread count or
                    // language. When all three are absent, an empty keyed group is still emitted,
                    // so each case keeps a group of its own.
                    if (!badgeState.showDownloaded && badgeState.unreadCount == null && badgeState.language == null) {
                        composer.startReplaceGroup(265852552)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(264598447)
                        // The badge group sits in the top start corner, inset 6 dp. Its content is
                        // a remembered lambda built from badgeState and the Aurora colors.
                        BadgesKt.BadgeGroup(
                            OffsetKt.padding_3ABfNKs(boxScope.align(modifier, topStart), 6.0f),
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                -957355435,
                                NovelLibraryAuroraLambda20(0, badgeState, auroraColors),
                                composer,
                            ),
                            composer,
                            384,
                            2,
                        )
                        composer.end(false)
                    }
                    // With no topEndContent, only an empty group is emitted. Otherwise a column is
                    // built in place in the top end corner.
                    if (topEndContent == null) {
                        composer.startReplaceGroup(267620296)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(265984240)
                        // The column is inset 6 dp from the top end corner. Its children are
                        // spaced 4 dp apart and aligned to the end edge.
                        val columnModifier = OffsetKt.padding_3ABfNKs(
                            boxScope.align(modifier, `Alignment$Companion`.TopEnd),
                            6.0f,
                        )
                        val measurePolicy = ColumnKt.columnMeasurePolicy(
                            `Arrangement$SpacedAligned`(4.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                            `Alignment$Companion`.End,
                            composer,
                            54,
                        )
                        // The node needs the composite key hash, the current composition locals
                        // and the materialized modifier, and all three are read before the node is
                        // started.
                        val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                        val nodeFactory = `ComposeUiNode$Companion`.Constructor
                        // On first composition (inserting) a new layout node is created, and on
                        // recomposition the existing node is reused. The set_impl calls then push
                        // the measure policy, locals, key hash and modifier into that node.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, compositeKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                        if (topEndContent == null) {
                            composer.startReplaceGroup(1728267720)
                        } else {
                            composer.startReplaceGroup(1579771225)
                            topEndContent.invoke(composer, 0)
                        }
                        // Groups close in reverse of opening: the content group, an empty trailing
                        // group, the node itself with end(true), then the outer replace group.
                        // Dropping or reordering any of these leaves the composer's groups
                        // unbalanced.
                        composer.end(false)
                        composer.startReplaceGroup(1729609649)
                        composer.end(false)
                        composer.end(true)
                        composer.end(false)
                    }
                    // The action button is emitted only when a click handler was supplied.
                    if (onActionClick != null) {
                        composer.startReplaceGroup(267694696)
                        // The button sits in the bottom end corner, inset 6 dp and sized from
                        // spec.buttonSizeDp. Its container is the accent color at 90 percent alpha
                        // with textOnAccent for content, and its icon is a remembered lambda given
                        // the same spec.
                        CardKt.FilledIconButton(
                            onActionClick,
                            SizeKt.size_3ABfNKs(
                                OffsetKt.padding_3ABfNKs(
                                    boxScope.align(modifier, `Alignment$Companion`.BottomEnd),
                                    6.0f,
                                ),
                                spec.buttonSizeDp,
                            ),
                            false,
                            null,
                            CardKt.filledIconButtonColors_ro_MJ88(
                                Color.`copy_wmQWz5c$default`(auroraColors.accent, 0.9f),
                                auroraColors.textOnAccent,
                                0L,
                                composer,
                                12,
                            ),
                            Expect_jvmKt.rememberComposableLambda(
                                -713713946,
                                NovelLibraryAuroraLambda21(spec, 0),
                                composer,
                            ),
                            composer,
                            1572864,
                            44,
                        )
                        composer.end(false)
                    } else {
                        // Empty keyed group for the case without a button, paired with the keyed
                        // group above.
                        composer.startReplaceGroup(268463496)
                        composer.end(false)
                    }
                } else {
                    // When shouldExecute returns false, the composer jumps past this group and
                    // keeps its earlier output.
                    composer.skipToGroupEnd()
                }
            }

            // Update error body: a full-size box whose only child is the error content with
            // adjusted insets.
            1 -> {
                val state = field0 as LibraryUpdateErrorScreenState
                val innerPadding = field5 as PaddingValues
                val layoutDirection = field2 as LayoutDirection
                val uiStyle = field3 as SettingsUiStyle
                val pagerState = field4 as DefaultPagerState
                val callModifier = field7 as Function1<*, *>
                val callView = field8 as Function1<*, *>
                val refreshLoadErrors = field9 as Function1<*, *>
                val navigateToMoreSettings = field1 as Function2<*, *, *>
                // The BoxScope is cast but never used, so no scope bits are folded into changed.
                // The test therefore masks with 0x11 and compares with 16, rather than 0x13 and
                // 18.
                p1 as BoxScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val boxModifier = SizeKt.fillMaxSize(modifier, 1.0f)
                    // The box aligns children to the top start and passes false for propagating
                    // minimum constraints to them.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, boxModifier)
                    val nodeFactory = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                    // Left and right insets are resolved for the current layout direction; top and
                    // bottom need no direction.
                    val left = innerPadding.calculateLeftPadding_u2uoSUM(layoutDirection)
                    val top = innerPadding.calculateTopPadding_D9Ej5fM()
                    val right = innerPadding.calculateRightPadding_u2uoSUM(layoutDirection)
                    // Only the bottom grows by 16 dp. For example, 56 dp of bottom inset becomes
                    // 72 dp. Left and right are mapped to start and end for the layout direction,
                    // so each inset stays on its own edge in right-to-left layouts.
                    val bottom = innerPadding.calculateBottomPadding_D9Ej5fM() + 16.0f
                    // Example: in right-to-left layout with a left inset of 0 dp and a right inset
                    // of 24 dp, start becomes 24 dp and end becomes 0 dp in the padding passed on.
                    val isRtl = layoutDirection == LayoutDirection.Rtl
                    LibraryUpdateErrorScreenKt.LibraryUpdateErrorContent(
                        state,
                        PaddingValuesImpl(if (isRtl) right else left, top, if (isRtl) left else right, bottom),
                        uiStyle,
                        pagerState,
                        callModifier,
                        callView,
                        refreshLoadErrors,
                        navigateToMoreSettings,
                        composer,
                        0,
                    )
                    // end(true) closes the box node opened by startReusableNode.
                    composer.end(true)
                } else {
                    // Skips the whole box when nothing it depends on has changed.
                    composer.skipToGroupEnd()
                }
            }

            // Manga migration buttons in a flow row: one button on the start side, then a weighted
            // spacer, then two buttons pushed to the end.
            2 -> {
                val action = field7 as Function0<*>
                val onFinished = field0 as Function0<*>
                val scope = field1 as CoroutineScope
                // These casts expect the third constructor to have been called with manga types. A
                // novel screen model reaching this branch throws ClassCastException.
                val screenModel = field5 as MigrateMangaDialogScreenModel
                val oldManga = field2 as Manga?
                val newManga = field3 as Manga?
                val trackingResult = field4 as List<*>
                val migrationConfig = field8 as Function0<*>
                val searchResult = field9 as SnapshotStateList<*>
                val rowScope = p1 as FlowRowScopeInstance
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // Same scope check as the cover overlay: the row scope's change state is folded in
                // when the caller left it unset.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(rowScope)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The first click handler is rebuilt only when action or onFinished changes,
                    // or when its slot still holds the Empty sentinel on first composition.
                    val actionChanged = composer.changed(action) or composer.changed(onFinished)
                    // rememberedValue reads the next slot in order, so the three reads in this
                    // branch must happen in the same sequence on every pass.
                    var firstClick = composer.rememberedValue()
                    if (actionChanged || firstClick === empty) {
                        firstClick = SeekBarLambda0(action, onFinished, 2)
                        composer.updateRememberedValue(firstClick)
                    }
                    // Each TextButton's label is a fixed singleton composable, so only the click
                    // handler can vary between passes.
                    CardKt.TextButton(
                        firstClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateMangaDialogKt`.`lambda$1866313933`, composer, 805306368, 510,
                    )
                    // The spacer has weight 1 with fill and takes the leftover row width. This
                    // keeps the first button at the start and the next two at the end.
                    OffsetKt.Spacer(composer, rowScope.weight(modifier, 1.0f, true))
                    // The second and third handlers use the same keys: scope, screenModel, both
                    // entries, trackingResult and migrationConfig. searchResult is not among them,
                    // so a new list instance alone does not rebuild the handler.
                    val secondChanged = composer.changedInstance(scope) or composer.changedInstance(screenModel) or
                        composer.changed(oldManga) or composer.changed(newManga) or
                        composer.changedInstance(trackingResult) or composer.changed(migrationConfig)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === empty) {
                        // The second and third handlers wrap the same arguments and differ only in
                        // their last argument, 0 here and 1 below.
                        secondClick = MigrateMangaDialogLambda6(
                            scope, screenModel, oldManga, newManga, searchResult, trackingResult, migrationConfig, 0,
                        )
                        composer.updateRememberedValue(secondClick)
                    }
                    CardKt.TextButton(
                        secondClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateMangaDialogKt`.`_lambda$_2011973322`, composer, 805306368, 510,
                    )
                    val thirdChanged = composer.changedInstance(scope) or composer.changedInstance(screenModel) or
                        composer.changed(oldManga) or composer.changed(newManga) or
                        composer.changedInstance(trackingResult) or composer.changed(migrationConfig)
                    var thirdClick = composer.rememberedValue()
                    // The third handler is remembered in its own slot after the second, with the
                    // same rebuild rule.
                    if (thirdChanged || thirdClick === empty) {
                        thirdClick = MigrateMangaDialogLambda6(
                            scope, screenModel, oldManga, newManga, searchResult, trackingResult, migrationConfig, 1,
                        )
                        composer.updateRememberedValue(thirdClick)
                    }
                    CardKt.TextButton(
                        thirdClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateMangaDialogKt`.`_lambda$_334949995`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Novel migration buttons: the same layout and remember rules as branch 2, with
                // novel types, the novel dialog's labels, and SeekBarLambda0 built with 3 instead
                // of 2.
                val action = field7 as Function0<*>
                val onFinished = field0 as Function0<*>
                val scope = field1 as CoroutineScope
                // This branch handles every classId other than 0, 1 and 2, so the slots must hold
                // the novel screen model and entries.
                val screenModel = field5 as MigrateNovelDialogScreenModel
                val oldNovel = field2 as Novel?
                val newNovel = field3 as Novel?
                val trackingResult = field4 as List<*>
                val migrationConfig = field8 as Function0<*>
                val searchResult = field9 as SnapshotStateList<*>
                val rowScope = p1 as FlowRowScopeInstance
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(rowScope)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val actionChanged = composer.changed(action) or composer.changed(onFinished)
                    var firstClick = composer.rememberedValue()
                    if (actionChanged || firstClick === empty) {
                        firstClick = SeekBarLambda0(action, onFinished, 3)
                        composer.updateRememberedValue(firstClick)
                    }
                    CardKt.TextButton(
                        firstClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateNovelDialogKt`.`lambda$588117949`, composer, 805306368, 510,
                    )
                    // The weighted spacer separates the first button from the last two, as in
                    // branch 2.
                    OffsetKt.Spacer(composer, rowScope.weight(modifier, 1.0f, true))
                    val secondChanged = composer.changedInstance(scope) or composer.changedInstance(screenModel) or
                        composer.changed(oldNovel) or composer.changed(newNovel) or
                        composer.changedInstance(trackingResult) or composer.changed(migrationConfig)
                    var secondClick = composer.rememberedValue()
                    // As in branch 2, the handler captures searchResult but is rebuilt only when
                    // one of the six keyed values changes.
                    if (secondChanged || secondClick === empty) {
                        secondClick = MigrateNovelDialogLambda6(
                            scope, screenModel, oldNovel, newNovel, searchResult, trackingResult, migrationConfig, 0,
                        )
                        composer.updateRememberedValue(secondClick)
                    }
                    CardKt.TextButton(
                        secondClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateNovelDialogKt`.`lambda$1004797990`, composer, 805306368, 510,
                    )
                    val thirdChanged = composer.changedInstance(scope) or composer.changedInstance(screenModel) or
                        composer.changed(oldNovel) or composer.changed(newNovel) or
                        composer.changedInstance(trackingResult) or composer.changed(migrationConfig)
                    var thirdClick = composer.rememberedValue()
                    if (thirdChanged || thirdClick === empty) {
                        thirdClick = MigrateNovelDialogLambda6(
                            scope, screenModel, oldNovel, newNovel, searchResult, trackingResult, migrationConfig, 1,
                        )
                        composer.updateRememberedValue(thirdClick)
                    }
                    CardKt.TextButton(
                        thirdClick as Function0<*>, null, false, null, null, null,
                        `ComposableSingletons$MigrateNovelDialogKt`.`_lambda$_1613145979`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The result is always Unit; the visible output is the UI emitted into the composer.
        return Unit
    }
}
