/*
 * Builds the scrolling body of the Aurora manga details screen as one full-size LazyColumn driven
 * by the caller's LazyListState. All content comes from a single AuroraDetailsLazyListItem call
 * inside the LazyColumn's content lambda. That call receives every value and callback this
 * function was given, reordered to match that function's parameter order. The MutableStates for
 * compactChapters, selectedTab, chapterInBrief and showAllChapters are passed on as the same
 * objects. Writes made through them are therefore seen by every other holder of those states.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.entries.manga.components.aurora.MangaDetailsSnapshot
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel

import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Two parameters have nearly the same name and must not be mixed up. states is the screen model's
 * Success state, while state is a plain list passed as the fourth argument. In the same way,
 * onChapterSelected takes no arguments here, whereas onChapterItemSelected takes four.
 */
@Composable
internal fun AuroraDetailsLazyList(
    listState: LazyListState,
    backdropPadding: Float,
    spacerPadding: Int?,
    entryState: MangaDetailsSnapshot,
    colors: AuroraColors,
    entry: Manga,
    entryTranslationState: AuroraEntryTranslationState,
    onExpand: (Any?) -> Unit,
    onGenreSearch: (Any?) -> Unit,
    onTrackingClick: (Any?) -> Unit,
    states: MangaScreenModel.State.Success,
    onChapterSelected: () -> Unit,
    onResume: () -> Unit,
    onTranslate: () -> Unit,
    onMigrateClicked: () -> Unit,
    onCategoryClick: () -> Unit,
    filterButtonVisible: State<*>,
    visibleScrollState: State<Any?>,
    onEditCategoryClick: (Any?) -> Unit,
    onEditIntervalClicked: () -> Unit,
    onMergedEntryClicked: () -> Unit,
    selectedChapterscrollableChip: State<*>,
    selection: Int,
    isMangaBrief: Boolean,
    chapterTitles: Map<*, *>,
    titleText: String,
    onChapterClicked: (Any?) -> Unit,
    chapterCount: Int,
    state: List<*>,
    isAnySelected: Boolean,
    swipeStartAction: LibraryPreferences.ChapterSwipeAction,
    swipeEndAction: LibraryPreferences.ChapterSwipeAction,
    onChapterMenuClick: (Any?) -> Unit,
    onChapterItemSelected: (Any?, Any?, Any?, Any?) -> Unit,
    selectedChapters: List<*>,
    hapticFeedback: HapticFeedback,
    onDownloadChapter: (Any?, Any?) -> Unit,
    onChapterSwipe: (Any?, Any?) -> Unit,
    compactChapters: MutableState<Boolean>,
    selectedTab: MutableState<Boolean>,
    chapterInBrief: MutableState<Int>,
    showAllChapters: MutableState<Boolean>,
) {
    // The 100 dp bottom content padding adds empty space after the last item, so the final row can
    // scroll that far above the bottom of the viewport. The call below uses only positional
    // arguments, so its order must match the callee's parameters exactly. Swapping two arguments
    // of the same type, such as the Boolean or MutableState<Boolean> ones, would still compile but
    // would route data to the wrong place.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = 100.dp),
        content = {
            AuroraDetailsLazyListItem(
                isMangaBrief,
                chapterCount,
                selection,
                state,
                backdropPadding,
                spacerPadding,
                entryState,
                colors,
                entry,
                entryTranslationState,
                onExpand,
                onGenreSearch,
                onTrackingClick,
                states,
                onChapterSelected,
                onResume,
                onTranslate,
                onMigrateClicked,
                onCategoryClick,
                compactChapters,
                selectedTab,
                chapterInBrief,
                filterButtonVisible,
                visibleScrollState,
                onEditCategoryClick,
                onEditIntervalClicked,
                onMergedEntryClicked,
                selectedChapterscrollableChip,
                chapterTitles,
                titleText,
                onChapterClicked,
                isAnySelected,
                swipeStartAction,
                swipeEndAction,
                onChapterMenuClick,
                onChapterItemSelected,
                selectedChapters,
                hapticFeedback,
                onDownloadChapter,
                onChapterSwipe,
                showAllChapters,
            )
        },
    )
}
