/*
 * Lays the reader's items one under the other in a RecyclerView with a LinearLayoutManager and
 * WebtoonAdapter, and tells the activity which item the reader has reached while scrolling.
 * setChapters builds the item list, diffs it against the adapter's current items and, only when
 * the current chapter changed, jumps to that chapter's requested page through moveToPage. The
 * MainScope here is also the scope the page and transition holders use, and destroy stops auto
 * scroll before cancelling that scope.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.ReaderAutoScrollTouchListener
import eu.kanade.tachiyomi.ui.reader.viewer.AutoScrollTouchForwarder
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderAutoScrollManager
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.ui.reader.viewer.buildViewerItems
import eu.kanade.tachiyomi.ui.reader.viewer.onViewerItemShown
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import uy.kohesive.injekt.injectLazy

/**
 * The webtoon viewer: pages one under the other in a scrolling list. [isContinuous] false keeps
 * gaps between pages (continuous vertical).
 */
class WebtoonViewer(val activity: ReaderActivity, val isContinuous: Boolean = true) : Viewer {

    val scope = MainScope()
    val downloadManager: MangaDownloadManager by injectLazy()
    val config = WebtoonConfig(activity.readerPreferences)

    val recycler = RecyclerView(activity)
    private val layoutManager = LinearLayoutManager(activity)
    val adapter = WebtoonAdapter(this)

    override val view: View get() = recycler

    /** Scrolls on by most of a screen; at the end of the list the scroll ends. */
    override val autoScrollManager = ReaderAutoScrollManager(scope) {
        val more = recycler.canScrollVertically(1)
        // With a list 2000 px tall each step scrolls 1500 px.
        if (more) recycler.smoothScrollBy(0, recycler.height * 3 / 4)
        // Returning false tells the auto scroll manager that the bottom of the list is reached.
        more
    }

    init {
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        // Without an item animator, updates dispatched from the diff show at once with no
        // animation.
        recycler.itemAnimator = null
        recycler.addOnItemTouchListener(AutoScrollTouchForwarder(ReaderAutoScrollTouchListener(this)))
        recycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scrolling down picks the last visible item, scrolling up the first: with
                    // items 3 to 4 on screen, dy > 0 gives 4 and dy < 0 gives 3; with one item on
                    // screen, or no last position, the first visible item is used.
                    val position = layoutManager.findLastVisibleItemPosition()
                        .takeIf { it != RecyclerView.NO_POSITION && layoutManager.findFirstVisibleItemPosition() != it }
                        ?.let { if (dy >= 0) it else layoutManager.findFirstVisibleItemPosition() }
                        ?: layoutManager.findFirstVisibleItemPosition()
                    // A position of NO_POSITION, or one past the end of the items, finds no item
                    // and reports nothing.
                    adapter.items.getOrNull(position)?.let { activity.onViewerItemShown(it, adapter.currentChapter) }
                }
            },
        )
    }

    override fun setChapters(chapters: ViewerChapters) {
        val newItems = buildViewerItems(chapters)
        // The diff is computed from the old items before they are replaced on the adapter.
        val result = DiffUtil.calculateDiff(WebtoonAdapter.Callback(newItems, adapter.items))
        // Compared before the adapter's chapter is overwritten, otherwise it would always be
        // equal.
        val chapterChanged = adapter.currentChapter != chapters.currChapter
        adapter.items = newItems
        adapter.currentChapter = chapters.currChapter
        // Updates go to the adapter after its items are set, so rebinding reads the new list.
        result.dispatchUpdatesTo(adapter)
        if (chapterChanged) {
            // A chapter with no pages yet gets no jump.
            val pages = chapters.currChapter.pages ?: return
            // A requested page past the end of the pages gives null, so the list stays where it
            // is.
            pages.getOrNull(chapters.currChapter.requestedPage)?.let { moveToPage(it) }
        }
    }

    override fun moveToPage(page: ReaderPage) {
        // When the page is not in the list, nothing scrolls and the activity is not told of a
        // selection.
        val position = adapter.items.indexOf(page)
        if (position != -1) {
            // An offset of 0 puts the top of the page at the top of the list.
            layoutManager.scrollToPositionWithOffset(position, 0)
            activity.onPageSelected(page)
        }
    }

    override fun destroy() {
        autoScrollManager.stop()
        // Cancelling the scope also ends coroutines that the holders start through their scope
        // getter.
        scope.cancel()
    }
}

/** The webtoon settings the viewer reads. */
class WebtoonConfig(readerPreferences: eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences) {
    /**
     * Read once when the config is made, so a later change to the preference does not reach this
     * instance.
     */
    val alwaysShowChapterTransition: Boolean =
        readerPreferences.preferenceStore.getBoolean("always_show_chapter_transition", true).get()
}
