/*
 * Wraps one reader-screen action as a no-argument function, so callers can hold it as a plain
 * lambda bound to a success state.
 */
package eu.kanade.presentation.reader.novel

import android.net.Uri
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

private class NovelReaderScreenAction(
    val success: NovelReaderScreenModel.State.Success,
    val onImport: (Uri?) -> Unit,
    val actionId: Int,
) : () -> Unit {
    // actionId selects which screen action this instance runs
    override fun invoke() {
        // Ids 0 to 4 map to fixed actions. Any other value, negatives included, shares the
        // chapter, so actionId 7 runs shareChapter.
        when (actionId) {
            0 -> openPreviousChapter(success, onImport)
            1 -> openNextChapter(success, onImport)
            2 -> openChapterList(success, onImport)
            3 -> openReaderSettings(success, onImport)
            4 -> openWebView(success, onImport)
            else -> shareChapter(success, onImport)
        }
    }
}
