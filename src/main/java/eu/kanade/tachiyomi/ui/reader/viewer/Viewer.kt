package eu.kanade.tachiyomi.ui.reader.viewer

import android.view.MotionEvent
import android.view.View
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters

/** A way of showing a chapter's pages in the reader. */
interface Viewer {
    val view: View

    fun destroy() {}

    fun setChapters(chapters: ViewerChapters)

    fun moveToPage(page: ReaderPage)

    /** The timed scroll of the viewers that have one. */
    val autoScrollManager: ReaderAutoScrollManager? get() = null

    /** Touches are not consumed unless a viewer says so. */
    fun handleGenericMotionEvent(event: MotionEvent): Boolean = false
}
