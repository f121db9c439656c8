/*
 * Holds one reader page in the webtoon list, stacking the page image, a progress container over it
 * and, after a failure, a full-size retry text in one FrameLayout. bindPage drives the row: it
 * asks the chapter's page loader to load a queued page, then follows the page's status, showing
 * progress while loading, the image once ready and the retry text on error. The retry puts the
 * page back to QUEUE, cancels loadJob and asks the adapter to rebind this position.
 * refreshLayoutParams keeps the row at least a screen tall until an image view exists.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

/** One page of the webtoon list: its image, a progress indicator while it loads, a retry on error. */
class WebtoonPageHolder(
    val frame: ReaderPageImageView,
    val viewer: WebtoonViewer,
) : RecyclerView.ViewHolder(FrameLayout(frame.context)) {

    /**
     * itemView is the FrameLayout built in the constructor call, so this cast cannot fail.
     */
    private val root = itemView as FrameLayout

    var page: ReaderPage? = null
    /**
     * The retry click cancels this job before asking the adapter to rebind the row.
     */
    var loadJob: Job? = null
    val scope: CoroutineScope get() = viewer.scope

    val progressIndicator = ReaderProgressIndicator(frame.context)
    val progressContainer = FrameLayout(frame.context).apply {
        addView(progressIndicator)
    }
    private var errorLayout: TextView? = null

    init {
        root.addView(frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(progressContainer)
        // A long press does nothing until a page is bound to this holder.
        frame.onLongPress = { page?.let { viewer.activity.onPageLongTap(it) } }
        frame.onTap = viewer.activity::toggleMenu
    }

    /** Loads the page if it waits, then follows its status until it is shown or failed. */
    suspend fun bindPage(page: ReaderPage) {
        // Only a queued page starts a load; a page that is already loading or loaded just has its
        // status followed.
        if (page.status == Page.State.QUEUE) {
            page.chapter.pageLoader?.loadPage(page)
        }
        // The collection keeps running for as long as the calling coroutine does, so each later
        // status change updates the views.
        page.statusFlow.collect { status ->
            when (status) {
                Page.State.QUEUE, Page.State.LOAD_PAGE, Page.State.DOWNLOAD_IMAGE -> {
                    progressContainer.isVisible = true
                    progressIndicator.setProgress(page.progress)
                }
                Page.State.READY -> {
                    val stream = page.stream
                    // The setting is read again on each READY, so a changed crop choice applies to
                    // the next page that becomes ready.
                    val cropBorders = viewer.activity.readerPreferences.preferenceStore.getBoolean("crop_borders_webtoon", false).get()
                    // A null stream and a failed setImage both end in the retry text.
                    if (stream != null && frame.setImage(stream, cropBorders)) {
                        progressContainer.isVisible = false
                        removeErrorLayout()
                    } else {
                        showErrorLayout(page)
                    }
                }
                Page.State.ERROR -> showErrorLayout(page)
            }
        }
    }

    /** A page shows at least a screen's height until its image gives it its own. */
    fun refreshLayoutParams() {
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a 2000 px tall list and no page view yet, the row is at least 2000 px; once the
        // image view exists the minimum is 0 and the row wraps its content.
        root.minimumHeight = if (frame.pageView == null) viewer.recycler.height else 0
    }

    private fun showErrorLayout(page: ReaderPage) {
        progressContainer.isVisible = false
        // The retry TextView is made once, added over the whole row and reused until
        // removeErrorLayout drops it.
        val error = errorLayout ?: TextView(frame.context).also {
            it.gravity = Gravity.CENTER
            it.text = stringResource(frame.context, MR.strings.action_retry)
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            errorLayout = it
        }
        // The listener is set again on every call, so it always resets the page passed in last.
        error.setOnClickListener {
            page.status = Page.State.QUEUE
            loadJob?.cancel()
            viewer.adapter.notifyItemChanged(bindingAdapterPosition)
        }
    }

    fun removeErrorLayout() {
        errorLayout?.let { root.removeView(it) }
        errorLayout = null
    }
}
