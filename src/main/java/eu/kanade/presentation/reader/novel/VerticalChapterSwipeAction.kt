package eu.kanade.presentation.reader.novel

import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

/** What a long vertical swipe at the text's end or start does (NovelSwipeGestureHandler). */
enum class VerticalChapterSwipeAction { NONE, PREVIOUS, NEXT }

/** How far, how straight and how long a vertical swipe must be to change chapter. */
internal val MinVerticalChapterSwipeDistance = 96.dp
internal val VerticalChapterSwipeHorizontalTolerance = 24.dp
internal const val MIN_VERTICAL_CHAPTER_SWIPE_HOLD_MILLIS = 150L

/** Opens the chapter before the shown one, when there is one (ChapterDragGestureHandler). */
internal fun openPreviousChapterFromReader(
    state: NovelReaderScreenModel.State.Success,
    onOpenPreviousChapter: (Long) -> Unit,
) {
    state.previousChapterId?.let(onOpenPreviousChapter)
}

/** Opens the chapter after the shown one, when there is one (ChapterDragGestureHandler). */
internal fun openNextChapterFromReader(
    state: NovelReaderScreenModel.State.Success,
    onOpenNextChapter: (Long) -> Unit,
) {
    state.nextChapterId?.let(onOpenNextChapter)
}
