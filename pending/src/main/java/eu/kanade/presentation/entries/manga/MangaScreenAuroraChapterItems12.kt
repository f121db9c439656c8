/*
 * Draws one row of a lazy chapter list, picking the element at the given index and rendering it
 * either as a missing-chapter count row or as a compact chapter card. The class is a composable
 * function object with a LazyItemScope receiver and an Int index, so it can be passed wherever a
 * lazy list expects per-index item content. Everything it reads is fixed at construction, and it
 * handles no user actions itself: taps, long presses, swipes and download requests go to the
 * callbacks it was given. Card width is capped through auroraCenteredMaxWidth using
 * contentMaxWidthDp.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.components.MissingItemCountListItem
import eu.kanade.presentation.entries.manga.components.ChapterDownloadAction
import eu.kanade.presentation.entries.manga.components.aurora.MangaChapterCardCompact
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.library.service.LibraryPreferences

private class MangaScreenAuroraChapterItems12(
    private val items: List<ChapterList>,
    private val manga: Manga,
    private val state: MangaScreenModel.State.Success,
    private val isAnyChapterSelected: Boolean,
    private val chapterSwipeStartAction: LibraryPreferences.ChapterSwipeAction,
    private val chapterSwipeEndAction: LibraryPreferences.ChapterSwipeAction,
    private val onChapterClicked: (Chapter) -> Unit,
    private val onChapterSelected: (ChapterList.Item, Boolean, Boolean, Boolean) -> Unit,
    private val chapters: List<ChapterList.Item>,
    private val haptic: PlatformHapticFeedback,
    private val onChapterSwipe: (ChapterList.Item, LibraryPreferences.ChapterSwipeAction) -> Unit,
    private val onDownloadChapter: (List<ChapterList.Item>, ChapterDownloadAction) -> Unit,
    private val contentMaxWidthDp: Int?,
    private val chaptersExpanded: MutableState<Boolean>,
) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if index is outside items, so the lazy list must be sized from this same
        // list.
        val it = items[index]
        // The row type follows the element's runtime type, not its position.
        when (it) {
            is ChapterList.MissingCount -> {
                // A gap in the chapter list becomes a single row that shows only how many chapters
                // are missing.
                MissingItemCountListItem(
                    count = it.count,
                )
            }

            is ChapterList.Item -> {
                // A long press always toggles selection with true as the last argument and plays a
                // LongPress haptic, whether or not anything is already selected. A swipe passes
                // this item and the chosen action to onChapterSwipe. Modifier order matters: the
                // card fills the width, auroraCenteredMaxWidth then caps and centres it, and the
                // 16dp horizontal and 4dp vertical padding apply inside that cap.
                MangaChapterCardCompact(
                    manga = manga,
                    item = it,
                    selected = it.selected,
                    isNew = it.chapter.id in state.newChapterIds,
                    isAnyChapterSelected = isAnyChapterSelected,
                    chapterSwipeStartAction = chapterSwipeStartAction,
                    chapterSwipeEndAction = chapterSwipeEndAction,
                    onClick = { _ ->
                        if (isAnyChapterSelected) {
                            // In selection mode a tap toggles this chapter instead of opening it:
                            // an unselected chapter gives onChapterSelected(it, true, true,
                            // false). The final false is what tells this path apart from a long
                            // press.
                            onChapterSelected(it, !it.selected, true, false)
                        } else {
                            // With nothing selected, a tap passes only the Chapter to
                            // onChapterClicked, not the list item.
                            onChapterClicked(it.chapter)
                        }
                    },
                    onLongClick = {
                        onChapterSelected(it, !it.selected, true, true)
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    },
                    onChapterSwipe = { action ->
                        onChapterSwipe(it, action)
                    },
                    onDownloadChapter = onDownloadChapter,
                    modifier = Modifier
                        .fillMaxWidth()
                        .auroraCenteredMaxWidth(contentMaxWidthDp)
                        .padding(
                            horizontal = 16.dp,
                            vertical = 4.dp,
                        ),
                )
            }
        }
    }
}
