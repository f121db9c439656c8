/*
 * Gives loaded chapters to the active viewer after removing the loading indicator, then refreshes
 * the assist URL in the lifecycle scope.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import kotlinx.coroutines.launch

internal fun ReaderActivity.setChapters(viewerChapters: ViewerChapters) {
    binding.readerContainer.removeView(loadingIndicator)
    viewModel.state.value.viewer?.setChapters(viewerChapters)

    lifecycleScope.launch {
        setAssistUrl()
    }
}
