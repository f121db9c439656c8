/*
 * Places the Aurora chapter column inside a vertical fast scroller that shares the given
 * LazyListState, so dragging the thumb scrolls the same list the column renders. The scroller
 * reads the fast-scroll spec and the visibility flags through lambdas, so it sees their current
 * values on each read. It writes whether the thumb is being dragged back into isThumbDragged.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import eu.kanade.presentation.entries.TitleListFastScrollSpec
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel

import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.VerticalFastScroller

/**
 * Declared on BoxScope because zIndex orders drawing among one Box's children. topPaddingPx from
 * the spec is in pixels and is turned into dp with the given density; for example, 300 px at
 * density 2.0 gives 150 dp.
 */
@Composable
internal fun BoxScope.MangaScreenAuroraFastScroller(
    density: Density,
    listState: LazyListState,
    fastScrollSpec: State<TitleListFastScrollSpec>,
    chapterItems: List<*>,
    chapterListVisible: MutableState<Boolean>,
    isThumbDragged: MutableState<Boolean>,
    selection: Int,
    chapterCount: Int,
    isMangaBrief: Boolean,
    chapterTitles: Map<*, *>,
    titleText: String,
    onChapterClicked: (Any?) -> Unit,
    colors: AuroraColors,
    selectedChapters: List<*>,
    manga: Manga,
    state: MangaScreenModel.State.Success,
    isAnySelected: Boolean,
    swipeStartAction: LibraryPreferences.ChapterSwipeAction,
    swipeEndAction: LibraryPreferences.ChapterSwipeAction,
    onChapterMenuClick: (Any?) -> Unit,
    onChapterSelected: (Any?, Any?, Any?, Any?) -> Unit,
    hapticFeedback: HapticFeedback,
    onDownloadChapter: (Any?, Any?) -> Unit,
    onChapterSwipe: (Any?, Any?) -> Unit,
) {
    // The scroller track starts below the collapsible title area
    val topPadding = with(density) { fastScrollSpec.value.topPaddingPx.toDp() }
    // zIndex 1 draws the scroller above siblings left at the default index 0. The first lambda
    // returns the spec's thumbAllowed. The second is true only when chapterItems is non-empty and
    // chapterListVisible is set.
    VerticalFastScroller(
        listState,
        Modifier.zIndex(1f),
        { fastScrollSpec.value.thumbAllowed },
        { chapterItems.isNotEmpty() && chapterListVisible.value },
        { dragged: Boolean -> isThumbDragged.value = dragged },
        topContentPadding = topPadding,
        endContentPadding = 12.dp,
    ) {
        // The column gets the same listState as the scroller, which ties the thumb position to
        // this column's scroll. chapterListVisible is the same MutableState the scroller's
        // visibility check reads.
        AuroraChapterColumn(
            listState,
            selection,
            chapterCount,
            isMangaBrief,
            chapterTitles,
            titleText,
            onChapterClicked,
            colors,
            selectedChapters,
            manga,
            state,
            isAnySelected,
            swipeStartAction,
            swipeEndAction,
            onChapterMenuClick,
            onChapterSelected,
            chapterItems,
            hapticFeedback,
            onDownloadChapter,
            onChapterSwipe,
            chapterListVisible,
        )
    }
}
