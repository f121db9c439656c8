/*
 * Chapter callback that runs the given function synchronously, then loads the chosen chapter in a
 * coroutine tied to the activity lifecycle.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ReaderActivityExternalSyntheticLambda27(
    private val function: () -> Any?,
    private val activity: ReaderActivity,
) : (Long) -> Unit {
    override fun invoke(chapterId: Long) {
        function()
        // launch returns at once, so loading finishes after invoke returns.
        activity.lifecycleScope.launch {
            activity.viewModel.loadNewChapter(chapterId)
        }
    }
}
