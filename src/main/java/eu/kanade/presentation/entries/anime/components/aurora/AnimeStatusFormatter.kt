/*
 * Turns a numeric status code into a localized label through the given Context, mapping codes 1 to
 * 6 to their own string resources.
 */
package eu.kanade.presentation.entries.anime.components.aurora

import android.content.Context
import com.tadami.aurora.R

object AnimeStatusFormatter {
    @JvmStatic
    fun formatStatus(context: Context, status: Long): String {
        // Any other code, including 0 and negatives, falls back to the unknown string.
        return when (status.toInt()) {
            1 -> context.getString(R.string.ongoing)
            2 -> context.getString(R.string.completed)
            3 -> context.getString(R.string.licensed)
            4 -> context.getString(R.string.publishing_finished)
            5 -> context.getString(R.string.cancelled)
            6 -> context.getString(R.string.on_hiatus)
            else -> context.getString(R.string.unknown)
        }
    }
}
