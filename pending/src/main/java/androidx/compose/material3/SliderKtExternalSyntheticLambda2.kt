/*
 * Packs eight branches into one Function2, and its $r8$classId field picks the branch that invoke
 * runs. Each constructor sets the id and stores its arguments in the shared fields f$0 to f$7 in
 * its own order. invoke switches on the id, casts the fields back to the types that constructor
 * stored, and calls the matching composable with the composer it receives. The forwarding branches
 * pass on the stored changed flags with the lowest bit set. The id-6 branch instead draws its own
 * content: two export switches, an animated range section and a progress line.
 */
package androidx.compose.material3

import androidx.compose.animation.CrossfadeKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle

import eu.kanade.presentation.more.settings.screen.player.custombutton.components.CustomButtonListItemKt
import eu.kanade.presentation.series.manga.components.MangaSeriesEntryCardKt
import eu.kanade.presentation.series.novel.components.NovelSeriesEntryCardKt
import eu.kanade.tachiyomi.ui.entries.novel.NovelEpubRangeSelection
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenExternalSyntheticLambda63
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenKt
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenKtExternalSyntheticLambda36

import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl

import tachiyomi.domain.custombuttons.model.CustomButton
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.LazyColumnWithActionKt
import tachiyomi.presentation.core.i18n.LocalizeKt

class `SliderKt$$ExternalSyntheticLambda2` : Function2<Any?, Any?, Any?> {
    /**
     * Selects the invoke branch. Values 0 to 6 match the when cases, and any other value, such as
     * the 7 set by the first constructor, falls to the else branch that calls
     * LazyColumnWithAction.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * These slots are shared by all branches, and what they hold depends on the id: f$0 holds the
     * SliderState for id 0 but the click callback for id 2. A constructor and its branch must
     * therefore agree on the order of the slots, or the casts in invoke throw ClassCastException.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Int

    /**
     * Builds the id-7 instance. No when case matches 7, so invoke takes the else branch and
     * forwards these values to LazyColumnWithAction.
     */
    constructor(
        paddingValues: PaddingValues,
        text: String,
        onAction: Function0<*>,
        modifier: Modifier,
        listState: LazyListState,
        flag: Boolean,
        content: Function1<*, *>,
        changed: Int,
    ) {
        `$r8$classId` = 7
        `f$0` = paddingValues
        `f$3` = text
        `f$4` = onAction
        `f$1` = modifier
        `f$5` = listState
        `f$2` = flag
        `f$6` = content
        `f$7` = changed
    }

