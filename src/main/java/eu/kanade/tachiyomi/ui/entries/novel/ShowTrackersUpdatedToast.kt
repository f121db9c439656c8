/*
 * Shows a toast with the trackers-updated text, formatted with the highest chapter number.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils
import eu.kanade.tachiyomi.util.system.toast

internal suspend fun NovelScreenModel.showTrackersUpdatedToast(maxChapterNumber: Double) {
    // toInt truncates, so 7.9 shows as 7.
    val args = Utils.processArgs(listOf(maxChapterNumber.toInt()), context)
    // Every backslash in the formatted text is replaced with a double quote before display.
    context.toast(
        Utils.resourcesForContext(context)
            .getString(R.string.trackers_updated_summary, *args)
            .replace("\\", "\""),
    )
}
