/*
 * Asks the view model to preload a chapter on the IO dispatcher, in a coroutine bound to the
 * activity's lifecycle.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ReaderActivity.requestPreloadChapter(chapter: ReaderChapter) {
    lifecycleScope.launch(Dispatchers.IO) {
        viewModel.preload(chapter)
    }
}