    /**
     * composerArg must be a Composer, and a GapComposer for id 6. changedArg is read only by the
     * id-6 branch; the other branches derive their flags from f$7.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`) {
            // Calls Slider with a SliderState. The casts mirror the id-0 constructor, which puts
            // the colors in f$3 and the interaction source in f$4.
            0 -> {
                val state = `f$0` as SliderState
                val modifier = `f$1` as Modifier
                val colors = `f$3` as SliderColors
                val interactionSource = `f$4` as MutableInteractionSourceImpl
                val firstContent = `f$5` as Function3<*, *, *>
                val secondContent = `f$6` as Function3<*, *, *>
                val composer = composerArg as Composer
                // As in every forwarding branch, OR-ing 1 sets the lowest bit, the same bit the
                // id-6 branch reads as forceFlag, so a stored 4 is passed on as 5.
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                SliderKt.Slider(
                    state, modifier, `f$2`, colors, interactionSource, firstContent, secondContent,
                    composer, updateChangedFlags,
                )
                Unit
            }
            // Calls TriStateCheckbox with the values from the id-1 constructor, which keeps the
            // two Stroke values in f$4 and f$5 and the modifier in f$1.
            1 -> {
                val state = `f$0` as ToggleableState
                val onClick = `f$3` as Function0<*>
                val stroke = `f$4` as Stroke
                val otherStroke = `f$5` as Stroke
                val modifier = `f$1` as Modifier
                val colors = `f$6` as CheckboxColors
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                CardKt.TriStateCheckbox(
                    state, onClick, stroke, otherStroke, modifier, `f$2`, colors,
                    composer, updateChangedFlags,
                )
                Unit
            }
            // Calls IconButtonImpl. Here f$0 is the click callback and f$1 is the modifier, the
            // reverse of the constructor's parameter order.
            2 -> {
                val modifier = `f$1` as Modifier
                val onClick = `f$0` as Function0<*>
                val shape = `f$3` as Shape
                val colors = `f$5` as IconButtonColors
                val interactionSource = `f$4` as MutableInteractionSourceImpl
                val content = `f$6` as Function2<*, *, *>
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                CardKt.IconButtonImpl(
                    modifier, onClick, `f$2`, shape, colors, interactionSource, content,
                    composer, updateChangedFlags,
                )
                Unit
            }
            // Draws a custom button row inside a reorderable list, with its three callbacks taken
            // from f$4, f$5 and f$6.
            3 -> {
                val itemScope = `f$0` as ReorderableCollectionItemScopeImpl
                val button = `f$3` as CustomButton
                val firstAction = `f$4` as Function0<*>
                val secondAction = `f$5` as Function0<*>
                val thirdAction = `f$6` as Function0<*>
                val modifier = `f$1` as Modifier
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                CustomButtonListItemKt.CustomButtonListItem(
                    itemScope, button, `f$2`, firstAction, secondAction, thirdAction,
                    modifier, composer, updateChangedFlags,
                )
                Unit
            }
            // Ids 4 and 5 share one constructor that takes the id as a parameter. Id 4 expects a
            // LibraryManga in f$0, so the cast here fails if that constructor was given a
            // LibraryNovel with id 4.
            4 -> {
                val manga = `f$0` as LibraryManga
                val text = `f$3` as String
                val modifier = `f$1` as Modifier
                val onClick = `f$4` as Function0<*>
                val onLongClick = `f$5` as Function0<*>
                val otherModifier = `f$6` as Modifier
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                MangaSeriesEntryCardKt.MangaSeriesEntryCard(
                    manga, text, `f$2`, modifier, onClick, onLongClick, otherModifier,
                    composer, updateChangedFlags,
                )
                Unit
            }
            // Novel counterpart of id 4, with the same slot layout but a LibraryNovel in f$0.
            5 -> {
                val novel = `f$0` as LibraryNovel
                val text = `f$3` as String
                val modifier = `f$1` as Modifier
                val onClick = `f$4` as Function0<*>
                val onLongClick = `f$5` as Function0<*>
                val otherModifier = `f$6` as Modifier
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                NovelSeriesEntryCardKt.NovelSeriesEntryCard(
                    novel, text, `f$2`, modifier, onClick, onLongClick, otherModifier,
                    composer, updateChangedFlags,
                )
                Unit
            }
            6 -> {
                val allChaptersState = `f$0` as MutableState<*>
                val downloadedOnlyState = `f$1` as MutableState<*>
                val selection = `f$3` as NovelEpubRangeSelection
                val firstRangeState = `f$4` as MutableState<*>
                val secondRangeState = `f$5` as MutableState<*>
                val processedState = `f$6` as State<*>
                // Unlike the forwarding branches, this one is composable content, so it reads the
                // flags it is called with instead of stored ones.
                val changedFlags = changedArg as Int
                // shouldCompose is false only when the low two bits are exactly 2. With flags 2,
                // shouldCompose is false and forceFlag is 0; with flags 3, both are set.
                // shouldExecute combines the two values to decide whether to emit the content or
                // skip it.
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = changedFlags and 1
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(shouldCompose, forceFlag)) {
                    val allChaptersLabel =
                        LocalizeKt.stringResource(AYMR.strings.novel_export_all_chapters, composer)
                    val allChapters = allChaptersState.value as Boolean
                    // Here f$2 holds the disabled flag. Both switches get its inverse, while the
                    // range section below receives it unchanged.
                    val disabled = `f$2`
                    val enabled = !disabled
                    // The callback is rebuilt only when the state object differs from the one seen
                    // last time, or when nothing has been remembered yet, which the
                    // Composer.Companion.Empty marker signals. Otherwise the remembered instance
                    // is reused, so the switch row gets the same callback across recompositions.
                    val allChaptersChanged = composer.changed(allChaptersState)
                    var onAllChaptersChange = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (allChaptersChanged || onAllChaptersChange === empty) {
                        onAllChaptersChange = NovelScreenExternalSyntheticLambda63(2, allChaptersState)
                        composer.updateRememberedValue(onAllChaptersChange)
                    }
                    NovelScreenKt.NovelExportSwitchRow(
                        allChaptersLabel, allChapters, enabled, onAllChaptersChange as Function1<*, *>, composer, 0,
                    )
                    val downloadedOnlyLabel =
                        LocalizeKt.stringResource(AYMR.strings.novel_export_downloaded_only, composer)
                    val downloadedOnly = downloadedOnlyState.value as Boolean
                    val downloadedOnlyChanged = composer.changed(downloadedOnlyState)
                    // Follows the same reuse rule as the all-chapters callback, keyed on
                    // downloadedOnlyState. Both callbacks are built with
                    // NovelScreenExternalSyntheticLambda63 and differ only in the id they pass, 2
                    // or 3.
                    var onDownloadedOnlyChange = composer.rememberedValue()
                    if (downloadedOnlyChanged || onDownloadedOnlyChange === empty) {
                        onDownloadedOnlyChange = NovelScreenExternalSyntheticLambda63(3, downloadedOnlyState)
                        composer.updateRememberedValue(onDownloadedOnlyChange)
                    }
                    NovelScreenKt.NovelExportSwitchRow(
                        downloadedOnlyLabel, downloadedOnly, enabled, onDownloadedOnlyChange as Function1<*, *>,
                        composer, 0,
                    )
                    // The range selection is only shown while not exporting all chapters.
                    CrossfadeKt.`AnimatedVisibility$1`(
                        !(allChaptersState.value as Boolean), null,
                        EnterExitTransitionKt.`expandVertically$default`(
                            ArcSplineKt.`spring$default`(0.0f, 200.0f, 5, null), null, 14,
                        ),
                        EnterExitTransitionKt.`shrinkVertically$default`(
                            ArcSplineKt.`spring$default`(0.0f, 200.0f, 5, null), null, 14,
                        ),
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            444435887,
                            NovelScreenKtExternalSyntheticLambda36(
                                selection, disabled, firstRangeState, secondRangeState, 0,
                            ),
                            composer,
                        ),
                        composer, 1600512, 18,
                    )
                    // Builds the progress line from the processed count, which is read from
                    // processedState as a Number and truncated to Int, and from f$7, which here
                    // holds the total count. With 3 processed out of 10, the pieces passed are the
                    // label, 3, the separator and 10.
                    val progressText = `DpCornerSize$$ExternalSyntheticOutline0`.m(
                        "Будет обработано: ",
                        (processedState.value as Number).toInt(), " из ", `f$7`,
                    )
                    // The text style comes from the current LocalTypography, so it follows the
                    // Typography provided by the surrounding composition.
                    val bodySmall: TextStyle =
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    // In the padding call, the mask 13 marks every padding argument except the
                    // second as defaulted, so only the 12.0f value is applied.
                    TextKt.Text_Nvy7gAk(
                        progressText,
                        OffsetKt.`padding_qDBjuR0$default`(0.0f, 12.0f, 0.0f, 0.0f, 13, Modifier),
                        0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, bodySmall, composer, 48, 0, 131068,
                    )
                } else {
                    // When shouldExecute returns false, the whole group is skipped and the content
                    // composed earlier stays in place.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Reached for id 7, which the first constructor sets, and for any id that no case
                // lists.
                val paddingValues = `f$0` as PaddingValues
                val text = `f$3` as String
                val onAction = `f$4` as Function0<*>
                val modifier = `f$1` as Modifier
                val listState = `f$5` as LazyListState
                val content = `f$6` as Function1<*, *>
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
                LazyColumnWithActionKt.LazyColumnWithAction(
                    paddingValues, text, onAction, modifier, listState, `f$2`, content,
                    composer, updateChangedFlags,
                )
                Unit
            }
        }
    }

    /**
     * Id 0 stores the slider values for the first branch, with the colors in f$3 instead of beside
     * the modifier.
     */
    constructor(
        state: SliderState,
        modifier: Modifier,
        flag: Boolean,
        colors: SliderColors,
        interactionSource: MutableInteractionSourceImpl,
        firstContent: Function3<*, *, *>,
        secondContent: Function3<*, *, *>,
        changed: Int,
    ) {
        `$r8$classId` = 0
        `f$0` = state
        `f$1` = modifier
        `f$2` = flag
        `f$3` = colors
        `f$4` = interactionSource
        `f$5` = firstContent
        `f$6` = secondContent
        `f$7` = changed
    }

