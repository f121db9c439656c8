/*
 * Shows a vertical fast scroller, raised with zIndex 1, around the anime screen's list, as the
 * body of a box-scoped composable. On each run that is not skipped it takes three callbacks from
 * the composer's remembered slots and builds a remembered composable lambda, then passes them to
 * VerticalFastScroller. The same LazyListState goes to both the scroller and
 * AnimeScreenAuroraLambda43, so both work on one scroll state. The remembered values are read in a
 * fixed slot order, so these reads must stay in this sequence.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.`DateInputKt$$ExternalSyntheticLambda5`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import eu.kanade.presentation.entries.TitleListFastScrollSpec
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.more.MoreTabLambda10
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.VerticalFastScroller
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

// Draws the fast scroller over the Aurora anime list and hosts the list content inside it.
class AnimeScreenAuroraLambda20(
    val density: Density,
    val lazyListState: LazyListState,
    val topPaddingState: State<TitleListFastScrollSpec>,
    val episodes: List<*>,
    val expandedState: MutableState<Boolean>,
    val autoExpandState: MutableState<*>,
    val headerItems: List<*>,
    val anime: Anime,
    val onHeaderClick: Function1<*, *>,
    val onHeaderLongClick: Function1<*, *>,
    val success: AnimeScreenModel.State.Success,
    val infoItems: List<*>,
    val relatedItems: List<*>,
    val extraItems: List<*>,
    val selectionState: MutableState<*>,
    val offset: Float,
    val startIndex: Int,
    val endIndex: Int,
    val colors: AuroraColors,
    val selectedItems: List<*>,
    val selectionMode: Boolean,
    val startSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    val endSwipeAction: LibraryPreferences.EpisodeSwipeAction,
    val onEpisodeSwipe: Function2<*, *, *>,
    val onEpisodeAction: Function4<*, *, *, *, *>,
    val hapticFeedback: PlatformHapticFeedback,
    val onEpisodeClick: Function2<*, *, *>,
    val onEpisodeSelected: Function2<*, *, *>,
) : Function3<BoxScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        intParam: Int,
    ) {
        // Only bits 0 and 4 count here: intParam 16 gives 16 and 17 = 16, so flag is false, while
        // 17 or 0 leave it true.
        val flag = intParam and 17 != 16
        val isMask = intParam and 1
        // When this returns false, the else branch skips the group and the output of the last pass
        // stays in place.
        if (composer.shouldExecute(flag, isMask)) {
            // The spec's pixel value is converted to Dp through the current density, so 96 px at
            // density 2 gives 48.dp. Reading .value here makes this scope recompose whenever the
            // state holds a new spec.
            val topPaddingPx =
                density.run { topPaddingState.value.topPaddingPx.toDp() }
            val modifier = Modifier.zIndex(1f)

            // changed compares the State holder and not its current value, so this callback is
            // rebuilt only when a different State object is passed.
            val specChanged = composer.changed(topPaddingState)
            var specCallback = composer.rememberedValue()
            // Composer.Empty marks the first composition, when the slot holds nothing yet. In
            // either case a fresh callback is stored for later passes to reuse.
            if (specChanged || specCallback == Composer.Empty) {
                specCallback = MoreTabLambda10(10, topPaddingState)
                composer.updateRememberedValue(specCallback)
            }

            // changedInstance compares by reference, so a new list with equal contents still
            // rebuilds the callback, which keeps it bound to the current list.
            val episodesChanged = composer.changedInstance(episodes)
            var autoExpandCallback = composer.rememberedValue()
            if (episodesChanged || autoExpandCallback == Composer.Empty) {
                // Class id 1 takes the else branch, which reads the size of the captured list each
                // time the scroller calls it.
                autoExpandCallback = AnimeScreenAuroraLambda23(episodes, expandedState, 1)
                composer.updateRememberedValue(autoExpandCallback)
            }

            // Created once and kept for the lifetime of this composition.
            var stateCallback = composer.rememberedValue()
            if (stateCallback == Composer.Empty) {
                stateCallback = `DateInputKt$$ExternalSyntheticLambda5`(23, autoExpandState)
                composer.updateRememberedValue(stateCallback)
            }

            // The casts assume each remembered slot holds the callback stored above it, which
            // depends on the slot order kept in this method.
            VerticalFastScroller(
                lazyListState,
                modifier,
                specCallback as Function0<Boolean>,
                autoExpandCallback as Function0<Unit>,
                stateCallback as Function1<Boolean, Unit>,
                topContentPadding = topPaddingPx,
                endContentPadding = 12.dp,
                content = rememberComposableLambda(
                    986523695,
                    true,
                    AnimeScreenAuroraLambda43(
                        lazyListState,
                        headerItems,
                        anime,
                        onHeaderClick,
                        onHeaderLongClick,
                        success,
                        infoItems,
                        relatedItems,
                        extraItems,
                        selectionState,
                        offset,
                        startIndex,
                        endIndex,
                        colors,
                        selectedItems,
                        selectionMode,
                        startSwipeAction,
                        endSwipeAction,
                        onEpisodeSwipe,
                        onEpisodeAction,
                        episodes,
                        hapticFeedback,
                        onEpisodeClick,
                        onEpisodeSelected,
                        expandedState,
                    ),
                ) as @Composable () -> Unit,
            )
        } else {
            // The scroller and its content keep their last composition.
            composer.skipToGroupEnd()
        }
    }
}
