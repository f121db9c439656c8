package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import eu.kanade.tachiyomi.ui.main.MainActivity

/**
 * Marks the main activity as ready.
 */
private fun Context.setUpdatesToolbarReady() {
    (this as? MainActivity)?.ready = true
}
