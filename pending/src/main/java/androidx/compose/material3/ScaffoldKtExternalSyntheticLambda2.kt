/*
 * Packs several unrelated composable calls into one two-argument function object. Each constructor
 * picks a classId and stores its arguments in eight fixed slots, and invoke switches on that id,
 * casts the slots back and runs the matching branch. Most branches re-enter a screen composable
 * with the stored arguments, the Composer from p0 and stored or fixed change flags. Branch 0 is a
 * Scaffold measure policy: it subcomposes and measures the bars, snackbar, FAB and body, publishes
 * content padding, then hands the placeables to a placement lambda. Branches 7 and 11 emit a row
 * of action buttons for an anime or a manga.
 */
package androidx.compose.material3

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.InsetsPaddingValues
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.LayoutDirection

import data.HistoryExternalSyntheticOutline0

import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.Utils

import eu.kanade.presentation.achievement.screenmodel.AchievementScreenState
import eu.kanade.presentation.achievement.ui.AchievementScreenKt
import eu.kanade.presentation.browse.RepoPickerDialogKt
import eu.kanade.presentation.browse.anime.AnimeSourcesScreenKtExternalSyntheticLambda21
import eu.kanade.presentation.category.components.CategoryListItemKt
import eu.kanade.presentation.entries.anime.components.BaseAnimeListItemKt
import eu.kanade.presentation.entries.anime.components.aurora.AnimeActionCardKt
import eu.kanade.presentation.entries.anime.components.aurora.AnimeActionCardKtExternalSyntheticLambda4
import eu.kanade.presentation.entries.components.aurora.AuroraHeroComponentsKt
import eu.kanade.presentation.entries.manga.components.BaseMangaListItemKt
import eu.kanade.presentation.entries.manga.components.aurora.MangaActionCardKt
import eu.kanade.presentation.more.settings.screen.player.custombutton.components.CustomButtonScreenKt
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.util.NavigatorKtExternalSyntheticLambda8
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.QualitySheetKt

import io.opencensus.internal.`Utils$$ExternalSyntheticCheckNotZero0`

import java.io.Serializable

import org.nibor.autolink.internal.SpanImpl

import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl

import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * Only invoke reads the slots, and the constructors decide per classId which value sits in which
 * slot, so a constructor and its invoke branch must be changed together. captured4 is the only Int
 * slot. Depending on the branch it holds a FAB position, a tracker count, a chip limit, a
 * selection, change flags or defaults.
 */
