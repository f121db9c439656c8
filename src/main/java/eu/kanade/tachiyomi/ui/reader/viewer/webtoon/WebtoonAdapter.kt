/*
 * Supplies the webtoon RecyclerView with a mixed list of ReaderPage and ChapterTransition items,
 * and builds a page holder or a transition holder for each on the reader-themed context. Binding
 * starts one coroutine in the holder's own scope, either page loading or chapter status
 * observation, and cancels that holder's earlier job first. Recycling cancels those jobs and
 * releases image resources so a reused holder starts clean. Assigning items sends no change
 * notification, so whoever replaces the list must also notify the adapter, for example by running
 * DiffUtil with Callback.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil3.dispose
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import eu.kanade.tachiyomi.util.system.createReaderThemeContext
import kotlinx.coroutines.launch

class WebtoonAdapter(val viewer: WebtoonViewer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List of currently set items.
     */
    var items: List<Any> = emptyList()

    var currentChapter: ReaderChapter? = null

    /**
     * Themed context for the adapter
     */
    var readerThemedContext = viewer.activity.createReaderThemeContext()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only two item types are supported; any other object in items throws here, before a holder is
     * created.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ReaderPage -> PAGE_VIEW
            is ChapterTransition -> TRANSITION_VIEW
            else -> error("Unknown view type for ${item.javaClass}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PAGE_VIEW -> {
                val pageView = ReaderPageImageView(readerThemedContext, isWebtoon = true)
                WebtoonPageHolder(pageView, viewer)
            }
            TRANSITION_VIEW -> {
                val linearLayout = LinearLayout(readerThemedContext)
                WebtoonTransitionHolder(linearLayout, viewer)
            }
            else -> error("Unknown view type")
        }
    }

    /**
     * Holders are reused, so each branch replaces state left over from the item that was bound
     * before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is WebtoonPageHolder) {
            holder.page = item as ReaderPage
            // Cancelling the previous load means only the newest bind can write into this holder,
            // even when a fast scroll rebinds it first.
            holder.loadJob?.cancel()
            holder.loadJob = holder.scope.launch { holder.bindPage(item) }
            holder.refreshLayoutParams()
        }
        
        if (holder is WebtoonTransitionHolder) {
            val chapterTransition = item as ChapterTransition
            holder.transitionView.bind(
                chapterTransition,
                holder.viewer.downloadManager,
                holder.viewer.activity.viewModel.manga,
            )
            // With the option off, a transition is hidden only when it leads to another chapter; a
            // transition whose `to` is null stays visible.
            if (!viewer.config.alwaysShowChapterTransition && chapterTransition.to != null) {
                holder.transitionView.isVisible = false
            }
            // Status is observed only when there is a target chapter; the earlier observer is
            // cancelled so two never update the same view.
            chapterTransition.to?.let { chapter ->
                holder.stateJob?.cancel()
                holder.stateJob = holder.scope.launch {
                    holder.observeStatus(chapter, chapterTransition)
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is WebtoonPageHolder -> {
                holder.loadJob?.cancel()
                holder.loadJob = null
                holder.removeErrorLayout()
                val frame = holder.frame
                frame.smartFitJob?.cancel()
                frame.smartFitJob = null
                // SubsamplingScaleImageView frees its decoded tiles through recycle, and the Coil
                // dispose extension cancels any pending request on a plain image view.
                frame.pageView?.let { pageView ->
                    when (pageView) {
                        is SubsamplingScaleImageView -> pageView.recycle()
                        is AppCompatImageView -> pageView.dispose()
                    }
                    pageView.isVisible = false
                }
                // The progress indicator is reset and shown again, so the next page bound to this
                // holder starts at zero until its own load reports progress.
                holder.progressIndicator.setProgress(0)
                holder.progressContainer.isVisible = true
            }
            is WebtoonTransitionHolder -> holder.stateJob?.cancel()
        }
    }

    /**
     * Util class used for diff callback
     */
    class Callback(
        private val newItems: ArrayList<Any>,
        private val oldItems: List<Any>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * Identity relies on equals, so the same ReaderPage or ChapterTransition instance found in
         * both lists keeps its row and is not rebound.
         */
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            return oldItems[oldPosition] == newItems[newPosition]
        }

        // No need to know for sure if the chapter or page transition is the same.
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean = true
    }

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder switches on, so
     * they must stay distinct.
     */
    companion object {
        private const val PAGE_VIEW = 0
        private const val TRANSITION_VIEW = 1
    }

}
