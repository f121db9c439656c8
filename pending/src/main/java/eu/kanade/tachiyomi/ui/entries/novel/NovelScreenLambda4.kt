/*
 * Holds five unrelated callbacks in one two-argument function object, with groupOrdinal picking
 * which one runs. The three untyped fields mean something different in each branch and are cast
 * back to their real types only inside invoke. Branch 0 starts a coroutine action with a string
 * and a flag. Branches 1 and 2 draw a dialog. Branch 3 draws a top app bar. Any other ordinal
 * draws a padded column whose heading and chip row follow the current
 * OmniBuilderScreenModel.State.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * The fields are untyped, so a wrong pairing of values and ordinal only shows up at invoke time.
 * At that point the branch's cast throws ClassCastException, for example when a Navigator sits in
 * function for ordinal 0.
 */
class NovelScreenLambda4(
    private val function: Any?,
    private val function2: Any?,
    private val function3: Any?,
    private val groupOrdinal: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Reorders its arguments to fit branch 3. The model goes into function, the state into
     * function2 and the navigator into function3, which are exactly the slots branch 3 casts from.
     */
    constructor(navigator: Navigator, model: OmniBuilderScreenModel, state: MutableState<*>) :
        this(model, state, navigator, 3)

    /**
     * Keeps only the three functions and groupOrdinal. The changed value is not stored, and
     * branches 3 and up read their change bits from invoke's second argument instead.
     */
    constructor(
        function: () -> Any?,
        function2: Function<*>,
        function3: Function<*>,
        changed: Int,
        groupOrdinal: Int,
    ) : this(function as Any?, function2 as Any?, function3 as Any?, groupOrdinal)

    /**
     * The meaning of arg1 and arg2 depends on the branch. In 0 they are an action string and a
     * boolean. In 1 and 2, arg1 is the composer and arg2 is not read. In 3 and the else branch,
     * arg1 is the composer and arg2 is an Int of change bits.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (groupOrdinal) {
            0 -> {
                val scope = function as CoroutineScope
                val screen = function2 as NovelScreen
                val navigator = function3 as Navigator
                val action = arg1 as String
                val batchGeneration = arg2 as Boolean
                // The returned job is not kept, so invoke returns before the action runs. How long
                // the action lives depends only on the scope it was launched in.
                scope.launch(block = NovelScreenContent38Action(screen, navigator, action, batchGeneration, null))
            }
            1 -> {
                val title = function as () -> Any?
                val description = function2 as () -> Any?
                val onDismiss = function3 as (Any?, Any?) -> Any?
                val composer = arg1 as Composer
                // Passes the three captured lambdas to the dialog unchanged. The only thing this
                // branch adds is the caller's composer.
                NovelScreenKt.NovelBatchDownloadDialog(
                    title,
                    description,
                    onDismiss,
                    composer,
                    Updater.updateChangedFlags(7),
                )
            }
            2 -> {
                val mode = function as () -> Any?
                val description = function2 as (Any?) -> Any?
                val format = function3 as (Any?, Any?, Any?) -> Any?
                val composer = arg1 as Composer
                // Forwards mode, description and format to the translated-download dialog in the
                // same order they were stored.
                NovelScreenKt.NovelTranslatedDownloadDialog(
                    mode,
                    description,
                    format,
                    composer,
                    Updater.updateChangedFlags(7),
                )
            }
            3 -> {
                val navigator = function3 as Navigator
                val screenModel = function as OmniBuilderScreenModel
                val state = function2 as MutableState<*>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // Only the low two bits decide whether rendering is needed. For example, changed =
                // 6 has low bits 2, so shouldRender is false and the composer may skip. With
                // changed = 7 the low bits are 3, so the bar is composed.
                val shouldRender = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                // shouldExecute also weighs bit 0 of changed. When it returns false, the else path
                // skips the group and the bar drawn last time stays as it is.
                if (gapComposer.shouldExecute(shouldRender, changed and 1)) {
                    // Remembering under a fixed key gives back the same lambda instance on every
                    // recomposition of this group. That keeps the app bar from seeing a new
                    // navigationIcon argument each time.
                    val navigationIcon = Expect_jvmKt.rememberComposableLambda(
                        -1020329454,
                        NovelScreenKtLambda3(navigator, 4),
                        gapComposer,
                    )
                    // The actions slot uses the same screen-model-and-state wrapper (ordinal 0)
                    // that the StepChapters chip row further down uses with ordinal 1.
                    val actions = Expect_jvmKt.rememberComposableLambda(
                        1131849467,
                        OmniBuilderScreenLambda6(screenModel, state, 0),
                        gapComposer,
                    )
                    // The title comes from a shared singleton lambda, and the two remembered
                    // lambdas fill the navigation and actions slots. The nulls and 0.0f leave the
                    // other parameters to the app bar.
                    AppBarKt.TopAppBar_GHTll3U(
                        `ComposableSingletons$OmniBuilderScreenKt`.`lambda$387396496`,
                        null,
                        navigationIcon,
                        actions,
                        0.0f,
                        null,
                        null,
                        null,
                        gapComposer,
                        3462,
                        242,
                    )
                } else {
                    // Skipping keeps the slot table aligned with the previous composition without
                    // re-running any child calls.
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Covers every ordinal outside 0 to 3, including negative ones. Here function
                // holds the state value itself rather than a MutableState, and function3 is the
                // finish callback used by the Review step.
                val state = function as OmniBuilderScreenModel.State
                val screenModel = function2 as OmniBuilderScreenModel
                val onFinish = function3 as () -> Any?
                val composer = arg1 as Composer
                val changed = arg2 as Int
                val shouldRender = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(shouldRender, changed and 1)) {
                    val companion = Modifier.Companion
                    // Padding is applied before fillMaxWidth. The column is therefore inset 16 on
                    // all sides and takes the full width that is left inside that inset.
                    val modifier = SizeKt.fillMaxWidth(OffsetKt.padding_3ABfNKs(companion, 16.0f), 1.0f)
                    // Children stack from the top and align to the start edge. Spacing between
                    // items comes only from the explicit Spacer calls in each state branch.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start,
                        gapComposer,
                        0,
                    )
                    // The key hash, local scope and materialized modifier are read from the
                    // composer before the node group opens. The set_impl calls below then push
                    // them into the node.
                    val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(gapComposer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Inlined Column layout node
                    gapComposer.startReusableNode()
                    // inserting is true only on first composition or when this group is newly
                    // added. In that case a fresh layout node is built. Otherwise the existing
                    // node is reused and only its properties are updated.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // Each set_impl writes its value into the node only when the value differs
                    // from the one stored there, or when the node is being inserted. An unchanged
                    // modifier or policy therefore costs nothing on recomposition.
                    Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.SetModifier)
                    // Each state gets its own replace group with a distinct key. Moving from one
                    // step to another therefore discards the old step's slots instead of trying to
                    // reuse them for different content.
                    when (state) {
                        is OmniBuilderScreenModel.State.Init -> {
                            // Init shows only the loading text, with default style and no chip
                            // row.
                            gapComposer.startReplaceGroup(470656138)
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_loading, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                                gapComposer, 0, 0, 262142,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.StepTitle -> {
                            gapComposer.startReplaceGroup(1705578822)
                            // The heading uses titleMedium from the current Material typography.
                            // Every step heading below uses the same style.
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_step_1_title, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            // An 8-unit spacer separates the heading from the chip row. The
                            // FlowRow then spaces its chips 8 apart both across and between
                            // wrapped lines.
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            // The row content for title, cover, pagination and pagination-type
                            // steps is OmniBuilderScreenLambda13 with screenModel only. The
                            // ordinal 0, 1, 2 or 3 matches the step.
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -12485648,
                                    OmniBuilderScreenLambda13(screenModel, 0),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.StepCover -> {
                            gapComposer.startReplaceGroup(1706450046)
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_step_2_title, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -406889487,
                                    OmniBuilderScreenLambda13(screenModel, 1),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.StepChapters -> {
                            gapComposer.startReplaceGroup(1707543540)
                            val title = LocalizeKt.stringResource(MR.strings.omnibuilder_step_3_title, gapComposer)
                            // LocalTypography is read twice so the step heading gets titleMedium
                            // and the description under it gets bodySmall.
                            val local = TypographyKt.LocalTypography
                            TextKt.Text_Nvy7gAk(
                                title,
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(local) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_step_3_desc, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(local) as Typography).bodySmall,
                                gapComposer, 0, 0, 131070,
                            )
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            // Unlike the steps drawn by OmniBuilderScreenLambda13, the chapters
                            // row also receives the current state, through
                            // OmniBuilderScreenLambda6 with ordinal 1.
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -801293326,
                                    OmniBuilderScreenLambda6(screenModel, state, 1),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.StepPagination -> {
                            gapComposer.startReplaceGroup(1709462037)
                            val title = LocalizeKt.stringResource(MR.strings.omnibuilder_step_4_title, gapComposer)
                            val local = TypographyKt.LocalTypography
                            TextKt.Text_Nvy7gAk(
                                title,
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(local) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_step_4_desc, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(local) as Typography).bodySmall,
                                gapComposer, 0, 0, 131070,
                            )
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -1195697165,
                                    OmniBuilderScreenLambda13(screenModel, 2),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.PaginationTypeSelection -> {
                            gapComposer.startReplaceGroup(1710864043)
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_step_pagination_type, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -1590101004,
                                    OmniBuilderScreenLambda13(screenModel, 3),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        is OmniBuilderScreenModel.State.Review -> {
                            gapComposer.startReplaceGroup(1712192703)
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(MR.strings.omnibuilder_review_title, gapComposer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                                gapComposer, 0, 0, 131070,
                            )
                            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 8.0f))
                            // The Review row passes onFinish, not the state, into
                            // OmniBuilderScreenLambda6 with ordinal 2.
                            FlowLayoutKt.FlowRow(
                                null,
                                Arrangement.spacedBy_0680j_4(8.0f),
                                Arrangement.spacedBy_0680j_4(8.0f),
                                null,
                                0,
                                0,
                                Expect_jvmKt.rememberComposableLambda(
                                    -1984504843,
                                    OmniBuilderScreenLambda6(screenModel, onFinish, 2),
                                    gapComposer,
                                ),
                                gapComposer,
                                1573296,
                                57,
                            )
                            gapComposer.end(false)
                        }
                        else -> {
                            // Exhaustive when: unknown state
                            gapComposer.startReplaceGroup(470661687)
                            gapComposer.end(false)
                            // The replace group is opened and closed before the throw, so the
                            // start and end calls still pair up when no state type matches.
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // Closes the node group opened by startReusableNode, which completes the
                    // column after whichever step branch ran.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        // Every branch falls through to this return, so callers always get Unit.
        return Unit
    }
}
