/*
 * Shows a chapter transition in the webtoon list: the transition view sits above a progress
 * indicator in a vertical LinearLayout at least half as tall as the list. observeStatus follows
 * the chapter's state and keeps the indicator visible only while that chapter is loading.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderProgressIndicator
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderTransitionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The transition between two chapters in the webtoon list, with the loading state of the next one. */
class WebtoonTransitionHolder(
    val layout: LinearLayout,
    val viewer: WebtoonViewer,
) : RecyclerView.ViewHolder(layout) {

    val transitionView = ReaderTransitionView(layout.context)
    private val progress = ReaderProgressIndicator(layout.context)
    var stateJob: Job? = null
    val scope: CoroutineScope get() = viewer.scope

    init {
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With an 1800 px tall list the minimum is 900 px; if the list has not been measured yet
        // its height is 0 and there is no minimum.
        layout.minimumHeight = viewer.recycler.height / 2
        layout.addView(transitionView)
        layout.addView(progress, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The indicator stays hidden until a Loading state arrives.
        progress.isVisible = false
    }

    /** Shows a progress bar while the chapter past the transition loads. */
    suspend fun observeStatus(chapter: ReaderChapter, transition: ChapterTransition) {
        // Each state sets the visibility again, so a move from Loading to any other state hides
        // the indicator.
        chapter.stateFlow.collect { state ->
            progress.isVisible = state is ReaderChapter.State.Loading
        }
    }
}