    /**
     * Id 2 puts the click callback in f$0, the modifier in f$1, and the colors in f$5 after the
     * interaction source in f$4.
     */
    constructor(
        modifier: Modifier,
        onClick: Function0<*>,
        flag: Boolean,
        shape: Shape,
        colors: IconButtonColors,
        interactionSource: MutableInteractionSourceImpl,
        content: Function2<*, *, *>,
        changed: Int,
    ) {
        `$r8$classId` = 2
        `f$1` = modifier
        `f$0` = onClick
        `f$2` = flag
        `f$3` = shape
        `f$5` = colors
        `f$4` = interactionSource
        `f$6` = content
        `f$7` = changed
    }

    /**
     * Id 1 puts the onClick callback in f$3, which leaves f$1 for the modifier.
     */
    constructor(
        state: ToggleableState,
        onClick: Function0<*>,
        stroke: Stroke,
        otherStroke: Stroke,
        modifier: Modifier,
        flag: Boolean,
        colors: CheckboxColors,
        changed: Int,
    ) {
        `$r8$classId` = 1
        `f$0` = state
        `f$3` = onClick
        `f$4` = stroke
        `f$5` = otherStroke
        `f$1` = modifier
        `f$2` = flag
        `f$6` = colors
        `f$7` = changed
    }

