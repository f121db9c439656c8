/*
 * Builds a full-screen Compose view that shows the CRT meltdown overlay and adds it as the last
 * child of the reader's root FrameLayout.
 */
package eu.kanade.tachiyomi.ui.reader

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import eu.kanade.presentation.components.MeltdownCrtOverlay

fun addMeltdownView(activity: ReaderActivity) {
    val composeView = ComposeView(activity).apply {
        // Fills the root in both directions.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContent {
            MeltdownCrtOverlay()
        }
    }
    (activity.binding.rootView as FrameLayout).addView(composeView)
}
