/*
 * Carries every input the episode list rows use, from the screen state and list entries to
 * selection sets, swipe actions, haptics and callbacks, and acts as the LazyListScope content
 * lambda that AnimeScreenAuroraLazyColumnContent gives to its LazyColumn. That class builds and
 * remembers one instance and replaces it only when one of the inputs it checks changes.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.library.service.LibraryPreferences

// Item content of the episode list column
internal class AnimeScreenAuroraEpisodeItemContent(
    private val success: AnimeScreenModel.State.Success,
    private val list: List<EpisodeList>,
    private val firstInt: Int,
    private val secondInt: Int,
    private val items4: List<Long>,
    private val anime: Anime,
    private val onEpisodeClick: Function1<*, *>,
    private val onEpisodeLongClick: Function1<*, *>,
    private val items1: List<*>,
    private val items2: List<*>,
    private val items3: List<*>,
    private val selectionState: MutableState<Boolean>,
    private val scale: Float,
    private val colors: AuroraColors,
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
) : Function1<LazyListScope, Unit> {
    /**
     * LazyColumn calls this with its LazyListScope as the only argument, so anything the item
     * content needs has to come from the constructor fields above.
     */
    override operator fun invoke(scope: LazyListScope) {
    }
}
