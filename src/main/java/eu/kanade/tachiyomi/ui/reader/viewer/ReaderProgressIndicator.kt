/*
 * A ProgressBar centred in a frame that fills its parent; it spins until setProgress gets a
 * positive value.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A centred progress bar: indeterminate until a progress is given. */
class ReaderProgressIndicator(context: Context) : FrameLayout(context) {

    private val bar = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        bar.isIndeterminate = true
    }

    fun setProgress(progress: Int) {
        // Zero or less switches back to the spinner; any positive value shows as progress.
        bar.isIndeterminate = progress <= 0
        bar.progress = progress
    }
}