    /**
     * Shared by ids 4 and 5. The id the caller passes decides whether invoke treats entry as a
     * LibraryManga or as a LibraryNovel.
     */
    constructor(
        entry: Any?,
        text: String,
        flag: Boolean,
        modifier: Modifier,
        onClick: Function0<*>,
        onLongClick: Function0<*>,
        otherModifier: Modifier,
        changed: Int,
        id: Int,
    ) {
        `$r8$classId` = id
        `f$0` = entry
        `f$3` = text
        `f$2` = flag
        `f$1` = modifier
        `f$4` = onClick
        `f$5` = onLongClick
        `f$6` = otherModifier
        `f$7` = changed
    }

    /**
     * Id 3 puts the Boolean in f$2 and the three callbacks in f$4 to f$6, in argument order.
     */
    constructor(
        itemScope: ReorderableCollectionItemScopeImpl,
        button: CustomButton,
        flag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        modifier: Modifier,
        changed: Int,
    ) {
        `$r8$classId` = 3
        `f$0` = itemScope
        `f$3` = button
        `f$2` = flag
        `f$4` = firstAction
        `f$5` = secondAction
        `f$6` = thirdAction
        `f$1` = modifier
        `f$7` = changed
    }

    /**
     * Id 6 stores no changed flags. f$7 holds totalCount and f$2 holds the disabled flag, because
     * this branch takes its flags from changedArg when invoked.
     */
    constructor(
        disabled: Boolean,
        allChaptersState: MutableState<*>,
        downloadedOnlyState: MutableState<*>,
        totalCount: Int,
        selection: NovelEpubRangeSelection,
        firstRangeState: MutableState<*>,
        secondRangeState: MutableState<*>,
        processedState: State<*>,
    ) {
        `$r8$classId` = 6
        `f$2` = disabled
        `f$0` = allChaptersState
        `f$1` = downloadedOnlyState
        `f$7` = totalCount
        `f$3` = selection
        `f$4` = firstRangeState
        `f$5` = secondRangeState
        `f$6` = processedState
    }
}