class `ScaffoldKt$$ExternalSyntheticLambda2` private constructor(
    @JvmField val classId: Int,
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val captured4: Int,
    @JvmField val captured5: Any?,
    @JvmField val captured6: Any?,
    @JvmField val captured7: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds the classId 13 instance for the custom button list. The stored order differs from the
     * parameter order: onRefresh goes to captured1, lazyListState to captured2, onAddButton to
     * captured6 and onDeleteButton to captured7. Branch 13 reads them back from those same slots.
     */
    constructor(
        buttons: List<*>,
        lazyListState: LazyListState,
        contentPadding: PaddingValues,
        onEditButton: Function1<*, *>,
        onDeleteButton: Function1<*, *>,
        onAddButton: Function1<*, *>,
        onRefresh: Function2<*, *, *>,
        changed: Int,
    ) : this(13, buttons, onRefresh, lazyListState, contentPadding, changed, onEditButton, onAddButton, onDeleteButton)

    /**
     * Builds the classId 1 instance for the time picker text field. selection lands in the Int
     * slot, and colors and keyboardActions are stored in captured6 and captured7, the reverse of
     * their parameter order; branch 1 swaps them back when calling.
     */
    constructor(
        modifier: Modifier,
        value: TextFieldValue,
        onValueChange: Function1<*, *>,
        state: TimePickerState,
        selection: Int,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        colors: TimePickerColors,
        changed: Int,
    ) : this(1, modifier, value, onValueChange, state, selection, keyboardOptions, colors, keyboardActions)

    /**
     * Matches the slot layout read by the action card branches 8 and 12; the caller supplies the
     * classId. trackingCount goes to captured4, onTrackingClicked to captured5, modifier to
     * captured6 and onShareClicked to captured7.
     */
    constructor(
        entry: Serializable,
        trackingCount: Int,
        onAddToLibraryClicked: Function0<*>,
        onAddToLibraryLongClicked: Function0<*>,
        onWebViewClicked: Function0<*>,
        onTrackingClicked: Function0<*>,
        onShareClicked: Function0<*>,
        modifier: Modifier,
        changed: Int,
        classId: Int,
    ) : this(
        classId,
        entry,
        onAddToLibraryClicked,
        onAddToLibraryLongClicked,
        onWebViewClicked,
        trackingCount,
        onTrackingClicked,
        modifier,
        onShareClicked,
    )

    /**
     * Matches the slot layout read by the action row branches 7 and 11. It is the same as the
     * constructor above, except that captured6 holds AuroraColors, which those branches pass to
     * every icon lambda.
     */
    constructor(
        entry: Serializable,
        onAddToLibraryClicked: Function0<*>,
        onAddToLibraryLongClicked: Function0<*>,
        onWebViewClicked: Function0<*>,
        onTrackingClicked: Function0<*>,
        trackingCount: Int,
        onShareClicked: Function0<*>,
        colors: AuroraColors,
        classId: Int,
    ) : this(
        classId,
        entry,
        onAddToLibraryClicked,
        onAddToLibraryLongClicked,
        onWebViewClicked,
        trackingCount,
        onTrackingClicked,
        colors,
        onShareClicked,
    )

    /**
     * Matches the layout read by branches 2 to 6 and 10. changed goes to captured4, sixth to
     * captured7 and seventh to captured6. Those branches pass captured5, captured7, captured6 in
     * turn, so the callee receives fifth, sixth, seventh in their original order.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        changed: Int,
        classId: Int,
    ) : this(classId, first, second, third, fourth, changed, fifth, seventh, sixth)

    /**
     * Builds the classId 0 measure policy. fabPosition goes to captured4, and contentPadding, the
     * holder that branch 0 writes padding into, goes to captured6.
     */
    constructor(
        contentWindowInsets: WindowInsets,
        topBar: Function2<*, *, *>,
        snackbar: Function2<*, *, *>,
        fab: Function2<*, *, *>,
        fabPosition: Int,
        bottomBar: Function2<*, *, *>,
        contentPadding: `ScaffoldKt$ScaffoldLayout$contentPadding$1$1`,
        content: Function2<*, *, *>,
    ) : this(0, contentWindowInsets, topBar, snackbar, fab, fabPosition, bottomBar, contentPadding, content)

    /**
     * Builds classId 9 for the genre chips. limit takes the Int slot, and onCollapse and onExpand
     * sit in captured6 and captured7; branch 9 passes them back as onExpand then onCollapse.
     */
    constructor(
        genres: List<*>,
        modifier: Modifier,
        limit: Int,
        selected: Set<*>,
        onSelect: Function1<*, *>,
        onToggle: Function1<*, *>,
        onExpand: Function0<*>,
        onCollapse: Function0<*>,
        changed: Int,
    ) : this(9, genres, modifier, selected, onSelect, limit, onToggle, onCollapse, onExpand)

    /**
     * Builds classId 14, which invoke reaches through its else branch. onVideoClick is kept in
     * captured1, and defaults in captured4 is handed to the callee after the fixed flags.
     */
    constructor(
        hosterList: List<*>,
        videoList: List<*>,
        selectedIndex: Pair<*, *>,
        onHosterClick: Function1<*, *>,
        onVideoClick: Function2<*, *, *>,
        expandedState: Pair<*, *>,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
    ) : this(14, hosterList, onVideoClick, videoList, selectedIndex, defaults, onHosterClick, modifier, expandedState)

    /**
     * p0 is the Composer in every branch except 0, where it is the SubcomposeMeasureScope. p1
     * carries the Constraints in branch 0 and the change flags in branches 7 and 11; the other
     * branches ignore it. Branch 0 returns the result of layout, and the rest return Unit. Any
     * slot or argument of the wrong shape throws ClassCastException at its cast.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Any id other than 0 to 13 falls to the final else branch.
        return when (this.classId) {
            0 -> {
                val insets = this.captured0 as WindowInsets
                val scope = p0 as SubcomposeMeasureScope
                val constraints = p1 as Constraints
                // The scaffold takes the full maximum width and height offered. Both values are
                // reused for FAB centering and passed to layout.
                val layoutWidth = Constraints.getMaxWidth_impl(constraints.value)
                val layoutHeight = Constraints.getMaxHeight_impl(constraints.value)
                // Derived once from the incoming constraints and shared by the top bar, bottom bar
                // and body measurements.
                val looseConstraints = Constraints.`copy_Zbe2FdA$default`(constraints.value, 0, 0, 0, 0, 10)

                // Scaffold paddings coming from the window insets
                val leftInset = insets.getLeft(scope, scope.layoutDirection)
                val rightInset = insets.getRight(scope, scope.layoutDirection)
                val bottomInset = insets.getBottom(scope)

                // Each slot is subcomposed under its own ScaffoldLayoutContent key, so Compose
                // keeps the slots' compositions apart. first() takes the slot's first measurable
                // and throws NoSuchElementException when the slot emits no layout, so every slot
                // lambda must emit at least one.
                val topBarPlaceable = scope
                    .subcompose(ScaffoldLayoutContent.TopBar, this.captured1 as Function2<*, *, *>)
                    .first()
                    .measure_BRTryo0(looseConstraints)
                // The snackbar is subcomposed here but measured only once the inset offsets below
                // are known.
                val snackbarMeasurable = scope
                    .subcompose(ScaffoldLayoutContent.Snackbar, this.captured2 as Function2<*, *, *>)
                    .first()
                // Negative offsets shrink the bounds. With leftInset 24, rightInset 0 and a 1080
                // px wide constraint, the snackbar and FAB may be at most 1056 px wide, and their
                // maximum height drops by bottomInset.
                val horizontalOffset = -leftInset - rightInset
                val verticalOffset = -bottomInset
                val snackbarPlaceable = snackbarMeasurable.measure_BRTryo0(
                    ConstraintsKt.offset_NN6Ew_U(horizontalOffset, looseConstraints, verticalOffset),
                )
                // The FAB gets the same inset-reduced constraints as the snackbar.
                val fabPlaceable = scope
                    .subcompose(ScaffoldLayoutContent.Fab, this.captured3 as Function2<*, *, *>)
                    .first()
                    .measure_BRTryo0(ConstraintsKt.offset_NN6Ew_U(horizontalOffset, looseConstraints, verticalOffset))

                // Left offset and height of the FAB, or null when the FAB has no size
                val fabWidth = fabPlaceable.width
                // A FAB measured to 0 by 0 counts as absent. fabPlacement then stays null, and
                // neither the FAB lift nor the snackbar lift below accounts for it.
                val fabPlacement = if (fabWidth == 0 && fabPlaceable.height == 0) {
                    null
                } else {
                    val fabHeight = fabPlaceable.height
                    val fabPosition = this.captured4
                    // captured4 selects the side: 0 is the start edge, 2 and 3 the end edge, and
                    // any other value centers. With density 2 (16 dp = 32 px), layoutWidth 1080,
                    // fabWidth 112 and no insets, LTR start gives 32, LTR end gives 1080 - 32 -
                    // 112 = 936, and centered gives (1080 - 112) / 2 = 484.
                    val fabLeftOffset = if (fabPosition == 0) {
                        if (scope.layoutDirection == LayoutDirection.Ltr) {
                            scope.roundToPx_0680j_4(16.0f) + leftInset
                        } else {
                            // In RTL the start edge is on the right, so the FAB's left offset
                            // leaves 16 dp plus the right inset to its right.
                            layoutWidth - scope.roundToPx_0680j_4(16.0f) - fabWidth - rightInset
                        }
                    } else if (fabPosition != 2 && fabPosition != 3) {
                        (layoutWidth - fabWidth + leftInset - rightInset) / 2
                    } else if (scope.layoutDirection != LayoutDirection.Ltr) {
                        // The end position in RTL mirrors the LTR start case, measured from the
                        // left edge.
                        scope.roundToPx_0680j_4(16.0f) + leftInset
                    } else {
                        layoutWidth - scope.roundToPx_0680j_4(16.0f) - fabWidth - rightInset
                    }
                    // Carries the two numbers the later steps need: the left offset and the FAB
                    // height, which is read back as endIndex.
                    SpanImpl(fabLeftOffset, fabHeight, 1)
                }

                val bottomBarPlaceable = scope
                    .subcompose(ScaffoldLayoutContent.BottomBar, this.captured5 as Function2<*, *, *>)
                    .first()
                    .measure_BRTryo0(looseConstraints)
                // An empty bottom bar is one measured to 0 by 0. This flag drives the FAB lift,
                // the snackbar lift and the bottom content padding.
                val bottomBarEmpty = bottomBarPlaceable.width == 0 && bottomBarPlaceable.height == 0

                // Distance of the FAB from the bottom, above the bottom bar unless it overlays it
                val fabOffsetFromBottom: Int? = if (fabPlacement != null) {
                    // endIndex holds the FAB height stored above.
                    val fabHeight = fabPlacement.endIndex
                    // Position 3, or an absent bottom bar, puts the FAB 16 dp above the bottom
                    // inset instead of above the bar. Example at 16 dp = 32 px: bar 160 and FAB
                    // 112 give 160 + 112 + 32 = 304; with position 3 and bottom inset 48 it is 32
                    // + 112 + 48 = 192.
                    if (!bottomBarEmpty && this.captured4 != 3) {
                        bottomBarPlaceable.height + fabHeight + scope.roundToPx_0680j_4(16.0f)
                    } else {
                        scope.roundToPx_0680j_4(16.0f) + fabHeight + insets.getBottom(scope)
                    }
                } else {
                    null
                }

                val snackbarHeight = snackbarPlaceable.height
                // The snackbar is lifted above the FAB when there is one, else above the bottom
                // bar, else above the bottom inset; a 0-height snackbar gives 0. Example: a 100 px
                // snackbar over a FAB offset of 304 gives 404.
                val snackbarOffsetFromBottom = if (snackbarHeight != 0) {
                    snackbarHeight + (
                        fabOffsetFromBottom
                            ?: if (bottomBarEmpty) insets.getBottom(scope) else bottomBarPlaceable.height
                        )
                } else {
                    0
                }

                // Padding for the content, from the bars or else from the window's insets
                val insetsPadding = InsetsPaddingValues(insets, scope)
                // A 0 by 0 top bar counts as absent. A 150 px top bar at density 2 gives a top
                // padding of 75 dp. Start and end padding always come from the insets and follow
                // the layout direction.
                val topContentPadding = if (topBarPlaceable.width == 0 && topBarPlaceable.height == 0) {
                    insetsPadding.calculateTopPadding_D9Ej5fM()
                } else {
                    scope.toDp_u2uoSUM(topBarPlaceable.height)
                }
                val bottomContentPadding = if (bottomBarEmpty) {
                    insetsPadding.calculateBottomPadding_D9Ej5fM()
                } else {
                    scope.toDp_u2uoSUM(bottomBarPlaceable.height)
                }
                // The padding is stored into the holder before the body is subcomposed below, so
                // the body's composition reads this pass's values. Writing it after that
                // subcompose would leave the body reading the previous values during this pass.
                val paddingValues = PaddingValuesImpl(
                    OffsetKt.calculateStartPadding(insetsPadding, scope.layoutDirection),
                    topContentPadding,
                    OffsetKt.calculateEndPadding(insetsPadding, scope.layoutDirection),
                    bottomContentPadding,
                )
                (this.captured6 as `ScaffoldKt$ScaffoldLayout$contentPadding$1$1`)
                    .`paddingHolder$delegate`.setValue(paddingValues)

                // Nothing here subtracts the bar heights from the body's constraints. Any room for
                // the bars comes from the padding the body applies.
                val bodyContentPlaceable = scope
                    .subcompose(ScaffoldLayoutContent.MainContent, this.captured7 as Function2<*, *, *>)
                    .first()
                    .measure_BRTryo0(looseConstraints)

                // The layout is sized to the maximum constraints. The placement lambda receives
                // every placeable together with the width, height, insets, scope and the computed
                // FAB and snackbar offsets, and positions them when children are placed.
                MeasureScope.`layout$default`(
                    scope,
                    layoutWidth,
                    layoutHeight,
                    `ScaffoldKt$$ExternalSyntheticLambda4`(
                        bodyContentPlaceable,
                        topBarPlaceable,
                        snackbarPlaceable,
                        layoutWidth,
                        insets,
                        scope,
                        layoutHeight,
                        snackbarOffsetFromBottom,
                        bottomBarPlaceable,
                        fabPlacement,
                        fabPlaceable,
                        fabOffsetFromBottom,
                    ),
                )
            }
            1 -> {
                // Recalls the time picker field with selection from captured4 and keyboardActions
                // and colors back in parameter order. The change flags are a fixed value, not a
                // captured one.
                TimePickerKt.TimePickerTextField_1vLObsk(
                    this.captured0 as Modifier,
                    this.captured1 as TextFieldValue,
                    this.captured2 as Function1<*, *>,
                    this.captured3 as TimePickerState,
                    this.captured4,
                    this.captured5 as KeyboardOptions,
                    this.captured7 as KeyboardActions,
                    this.captured6 as TimePickerColors,
                    p0 as Composer,
                    Updater.updateChangedFlags(24577),
                )
                Unit
            }
            // captured0 is a ComposableLambdaImpl invoked with six stored arguments. Here the low
            // bit is OR-ed in after updateChangedFlags, whereas branches 3 to 6, 10 and 13 OR it
            // into the captured flags before the call.
            2 -> {
                (this.captured0 as ComposableLambdaImpl).invoke(
                    this.captured1,
                    this.captured2,
                    this.captured3,
                    this.captured5,
                    this.captured7,
                    this.captured6,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4) or 1,
                )
                Unit
            }
            3 -> {
                // Branches 3 to 6, 10 and 13 re-invoke their composable with the stored arguments,
                // the Composer from p0 and the captured flags with the lowest bit set, passed
                // through updateChangedFlags.
                AchievementScreenKt.AchievementScreen(
                    this.captured0 as AchievementScreenState,
                    this.captured1 as Function0<*>,
                    this.captured2 as Function1<*, *>,
                    this.captured3 as Function1<*, *>,
                    this.captured5 as Function0<*>,
                    this.captured7 as Function0<*>,
                    this.captured6 as Modifier,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            4 -> {
                // captured0 is cast to String, and captured6 to a Comparator, which the dialog
                // receives as its seventh argument.
                RepoPickerDialogKt.RepoPickerDialog(
                    this.captured0 as String,
                    this.captured1 as List<*>,
                    this.captured2 as Function1<*, *>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function1<*, *>,
                    this.captured7 as Function1<*, *>,
                    this.captured6 as Comparator<*>,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            5 -> {
                // The reorderable item scope comes first, followed by the category, the four
                // callbacks and the modifier.
                CategoryListItemKt.CategoryListItem(
                    this.captured0 as ReorderableCollectionItemScopeImpl,
                    this.captured1 as Category,
                    this.captured2 as Function0<*>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function0<*>,
                    this.captured7 as Function0<*>,
                    this.captured6 as Modifier,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            6 -> {
                // The three Function3 contents go out from captured5, captured7, captured6,
                // restoring the generic constructor's fifth, sixth and seventh order.
                BaseAnimeListItemKt.BaseAnimeListItem(
                    this.captured0 as Anime,
                    this.captured1 as Modifier,
                    this.captured2 as Function0<*>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function3<*, *, *, *>,
                    this.captured7 as Function3<*, *, *, *>,
                    this.captured6 as Function3<*, *, *, *>,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            7 -> {
                // Row content for an anime's action card. The nullable callbacks decide which of
                // the optional buttons appear.
                val anime = this.captured0 as Anime
                val onAddToLibraryClicked = this.captured1 as Function0<*>
                val onAddToLibraryLongClicked = this.captured2 as Function0<*>
                val onWebViewClicked = this.captured3 as Function0<*>?
                val onTrackingClicked = this.captured5 as Function0<*>?
                val onShareClicked = this.captured7 as Function0<*>?
                val colors = this.captured6 as AuroraColors
                val trackingCount = this.captured4
                val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
                // p1 carries the change flags for this content call.
                val changed = p1 as Int
                val composer = p0 as GapComposer
                // Runs the body unless the flags report no change and the composer permits
                // skipping; in that case skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row node with evenly spaced action buttons
                    val rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    // SpaceEvenly, with every button weighted 1 and filling, splits the width
                    // equally. Four buttons get a quarter each; with the webview and share
                    // callbacks null, the two left get half each.
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpaceEvenly,
                        `Alignment$Companion`.Top,
                        composer,
                        54,
                    )
                    // The key hash, composition locals and materialized modifier are gathered
                    // before the node starts, then written into it by the Updater calls below.
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    val nodeConstructor = `ComposeUiNode$Companion`.Constructor_2
                    // Matched by end(true) at the close of this branch. While inserting, a new Row
                    // node is created; on recomposition the existing node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // Each Updater.set_impl writes its value into the node when inserting or when
                    // the value differs from the last pass.
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)

                    // The library button is always emitted. Its icon lambda is remembered under a
                    // fixed key, so the same instance survives recomposition.
                    val libraryIcon = Expect_jvmKt.rememberComposableLambda(
                        -1217875869,
                        NavigatorKtExternalSyntheticLambda8(2, anime, colors),
                        composer,
                    )
                    val libraryTitle: String
                    // Each text branch has its own replace group key, so switching between
                    // in-library and add-to-library replaces that group's content.
                    if (anime.favorite) {
                        composer.startReplaceGroup(909804903)
                        libraryTitle = LocalizeKt.stringResource(MR.strings.in_library, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(909887363)
                        libraryTitle = LocalizeKt.stringResource(MR.strings.add_to_library, composer)
                        composer.end(false)
                    }
                    AnimeActionCardKt.ActionButton(
                        libraryIcon,
                        libraryTitle,
                        onAddToLibraryClicked,
                        onAddToLibraryLongClicked,
                        RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                        composer,
                        6,
                        0,
                    )
                    // Absent buttons still open and close an empty group with their own key,
                    // keeping the group structure the same shape across recompositions.
                    if (onWebViewClicked != null) {
                        composer.startReplaceGroup(910222597)
                        AnimeActionCardKt.ActionButton(
                            Expect_jvmKt.rememberComposableLambda(
                                -796756994,
                                AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 13),
                                composer,
                            ),
                            "Webview",
                            onWebViewClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            54,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(910729044)
                        composer.end(false)
                    }
                    if (onTrackingClicked != null) {
                        composer.startReplaceGroup(910829856)
                        // The tracking icon lambda captures trackingCount and colors, so it
                        // follows the count shown in the title.
                        val trackingIcon = Expect_jvmKt.rememberComposableLambda(
                            483985333,
                            AnimeActionCardKtExternalSyntheticLambda4(trackingCount, colors, 0),
                            composer,
                        )
                        val trackingTitle: String
                        // A count of 0 shows the plain tracking label; any other count uses the
                        // num_trackers plural resource.
                        if (trackingCount == 0) {
                            composer.startReplaceGroup(911259671)
                            trackingTitle = LocalizeKt.stringResource(MR.strings.manga_tracking_tab, composer)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(911359057)
                            // Plural "trackers" text for the tracker count
                            val formatArgs = arrayOf<Any?>(trackingCount)
                            // The context from LocalContext supplies the resources. The count is
                            // both the single format argument and the value passed alongside the
                            // num_trackers id.
                            val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            val copiedArgs = formatArgs.copyOf()
                            val descUtils: Utils = StringDesc.Companion
                            val argList = HistoryExternalSyntheticOutline0.m(copiedArgs, copiedArgs.size, descUtils)
                            val resources = Utils.resourcesForContext(context)
                            val processedArgs = Utils.processArgs(context, argList)
                            trackingTitle = `Utils$$ExternalSyntheticCheckNotZero0`.m(
                                processedArgs,
                                processedArgs.size,
                                resources,
                                com.tadami.aurora.R.plurals.num_trackers,
                                trackingCount,
                            ).replace("\\", "\"")
                            composer.end(false)
                        }
                        // null fills the position where the library button passes its long-click
                        // callback.
                        AnimeActionCardKt.ActionButton(
                            trackingIcon,
                            trackingTitle,
                            onTrackingClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            6,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(911617876)
                        composer.end(false)
                    }
                    if (onShareClicked != null) {
                        composer.startReplaceGroup(911704428)
                        // The share label comes from a string resource, and its icon lambda is
                        // remembered under its own key.
                        AnimeActionCardKt.ActionButton(
                            Expect_jvmKt.rememberComposableLambda(
                                -1555478154,
                                AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 14),
                                composer,
                            ),
                            LocalizeKt.stringResource(MR.strings.action_share, composer),
                            onShareClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            6,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(912234900)
                        composer.end(false)
                    }
                    // Closes the reusable Row node started above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                // Restart branch for the whole anime action card. trackingCount from captured4
                // goes second, and the flags are a fixed value.
                AnimeActionCardKt.AnimeActionCard(
                    this.captured0 as Anime,
                    this.captured4,
                    this.captured1 as Function0<*>,
                    this.captured2 as Function0<*>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function0<*>,
                    this.captured7 as Function0<*>,
                    this.captured6 as Modifier,
                    p0 as Composer,
                    Updater.updateChangedFlags(12582913),
                )
                Unit
            }
            9 -> {
                // limit from captured4 goes third, and onExpand and onCollapse come back from
                // captured7 and captured6.
                AuroraHeroComponentsKt.AuroraHeroGenreChips(
                    this.captured0 as List<*>,
                    this.captured1 as Modifier,
                    this.captured4,
                    this.captured2 as Set<*>,
                    this.captured3 as Function1<*, *>,
                    this.captured5 as Function1<*, *>,
                    this.captured7 as Function0<*>,
                    this.captured6 as Function0<*>,
                    p0 as Composer,
                    Updater.updateChangedFlags(49),
                )
                Unit
            }
            10 -> {
                // Manga counterpart of branch 6, with the same slot layout and argument order.
                BaseMangaListItemKt.BaseMangaListItem(
                    this.captured0 as Manga,
                    this.captured1 as Modifier,
                    this.captured2 as Function0<*>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function3<*, *, *, *>,
                    this.captured7 as Function3<*, *, *, *>,
                    this.captured6 as Function3<*, *, *, *>,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            11 -> {
                // Manga counterpart of branch 7. It builds the same row, group structure and
                // plural handling, using MangaActionCardKt.ActionButton, the manga's favorite
                // flag, and its own group and lambda keys.
                val manga = this.captured0 as Manga
                val onAddToLibraryClicked = this.captured1 as Function0<*>
                val onAddToLibraryLongClicked = this.captured2 as Function0<*>
                val onWebViewClicked = this.captured3 as Function0<*>?
                val onTrackingClicked = this.captured5 as Function0<*>?
                val onShareClicked = this.captured7 as Function0<*>?
                val colors = this.captured6 as AuroraColors
                val trackingCount = this.captured4
                val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
                val changed = p1 as Int
                val composer = p0 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row node with evenly spaced action buttons
                    val rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpaceEvenly,
                        `Alignment$Companion`.Top,
                        composer,
                        54,
                    )
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    val nodeConstructor = `ComposeUiNode$Companion`.Constructor_2
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)

                    val libraryIcon = Expect_jvmKt.rememberComposableLambda(
                        1481150947,
                        NavigatorKtExternalSyntheticLambda8(6, manga, colors),
                        composer,
                    )
                    val libraryTitle: String
                    // An in-library manga shows the in_library text; otherwise add_to_library is
                    // shown.
                    if (manga.favorite) {
                        composer.startReplaceGroup(1534931943)
                        libraryTitle = LocalizeKt.stringResource(MR.strings.in_library, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1535014403)
                        libraryTitle = LocalizeKt.stringResource(MR.strings.add_to_library, composer)
                        composer.end(false)
                    }
                    MangaActionCardKt.ActionButton(
                        libraryIcon,
                        libraryTitle,
                        onAddToLibraryClicked,
                        onAddToLibraryLongClicked,
                        RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                        composer,
                        6,
                        0,
                    )
                    // As in the anime row, a null webview, tracking or share callback leaves its
                    // button out and its empty group in place.
                    if (onWebViewClicked != null) {
                        composer.startReplaceGroup(1535371461)
                        MangaActionCardKt.ActionButton(
                            Expect_jvmKt.rememberComposableLambda(
                                1902269822,
                                AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 17),
                                composer,
                            ),
                            "Webview",
                            onWebViewClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            54,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1535877908)
                        composer.end(false)
                    }
                    if (onTrackingClicked != null) {
                        composer.startReplaceGroup(1535978720)
                        val trackingIcon = Expect_jvmKt.rememberComposableLambda(
                            -1111955147,
                            AnimeActionCardKtExternalSyntheticLambda4(trackingCount, colors, 1),
                            composer,
                        )
                        val trackingTitle: String
                        // A count of 0 again falls back to the plain tracking label.
                        if (trackingCount == 0) {
                            composer.startReplaceGroup(1536408535)
                            trackingTitle = LocalizeKt.stringResource(MR.strings.manga_tracking_tab, composer)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(1536507921)
                            // Plural "trackers" text for the tracker count
                            val formatArgs = arrayOf<Any?>(trackingCount)
                            val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            val copiedArgs = formatArgs.copyOf()
                            val descUtils: Utils = StringDesc.Companion
                            val argList = HistoryExternalSyntheticOutline0.m(copiedArgs, copiedArgs.size, descUtils)
                            val resources = Utils.resourcesForContext(context)
                            val processedArgs = Utils.processArgs(context, argList)
                            trackingTitle = `Utils$$ExternalSyntheticCheckNotZero0`.m(
                                processedArgs,
                                processedArgs.size,
                                resources,
                                com.tadami.aurora.R.plurals.num_trackers,
                                trackingCount,
                            ).replace("\\", "\"")
                            composer.end(false)
                        }
                        MangaActionCardKt.ActionButton(
                            trackingIcon,
                            trackingTitle,
                            onTrackingClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            6,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1536766740)
                        composer.end(false)
                    }
                    if (onShareClicked != null) {
                        composer.startReplaceGroup(1536853292)
                        MangaActionCardKt.ActionButton(
                            Expect_jvmKt.rememberComposableLambda(
                                1143548662,
                                AnimeSourcesScreenKtExternalSyntheticLambda21(colors, 18),
                                composer,
                            ),
                            LocalizeKt.stringResource(MR.strings.action_share, composer),
                            onShareClicked,
                            null,
                            RowScopeInstance.INSTANCE.weight(modifierCompanion, 1.0f, true),
                            composer,
                            6,
                            8,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1537383764)
                        composer.end(false)
                    }
                    // Closes the reusable Row node; every replace group opened above has already
                    // been ended.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                // Manga counterpart of branch 8, with the same fixed flags.
                MangaActionCardKt.MangaActionCard(
                    this.captured0 as Manga,
                    this.captured4,
                    this.captured1 as Function0<*>,
                    this.captured2 as Function0<*>,
                    this.captured3 as Function0<*>,
                    this.captured5 as Function0<*>,
                    this.captured7 as Function0<*>,
                    this.captured6 as Modifier,
                    p0 as Composer,
                    Updater.updateChangedFlags(12582913),
                )
                Unit
            }
            13 -> {
                // Arguments go out as buttons, list state and padding, then the edit, delete, add
                // and refresh callbacks from captured5, captured7, captured6 and captured1.
                CustomButtonScreenKt.CustomButtonContent(
                    this.captured0 as List<*>,
                    this.captured2 as LazyListState,
                    this.captured3 as PaddingValues,
                    this.captured5 as Function1<*, *>,
                    this.captured7 as Function1<*, *>,
                    this.captured6 as Function1<*, *>,
                    this.captured1 as Function2<*, *, *>,
                    p0 as Composer,
                    Updater.updateChangedFlags(this.captured4 or 1),
                )
                Unit
            }
            else -> {
                // Reached by classId 14 and by any id not matched above. onVideoClick comes from
                // captured1, and defaults from captured4 is passed after the fixed flags.
                QualitySheetKt.QualitySheetHosterContent(
                    this.captured0 as List<*>,
                    this.captured2 as List<*>,
                    this.captured3 as Pair<*, *>,
                    this.captured5 as Function1<*, *>,
                    this.captured1 as Function2<*, *, *>,
                    this.captured7 as Pair<*, *>,
                    this.captured6 as Modifier,
                    p0 as Composer,
                    Updater.updateChangedFlags(1),
                    this.captured4,
                )
                Unit
            }
        }
    }
}
