package eu.kanade.tachiyomi.ui.reader

import android.graphics.Color
import eu.kanade.tachiyomi.util.system.isNightMode

internal class ReaderConfigBackgroundUpdater(
    private val config: ReaderActivity.ReaderConfig,
    private val activity: ReaderActivity,
) {
    /**
     * Applies the reader background for the given mode: 0 white, 2 gray,
     * 3 white unless in night mode (then gray), anything else black.
     */
    fun update(mode: Int) {
        // Gray is the default, so it is kept for mode 2 and for mode 3 in night mode.
        var color = config.grayBackgroundColor
        val binding = activity.binding
        when (mode) {
            0 -> color = Color.WHITE
            2 -> Unit
            3 -> if (!activity.baseContext.isNightMode()) {
                // -1 is the ARGB int 0xFFFFFFFF, the same value as Color.WHITE.
                color = -1
            }
            else -> color = Color.BLACK
        }
        binding.readerContainer.setBackgroundColor(color)
    }
}
