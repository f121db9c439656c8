/*
 * Emits Compose UI for one of three column bodies by driving a GapComposer directly, with classId
 * choosing the branch and data, extra and function carrying that branch's inputs. Each branch
 * casts its inputs, then either skips to the group end or builds nested layout nodes. A node is
 * built by starting a reusable node, creating or reusing it, and then setting measure policy,
 * composition locals, key hash, deactivation check and modifier in that order before its children
 * are emitted. Each started node and replace group has a matching end call, so the begin/end
 * sequence must stay balanced whenever children are added or removed.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils
import eu.kanade.presentation.entries.components.ItemCover
import eu.kanade.presentation.entries.translation.GoogleTranslationLanguageSuggestion
import tachiyomi.domain.entries.novel.model.NovelCoverKt
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

// Column content lambdas selected by classId: 0 = translator logs, 1 = language suggestions,
// anything else = series interstitial.
class GeminiTranslationDialogColumnContent(
    val classId: Int,
    val data: Any?,
    val extra: Any?,
    val function: Function<*>?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p2 is the composer and p3 the changed flags in every branch. Any classId other than 0 or 1
     * takes the interstitial branch, so inputs meant for another branch fail there with a
     * ClassCastException. Each branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that has never been written, so it is
        // compared by identity to decide whether a cached callback must be created.
        val empty = Composer.Empty
        val top = Alignment.Top
        val centerVertically = Alignment.CenterVertically
        val start = Alignment.Start
        val companion = Modifier
        when (classId) {
            0 -> {
                // The list holds the log lines, function is the second button's action, and extra
                // is the shared expanded flag that both the toggle button and the panel below
                // read.
                val logs = data as List<*>
                val onAction = function as Function0<Unit>
                val logsExpanded = extra as MutableState<Boolean>
                val changed = p3 as Int
                val composer = p2 as GapComposer
                // shouldExecute gets the low bit of changed and whether its masked bits differ
                // from 16. For example, changed = 16 gives (0, false), which lets the composer
                // skip this body and keep the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // SpaceBetween in a full-width row pushes the count text to the start and the
                    // button group to the end.
                    val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpaceBetween, centerVertically, composer, 54)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // inserting is true when this position has no node yet, so a new node is
                    // created; otherwise the existing node at this position is reused and only
                    // updated by the setters below.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // The setters run in the same order for every node here; the modifier is
                    // applied last, after the locals it may read have been resolved.
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, rowHash, setKeyHash)
                    val applyDeactivated = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyDeactivated)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // logs.size is the only format argument, so three entries show the count 3. A
                    // pattern that expects more arguments would make String.format throw.
                    val countText = String.format(
                        LocalizeKt.stringResource(AYMR.strings.novel_reader_ai_translator_logs_count, composer),
                        logs.size,
                    )
                    val local = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(countText, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(local) as Typography).labelLarge, composer, 0, 0, 131070)
                    // The two buttons sit in their own row with 8 dp between them, nested inside
                    // the outer row.
                    val buttonsPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(8.dp), top, composer, 6)
                    val buttonsHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals = composer.currentCompositionLocalScope()
                    val buttonsMaterialized = ZIndexModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonsPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, buttonsLocals, setLocals)
                    Updater.set_impl(composer, buttonsHash, setKeyHash)
                    Updater.reconcile_impl(composer, applyDeactivated)
                    Updater.set_impl(composer, buttonsMaterialized, setModifier)
                    // The toggle callback is created only while the slot is empty. Later
                    // recompositions keep the first instance, built around the logsExpanded object
                    // seen at that time.
                    var toggleLogs = composer.rememberedValue()
                    if (toggleLogs === empty) {
                        toggleLogs = GeneralTabCallbacks(3, logsExpanded)
                        composer.updateRememberedValue(toggleLogs)
                    }
                    // The label lambda is remembered under a fixed key and receives logsExpanded,
                    // so its content can follow the current expanded value.
                    CardKt.TextButton(toggleLogs as Function0<Unit>, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(554571716,
                            GeminiTranslationDialogComposables(0, logsExpanded), composer),
                        composer, 805306374, 510)
                    // The second button calls onAction directly, without a remembered wrapper, and
                    // uses a shared static label.
                    CardKt.TextButton(onAction, null, false, null, null, null,
                        `ComposableSingletons$GeminiTranslationDialogKt`.`lambda$421710203`, composer, 805306368, 510)
                    // The first end closes the button row and the second closes the outer row;
                    // both must come before the optional panel, which is a sibling below the row.
                    composer.end(true)
                    composer.end(true)
                    // Reading the state value during composition subscribes this scope to it, so
                    // flipping the flag recomposes here and adds or removes the panel.
                    if (logsExpanded.value) {
                        // The expanded and collapsed cases use distinct replace-group keys, so
                        // switching between them replaces the group content instead of reusing
                        // nodes across cases.
                        composer.startReplaceGroup(1574235905)
                        // Modifier order matters: width is filled first, then the rounded 8 dp
                        // surfaceVariant background is drawn, and the 8 dp padding is applied
                        // inside that background.
                        val logsModifier = OffsetKt.padding_3ABfNKs(
                            ImageKt.background_bw27NRU(
                                SizeKt.fillMaxWidth(companion, 1.0f),
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceVariant,
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f),
                            ),
                            8.0f,
                        )
                        // Log lines stack vertically with 4 dp between them and are aligned to the
                        // start.
                        val logsPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(4.dp), start, composer, 6)
                        val logsHash = composer.compositeKeyHashCode.hashCode()
                        val logsLocals = composer.currentCompositionLocalScope()
                        val logsMaterialized = ZIndexModifierKt.materializeModifier(composer, logsModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, logsPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, logsLocals, setLocals)
                        Updater.set_impl(composer, logsHash, setKeyHash)
                        Updater.reconcile_impl(composer, applyDeactivated)
                        Updater.set_impl(composer, logsMaterialized, setModifier)
                        // An empty list shows a single placeholder line instead of an empty panel.
                        if (logs.isEmpty()) {
                            composer.startReplaceGroup(-2088091149)
                            TextKt.Text_Nvy7gAk(
                                LocalizeKt.stringResource(AYMR.strings.novel_reader_ai_translator_logs_empty, composer),
                                null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                (composer.consume(local) as Typography).bodySmall, composer, 0, 0, 131070)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-2087802911)
                            // One Text is emitted per entry, positioned by order rather than by
                            // key, so three logs produce three text nodes. An entry that is not a
                            // String throws at the cast.
                            val iterator = logs.iterator()
                            while (iterator.hasNext()) {
                                TextKt.Text_Nvy7gAk(iterator.next() as String, null, 0L, 0L, null, null, null, 0L,
                                    null, 0L, 0, false, 0, 0, null,
                                    (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall,
                                    composer, 0, 0, 131070)
                            }
                            composer.end(false)
                        }
                        // Closes the log column node, then the expanded replace group opened
                        // above.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1575191139)
                        composer.end(false)
                    }
                } else {
                    // Keeps the previously composed output of this group untouched when no input
                    // changed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Each suggestion becomes one menu item, and both callbacks are handed to that
                // item's click handler.
                val suggestions = data as List<GoogleTranslationLanguageSuggestion>
                val onSelect = function as Function1<*, *>
                val onChange = extra as Function1<*, *>
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Items are emitted in list order with no key; an empty list emits nothing.
                    for (suggestion in suggestions) {
                        // The item label is a remembered composable lambda built around the
                        // suggestion for this iteration.
                        val label = Expect_jvmKt.rememberComposableLambda(254104545,
                            NovelReaderTtsControlsLambdas(suggestion, 2), composer)
                        // The non-short-circuit or makes all three changed checks run on every
                        // pass. Each check reads a slot, and skipping one would shift the slots
                        // read by later items.
                        val invalid = composer.changed(onSelect) or composer.changedInstance(suggestion) or
                            composer.changed(onChange)
                        var onClick = composer.rememberedValue()
                        // The click handler is rebuilt when either callback or the suggestion
                        // instance changed, or on first composition; otherwise the cached one is
                        // reused.
                        if (invalid || onClick === empty) {
                            // The cached handler captures onSelect, the suggestion and onChange
                            // together.
                            onClick = NovelReaderScreenCallbacks(onSelect, suggestion, onChange, 5)
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, null,
                            false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val state = data as SeriesInterstitialState
                val onDismiss = function as Function0<Unit>
                // onOpenNext may be null; the open-next button below is emitted only when it is
                // present.
                val onOpenNext = extra as Function0<Unit>?
                val changed = p3 as Int
                val composer = p2 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The outer column has 20 dp padding on all sides and 16 dp between header,
                    // divider, body, spacer and buttons.
                    val outerModifier = OffsetKt.padding_3ABfNKs(companion, 20.0f)
                    val outerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(16.dp), start, composer, 6)
                    val outerHash = composer.compositeKeyHashCode.hashCode()
                    val outerLocals = composer.currentCompositionLocalScope()
                    val outerMaterialized = ZIndexModifierKt.materializeModifier(composer, outerModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, outerPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, outerLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, outerHash, setKeyHash)
                    val applyDeactivated = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyDeactivated)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, outerMaterialized, setModifier)

                    // The header column groups the completed heading and the series title with 4
                    // dp spacing.
                    val headerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(4.dp), start, composer, 6)
                    val headerHash = composer.compositeKeyHashCode.hashCode()
                    val headerLocals = composer.currentCompositionLocalScope()
                    val headerMaterialized = ZIndexModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, headerLocals, setLocals)
                    Updater.set_impl(composer, headerHash, setKeyHash)
                    Updater.reconcile_impl(composer, applyDeactivated)
                    Updater.set_impl(composer, headerMaterialized, setModifier)
                    // The same string resource is used for the header and for the fallback body
                    // when there is no next novel.
                    val seriesCompleted = AYMR.strings.series_interstitial_series_completed
                    TextKt.Text_Nvy7gAk(LocalizeKt.stringResource(seriesCompleted, composer),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        MaterialTheme.getTypography(composer).titleLarge, composer, 0, 0, 131070)
                    val seriesTitle = state.seriesTitle
                    val nextNovel = state.nextNovel
                    val titleMedium = MaterialTheme.getTypography(composer).titleMedium
                    // The series title uses titleMedium with the onSurfaceVariant color, which
                    // sets it apart from the heading above.
                    TextKt.Text_Nvy7gAk(seriesTitle, null, MaterialTheme.getColorScheme(composer).onSurfaceVariant,
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleMedium, composer, 0, 0,
                        131066)
                    // Closes only the header column; the outer column stays open for the divider
                    // and the rest of the content.
                    composer.end(true)
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    // With a next novel, the body shows its cover and details; otherwise a single
                    // completed line is shown.
                    if (nextNovel != null) {
                        composer.startReplaceGroup(105084264)
                        // The cover and the info column sit side by side, vertically centered,
                        // with 16 dp between them.
                        val nextPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(16.dp), centerVertically,
                            composer, 54)
                        val nextHash = composer.compositeKeyHashCode.hashCode()
                        val nextLocals = composer.currentCompositionLocalScope()
                        val nextMaterialized = ZIndexModifierKt.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, nextPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, nextLocals, setLocals)
                        Updater.set_impl(composer, nextHash, setKeyHash)
                        Updater.reconcile_impl(composer, applyDeactivated)
                        Updater.set_impl(composer, nextMaterialized, setModifier)
                        // The cover is fixed at 72 by 108 dp and clipped to 14 dp rounded corners,
                        // so its width stays constant and the info column takes the rest.
                        ItemCover.Book.invoke(NovelCoverKt.asNovelCover(nextNovel),
                            BlurKt.clip(SizeKt.size_VpY3zN4(companion, 72.0f, 108.0f),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)), null, null, null, null,
                            composer, 1572864, 60)
                        // A weight of 1 with fill set makes the info column use all width left
                        // after the cover and spacing.
                        val infoWeight = LayoutWeightElement(1.0f, true)
                        val infoPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(6.dp), start, composer, 6)
                        val infoHash = composer.compositeKeyHashCode.hashCode()
                        val infoLocals = composer.currentCompositionLocalScope()
                        val infoMaterialized = ZIndexModifierKt.materializeModifier(composer, infoWeight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, infoLocals, setLocals)
                        Updater.set_impl(composer, infoHash, setKeyHash)
                        Updater.reconcile_impl(composer, applyDeactivated)
                        Updater.set_impl(composer, infoMaterialized, setModifier)

                        // The formatted string is produced through Utils with the current context
                        // and the current novel title as its only argument.
                        val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                        val completedArgs = listOf<Any>(state.currentNovelTitle)
                        val completedResources = Utils.resourcesForContext(context)
                        val completedProcessed = Utils.processArgs(context, completedArgs)
                        val completedText = completedResources
                            .getString(R.string.series_interstitial_completed, *completedProcessed)
                            .replace("\\", "\"")
                        val bodyMedium = MaterialTheme.getTypography(composer).bodyMedium
                        TextKt.Text_Nvy7gAk(completedText, null, MaterialTheme.getColorScheme(composer).onSurfaceVariant,
                            0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyMedium, composer, 0, 0,
                            131066)

                        // The next novel title is formatted the same way and drawn in titleMedium
                        // with the default text color.
                        val novelContext = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                        val novelArgs = listOf<Any>(nextNovel.title)
                        val novelResources = Utils.resourcesForContext(novelContext)
                        val novelProcessed = Utils.processArgs(novelContext, novelArgs)
                        TextKt.Text_Nvy7gAk(
                            novelResources.getString(R.string.series_interstitial_next_novel, *novelProcessed)
                                .replace("\\", "\""),
                            null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            MaterialTheme.getTypography(composer).titleMedium, composer, 0, 0, 131070)

                        // The chapter line is optional; a null name still opens and closes an
                        // empty replace group so both cases keep the same group structure.
                        val nextChapterName = state.nextChapterName
                        if (nextChapterName == null) {
                            composer.startReplaceGroup(80948677)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(80948678)
                            val chapterContext =
                                composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            val chapterArgs = listOf<Any>(nextChapterName)
                            val chapterResources = Utils.resourcesForContext(chapterContext)
                            val chapterProcessed = Utils.processArgs(chapterContext, chapterArgs)
                            val chapterText = chapterResources
                                .getString(R.string.series_interstitial_next_chapter, *chapterProcessed)
                                .replace("\\", "\"")
                            val chapterStyle = MaterialTheme.getTypography(composer).bodyMedium
                            TextKt.Text_Nvy7gAk(chapterText, null,
                                MaterialTheme.getColorScheme(composer).onSurfaceVariant, 0L, null, null, null, 0L,
                                null, 0L, 0, false, 0, 0, null, chapterStyle, composer, 0, 0, 131066)
                            composer.end(false)
                        }
                        // Closes the info column, then the cover row, then the next-novel replace
                        // group, in that order.
                        composer.end(true)
                        composer.end(true)
                        composer.end(false)
                    } else {
                        // Without a next novel, the body repeats the completed string in
                        // titleMedium.
                        composer.startReplaceGroup(107213623)
                        TextKt.Text_Nvy7gAk(LocalizeKt.stringResource(seriesCompleted, composer),
                            null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            MaterialTheme.getTypography(composer).titleMedium, composer, 0, 0, 131070)
                        composer.end(false)
                    }
                    // A 2 dp spacer, added on top of the column's 16 dp spacing, separates the
                    // body from the buttons.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 2.0f))
                    // The buttons row is full width with 12 dp between buttons.
                    val buttonsArrangement = Arrangement.spacedBy(12.dp)
                    val buttonsModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val buttonsPolicy = RowKt.rowMeasurePolicy(buttonsArrangement, top, composer, 6)
                    val buttonsHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals = composer.currentCompositionLocalScope()
                    val buttonsMaterialized = ZIndexModifierKt.materializeModifier(composer, buttonsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonsPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, buttonsLocals, setLocals)
                    Updater.set_impl(composer, buttonsHash, setKeyHash)
                    Updater.reconcile_impl(composer, applyDeactivated)
                    Updater.set_impl(composer, buttonsMaterialized, setModifier)
                    // The constant weight 1.0 passes this positive check and is below
                    // Float.MAX_VALUE, so the element below receives 1.0.
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The dismiss button has weight 1; when it is alone in the row it fills the
                    // full width.
                    CardKt.Button(onDismiss,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), false,
                        null, null, null, null, null, null,
                        `ComposableSingletons$SeriesInterstitialOverlayKt`.`_lambda$_280958260`, composer,
                        805306368, 508)
                    // The open-next button appears only when the callback, the next novel and the
                    // next chapter id are all non-null; then the two buttons split the width
                    // equally.
                    if (onOpenNext != null && nextNovel != null && state.nextChapterId != null) {
                        composer.startReplaceGroup(-2107510123)
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        CardKt.Button(onOpenNext,
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                            false, null, null, null, null, null, null,
                            `ComposableSingletons$SeriesInterstitialOverlayKt`.`_lambda$_1187782447`, composer,
                            805306368, 508)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-2107217018)
                        composer.end(false)
                    }
                    // Closes the buttons row, then the outer column opened at the start of this
                    // branch.
                    composer.end(true)
                    composer.end(true)
                } else {
                    // Keeps the previous interstitial output when the changed flags allow
                    // skipping.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
