/*
 * Shows chapter pages one per screen in a RecyclerView snapped to whole items by PagerSnapHelper;
 * subclasses only pick the direction. setChapters fills the adapter from buildViewerItems, and the
 * scroll listener hands each newly settled item to the activity. currentPosition links the parts:
 * the listener, moveToPage and setChapters keep it, and the auto-scroll step reads it to find the
 * next page.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.ReaderAutoScrollTouchListener
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.viewer.AutoScrollTouchForwarder
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderAutoScrollManager
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderProgressIndicator
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderTransitionView
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.ui.reader.viewer.buildViewerItems
import eu.kanade.tachiyomi.ui.reader.viewer.onViewerItemShown
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import uy.kohesive.injekt.injectLazy

/** The paged viewers: one page a screen, snapping from page to page. */
abstract class PagerViewer(val activity: ReaderActivity) : Viewer {

    /**
     * Main-thread scope of page loads and the auto-scroll timer; destroy cancels it.
     */
    val scope = MainScope()
    val downloadManager: MangaDownloadManager by injectLazy()

    val pager = RecyclerView(activity)
    private val layoutManager = createLayoutManager()
    private val adapter = PagerAdapter()
    private var currentChapter: ReaderChapter? = null
    /**
     * Adapter index of the item last settled on or moved to.
     */
    private var currentPosition = RecyclerView.NO_POSITION

    override val view: View get() = pager

    /** Turns to the next page of the chapter; at its last page the scroll ends. */
    override val autoScrollManager = ReaderAutoScrollManager(scope) {
        // Moves only within the page's own chapter: on a transition or the last page, next is
        // null, the step answers false and the scroll stops; with 5 pages, index 4 looks up 5 and
        // gets null.
        val page = adapter.items.getOrNull(currentPosition) as? ReaderPage
        val next = page?.let { it.chapter.pages?.getOrNull(it.index + 1) }
        next?.let { moveToPage(it) }
        next != null
    }

    abstract fun createLayoutManager(): LinearLayoutManager

    init {
        pager.layoutManager = layoutManager
        pager.adapter = adapter
        pager.itemAnimator = null
        PagerSnapHelper().attachToRecyclerView(pager)
        // Every touch reaches the auto-scroll touch listener first; the pages still get it as a
        // tap or long press.
        pager.addOnItemTouchListener(AutoScrollTouchForwarder(ReaderAutoScrollTouchListener(this)))
        pager.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only a fully visible item counts, so a half-swiped page is not reported; the
                    // currentPosition check reports each item once, not on every frame.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position == RecyclerView.NO_POSITION || position == currentPosition) return
                    currentPosition = position
                    adapter.items.getOrNull(position)?.let { activity.onViewerItemShown(it, currentChapter) }
                }
            },
        )
    }

    override fun setChapters(chapters: ViewerChapters) {
        // Both are read before the list and currentChapter are replaced, so the old shown item can
        // be found again in the new list.
        val chapterChanged = currentChapter != chapters.currChapter
        val shown = adapter.items.getOrNull(currentPosition)
        adapter.items = buildViewerItems(chapters)
        currentChapter = chapters.currChapter
        adapter.notifyDataSetChanged()
        if (chapterChanged) {
            // A new chapter opens at its requestedPage; an index outside its pages leaves the
            // scroll where it is.
            chapters.currChapter.pages?.getOrNull(chapters.currChapter.requestedPage)?.let { moveToPage(it) }
        } else if (shown != null) {
            // Keep the page in view when neighbours are added around it.
            adapter.items.indexOf(shown).takeIf { it != -1 }?.let {
                currentPosition = it
                layoutManager.scrollToPosition(it)
            }
        }
    }

    override fun moveToPage(page: ReaderPage) {
        // Only listed items can be reached: of a neighbour chapter just its two nearest pages are
        // listed, so its other pages give -1 and nothing happens.
        val position = adapter.items.indexOf(page)
        if (position != -1) {
            // Set before scrolling, so an onScrolled call after the jump sees no change and
            // reports nothing; this path skips the preload check.
            currentPosition = position
            layoutManager.scrollToPosition(position)
            activity.onPageSelected(page)
        }
    }

    override fun destroy() {
        // Stops the auto-scroll state first; cancelling the scope then ends every page-loading job
        // too.
        autoScrollManager.stop()
        scope.cancel()
    }

    private inner class PagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Any> = emptyList()

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = if (items[position] is ReaderPage) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val frame = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return if (viewType == 0) PageHolder(frame) else TransitionHolder(frame)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is PageHolder -> holder.bind(items[position] as ReaderPage)
                is TransitionHolder -> holder.bind(items[position] as ChapterTransition)
            }
        }

        /**
         * Stops a recycled page holder's load and collection so it cannot draw its old page after
         * reuse.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as? PageHolder)?.job?.cancel()
        }
    }

    private inner class PageHolder(frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        val image = ReaderPageImageView(frame.context).also { frame.addView(it) }
        val progress = ReaderProgressIndicator(frame.context).also { frame.addView(it) }
        var job: Job? = null

        fun bind(page: ReaderPage) {
            image.onLongPress = { activity.onPageLongTap(page) }
            image.onTap = activity::toggleMenu
            // Cancels the previous page's collection so only the newest bound page updates this
            // holder.
            job?.cancel()
            job = scope.launch {
                // Only a queued page asks its chapter's loader; pages in other states are just
                // watched.
                if (page.status == Page.State.QUEUE) page.chapter.pageLoader?.loadPage(page)
                page.statusFlow.collect { status ->
                    progress.isVisible = status != Page.State.READY && status != Page.State.ERROR
                    // setImage answers false for a stream that does not decode; then no size is
                    // reported.
                    if (status == Page.State.READY && page.stream?.let { image.setImage(it) } == true) {
                        (image.pageView as? ImageView)?.drawable?.let {
                            activity.viewModel.onPageImageShown(page, it.intrinsicWidth, it.intrinsicHeight)
                        }
                    }
                }
            }
        }
    }

    private inner class TransitionHolder(frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        val transitionView = ReaderTransitionView(frame.context).also { frame.addView(it) }

        fun bind(transition: ChapterTransition) {
            // The manga may be null; the view then adds no download mark.
            transitionView.bind(transition, downloadManager, activity.viewModel.manga)
        }
    }
}

/** Left to right: the next page is on the right. */
class L2RPagerViewer(activity: ReaderActivity) : PagerViewer(activity) {
    override fun createLayoutManager() = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
}

/** Right to left: the next page is on the left. */
class R2LPagerViewer(activity: ReaderActivity) : PagerViewer(activity) {
    /**
     * Reverse layout puts item 0 at the right, so later pages lie to its left.
     */
    override fun createLayoutManager() = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
}

/** Vertical: the next page is below. */
class VerticalPagerViewer(activity: ReaderActivity) : PagerViewer(activity) {
    override fun createLayoutManager() = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
}
