/*
 * Composes the episode list as a LazyColumn that fills the available space, with side padding and
 * top and bottom content padding. On each composition it compares most of the captured inputs with
 * the values stored in the composer. It builds a new AnimeScreenAuroraEpisodeItemContent only when
 * one of them changed or nothing is stored yet, and it remembers that instance so the LazyColumn
 * otherwise keeps the same content lambda. The class is itself the composable lambda and is called
 * with the composer and the changed bit mask.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences

// Episode list column; its item content is remembered until one of the captured inputs changes
internal class AnimeScreenAuroraLazyColumnContent(
    private val state: LazyListState,
    private val list: List<EpisodeList>,
    private val anime: Anime,
    private val onEpisodeClick: Function1<*, *>,
    private val onEpisodeLongClick: Function1<*, *>,
    private val success: AnimeScreenModel.State.Success,
    private val items1: List<*>,
    private val items2: List<*>,
    private val items3: List<*>,
    private val selectionState: MutableState<Boolean>,
    private val scale: Float,
    private val firstInt: Int,
    private val secondInt: Int,
    private val colors: AuroraColors,
    private val items4: List<Long>,
    private val enabled: Boolean,
    private val swipeStart: LibraryPreferences.EpisodeSwipeAction,
    private val swipeEnd: LibraryPreferences.EpisodeSwipeAction,
    private val onStart: (EpisodeList.Item, LibraryPreferences.EpisodeSwipeAction) -> Unit,
    private val onDrag: Function4<*, *, *, *, *>,
    private val items5: List<Long>,
    private val haptic: PlatformHapticFeedback,
    private val onSelect: Function2<*, *, *>,
    private val onClear: Function2<*, *, *>,
    private val expandedState: MutableState<Boolean>,
) : Function2<Composer?, Int, Unit> {
    /**
     * The changed mask carries parameter-change bits from the caller; only its two lowest bits are
     * read here.
     */
    override operator fun invoke(composer: Composer?, changed: Int) {
        // The methods below are called on GapComposer, so any other composer type, or null, fails
        // at this cast.
        composer as GapComposer
        // Passes bit 0 and whether the two low bits differ from 2. For example, changed = 2 gives
        // (0, false) and the body can be skipped, while changed = 3 gives (1, true).
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
            // Fills the parent and insets the list 6dp at the start and 12dp at the end, outside
            // the scrolling area.
            val property = Modifier.fillMaxSize(1f).padding(start=6.dp, end=12.dp)
            // Passed to LazyColumn as content padding, so the first item starts 96dp down and the
            // last ends 100dp above the bottom inside the scrolling content.
            val property2 = PaddingValues(top=96.dp, bottom=100.dp)
            // Uses non-short-circuit or so every changed call runs and records its current value
            // in the composer. Lists are checked by instance identity and other inputs by
            // equality. state and expandedState are not checked, so replacing only expandedState
            // keeps the remembered content.
            var value = composer.changedInstance(list) or
                composer.changed(anime) or
                composer.changed(onEpisodeClick) or
                composer.changed(onEpisodeLongClick) or
                composer.changed(success) or
                composer.changedInstance(items1) or
                composer.changedInstance(items2) or
                composer.changedInstance(items3) or
                composer.changed(selectionState) or
                composer.changed(scale) or
                composer.changed(firstInt) or
                composer.changed(secondInt) or
                composer.changed(colors) or
                composer.changedInstance(items4) or
                composer.changed(enabled) or
                // Enums are compared through their ordinal, so only a switch to a different swipe
                // action counts as a change.
                composer.changed(swipeStart.ordinal) or
                composer.changed(swipeEnd.ordinal) or
                composer.changed(onStart) or
                composer.changed(onDrag) or
                composer.changedInstance(items5) or
                composer.changedInstance(haptic) or
                composer.changed(onSelect) or
                composer.changed(onClear)

            // Returns Composer.Empty on the first composition at this position, before anything
            // has been stored.
            var value2 = composer.rememberedValue()
            // Rebuilds when any checked input changed or when no content has been remembered yet.
            if (value || value2 == Composer.Empty) {
                val itemContent = AnimeScreenAuroraEpisodeItemContent(
                    success,
                    list,
                    firstInt,
                    secondInt,
                    items4,
                    anime,
                    onEpisodeClick,
                    onEpisodeLongClick,
                    items1,
                    items2,
                    items3,
                    selectionState,
                    scale,
                    colors,
                    enabled,
                    swipeStart,
                    swipeEnd,
                    onStart,
                    onDrag,
                    items5,
                    haptic,
                    onSelect,
                    onClear,
                    expandedState,
                )
                value2 = itemContent
                // Stores the new instance so later compositions with unchanged inputs reuse it
                // instead of building another.
                composer.updateRememberedValue(value2)
            }
            // On reuse, value2 is the instance stored earlier, so LazyColumn gets the same content
            // object across those compositions.
            val content = value2 as Function1<LazyListScope, Unit>
            // Passes the modifier, list state and content padding, keeps the optional arguments at
            // null or false, and gives the remembered item content together with the composer.
            LazyColumn(property, state, property2, null, null, null, false, null, content, composer, 390, 504)
        } else {
            // When the body is skipped, the output from the previous composition stays in place.
            composer.skipToGroupEnd()
        }
    }
}
