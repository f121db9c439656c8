/*
 * Builds the body of a box-scoped composable that wraps the novel chapter list in a
 * VerticalFastScroller. It converts a 96 dp offset to pixels, derives a fast-scroll spec from the
 * list state, and remembers three callbacks in the composition so each is rebuilt only when its
 * keys change. The top padding from the spec becomes the scroller's top inset. The list content
 * comes from NovelScreenAuroraKtExternalSyntheticLambda48, which gets nearly every captured value.
 * Remembered slots are read by position, so adding, removing or reordering a rememberedValue or
 * changed call shifts which slot each one reads.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.presentation.entries.TitleListFastScrollSpec
import eu.kanade.presentation.entries.anime.AnimeScreenAuroraKtExternalSyntheticLambda7
import eu.kanade.presentation.history.HistoryDialogsKtExternalSyntheticLambda9
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import eu.kanade.tachiyomi.ui.more.MoreTabExternalSyntheticLambda10
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.VerticalFastScroller

/**
 * Captures everything the chapter list needs. primaryState and secondaryState are handed both to
 * the scroll callback and to the list content, so both work on the same state objects.
 */
public final class NovelScreenAuroraKtExternalSyntheticLambda10(
    private val headerFlag: Boolean,
    private val successState: NovelScreenModel.State.Success,
    private val listState: LazyListState,
    private val thumbFlag: Boolean,
    private val primaryState: MutableState<*>,
    private val keySet: Set<*>,
    private val indexValue: Int,
    private val secondaryState: MutableState<*>,
    private val dragState: MutableState<*>,
    private val currentPage: Int,
    private val pageCount: Int,
    private val pagingEnabled: Boolean,
    private val onPageChange: Function1<*, *>,
    private val entryMap: Map<*, *>,
    private val textValue: String,
    private val onTextAction: Function1<*, *>,
    private val firstList: List<*>,
    private val colors: AuroraColors,
    private val secondList: List<*>,
    private val novel: Novel,
    private val selection: Set<*>,
    private val selectionFlag: Boolean,
    private val firstCallback: Function1<*, *>,
    private val secondCallback: Function1<*, *>,
    private val thirdCallback: Function1<*, *>,
    private val fourthCallback: Function1<*, *>,
    private val fifthCallback: Function1<*, *>,
    private val sixthCallback: Function1<*, *>,
    private val seventhCallback: Function1<*, *>,
    private val eighthCallback: Function1<*, *>,
    private val ninthCallback: Function1<*, *>,
    private val tenthCallback: Function1<*, *>,
    private val swipeStartAction: LibraryPreferences.NovelSwipeAction,
    private val swipeEndAction: LibraryPreferences.NovelSwipeAction,
    private val onSwipe: Function2<*, *, *>,
) : (BoxScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        // Bits 0 and 4 of changed decide skipping. With changed = 16 the masked value is 16 and
        // nothing counts as changed. With 17 or 0 the masked value is not 16, so the body must
        // run.
        val parametersChanged = (changed and 0x11) != 16
        // When shouldExecute returns false, the else branch jumps to the end of the group and none
        // of the work below happens.
        if (composer.shouldExecute(parametersChanged, changed and 1)) {
            val density = composer.consume(LocalDensity)
            // The offset is rounded to whole pixels for the current density, so 96 dp at density
            // 2.0 gives 192 px. It keys the remembered spec, so a density change rebuilds it.
            val offsetPx = with(density) { 96.dp.roundToPx() }
            val showScanlatorSelector = successState.showScanlatorSelector
            // The first argument is fixed to true. The result is the second key for the remembered
            // spec.
            val blockStartIndex = resolveNovelAuroraFastScrollBlockStartIndex(
                true,
                headerFlag,
                showScanlatorSelector,
            )
            // The non-short-circuit or makes both changed calls run every time. Each call uses a
            // composer slot, so skipping one would misalign later comparisons.
            val specKeysChanged = composer.changed(offsetPx) or composer.changed(blockStartIndex)
            var rememberedSpec = composer.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks a slot that has never been written, so the first composition
            // always builds the state.
            if (specKeysChanged || rememberedSpec == empty) {
                // derivedStateOf recomputes its value when snapshot state read inside the
                // calculation changes. The spec therefore stays current without recreating this
                // object, until offsetPx or blockStartIndex change.
                rememberedSpec = derivedStateOf(
                    AnimeScreenAuroraKtExternalSyntheticLambda7(offsetPx, listState, blockStartIndex, density, 5),
                )
                composer.updateRememberedValue(rememberedSpec)
            }
            val specState = rememberedSpec as State<*>
            // Reading specState.value during composition subscribes this scope to the spec, so a
            // new topPaddingPx triggers recomposition. The pixel value is converted back to dp for
            // the scroller.
            val topPadding = with(density) { (specState.value as TitleListFastScrollSpec).topPaddingPx.toDp() }
            val modifier = Modifier.zIndex(1.0f)
            // The thumb callback is keyed only on the state object. That object is replaced only
            // when offsetPx or blockStartIndex change, so the callback normally survives
            // recompositions.
            val specStateChanged = composer.changed(specState)
            var thumbCallback = composer.rememberedValue()
            if (specStateChanged || thumbCallback == empty) {
                thumbCallback = MoreTabExternalSyntheticLambda10(18, specState)
                composer.updateRememberedValue(thumbCallback)
            }
            // Four keys, again joined with or so that every slot check runs. changedInstance
            // compares keySet by identity, not by equals.
            val scrollKeysChanged = composer.changed(thumbFlag) or
                composer.changed(primaryState) or
                composer.changedInstance(keySet) or
                composer.changed(indexValue)
            var scrollCallback = composer.rememberedValue()
            if (scrollKeysChanged || scrollCallback == empty) {
                // secondaryState is captured but is not a key, so replacing only that state object
                // does not rebuild this callback.
                scrollCallback = NovelScreenAuroraKtExternalSyntheticLambda27(
                    thumbFlag,
                    keySet,
                    indexValue,
                    primaryState,
                    secondaryState,
                    1,
                )
                composer.updateRememberedValue(scrollCallback)
            }
            // This callback has no key, so it is built once for this slot and keeps the dragState
            // it first captured for the life of the group.
            var dragCallback = composer.rememberedValue()
            if (dragCallback == empty) {
                dragCallback = HistoryDialogsKtExternalSyntheticLambda9(18, dragState)
                composer.updateRememberedValue(dragCallback)
            }
            // rememberComposableLambda keeps the same content lambda instance across
            // recompositions and updates its captured values in place.
            VerticalFastScroller(
                listState,
                modifier,
                thumbCallback as () -> Boolean,
                scrollCallback as () -> Unit,
                dragCallback as (Boolean) -> Unit,
                Color(0UL),
                topPadding,
                0.dp,
                12.dp,
                rememberComposableLambda(
                    1189916604,
                    NovelScreenAuroraKtExternalSyntheticLambda48(
                        listState,
                        indexValue,
                        headerFlag,
                        currentPage,
                        pageCount,
                        pagingEnabled,
                        onPageChange,
                        successState,
                        entryMap,
                        textValue,
                        onTextAction,
                        firstList,
                        colors,
                        secondList,
                        novel,
                        selection,
                        selectionFlag,
                        firstCallback,
                        secondCallback,
                        thirdCallback,
                        fourthCallback,
                        fifthCallback,
                        sixthCallback,
                        seventhCallback,
                        eighthCallback,
                        ninthCallback,
                        tenthCallback,
                        swipeStartAction,
                        swipeEndAction,
                        onSwipe,
                        primaryState,
                        secondaryState,
                    ),
                    composer,
                ),
                composer,
                905994288,
                160,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
