/*
 * Shows a toast through the screen model's context with the trackers-updated summary, passing the
 * episode number truncated to an integer.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import com.tadami.aurora.R
import eu.kanade.tachiyomi.util.system.toast

private fun AnimeScreenModel.showMarkEpisodesSeenToast(maxEpisodeNumber: Double) {
    context.toast(
        context.getString(
            R.string.trackers_updated_summary_anime,
            maxEpisodeNumber.toInt(),
        ).replace("\\", "\""),
    )
}
