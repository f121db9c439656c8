/*
 * Starts the novel library update job at once and hands its result, with the stored title and
 * label, to UpdatesTab.showUpdateToast.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob

class UpdatesTabExternalSyntheticLambda15(
    private val context: Context,
    private val label: String,
    private val title: String,
) : () -> Unit {
    override fun invoke() {
        val shown = NovelLibraryUpdateJob.startNow(context)
        UpdatesTab.showUpdateToast(title, context, shown, label)
    }
}
