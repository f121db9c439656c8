package eu.kanade.tachiyomi.ui.reader.viewer

import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.ReaderPreloadManager
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.requestPreloadChapter

/**
 * The items a viewer lists: the end of the previous chapter when it is loaded, the transition to
 * it, the current chapter's pages, the transition to the next chapter and, when loaded, its
 * first pages. Scrolling into a neighbour's pages moves the reader to that chapter.
 */
internal fun buildViewerItems(chapters: ViewerChapters): ArrayList<Any> {
    val items = ArrayList<Any>()
    val prev = chapters.prevChapter
    prev?.pages?.takeLast(2)?.let { items.addAll(it) }
    items.add(ChapterTransition.Prev(chapters.currChapter, prev))
    chapters.currChapter.pages?.let { items.addAll(it) }
    val next = chapters.nextChapter
    items.add(ChapterTransition.Next(chapters.currChapter, next))
    next?.pages?.take(2)?.let { items.addAll(it) }
    return items
}

/**
 * A viewer shows [item]: a page selects it; near the end of the current chapter (or at its
 * transition) the neighbouring chapter is preloaded.
 */
internal fun ReaderActivity.onViewerItemShown(item: Any, currentChapter: ReaderChapter?) {
    when (item) {
        is ReaderPage -> {
            onPageSelected(item)
            val pages = currentChapter?.pages ?: return
            if (item.chapter == currentChapter && pages.size - item.index <= ReaderPreloadManager.getNextChapterPreloadThreshold()) {
                viewModel.state.value.viewerChapters?.nextChapter?.let { requestPreloadChapter(it) }
            }
        }
        is ChapterTransition -> item.to?.let { requestPreloadChapter(it) }
    }
}
