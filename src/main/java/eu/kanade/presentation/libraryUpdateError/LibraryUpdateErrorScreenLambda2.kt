package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.pager.PagerState
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles a media tab choice by finding the media's position in the shared display order. If the
 * pager is not already on that page, it animates there in a coroutine on the captured scope.
 * Separately, it reports the choice only when it differs from the state's selected media.
 */
class LibraryUpdateErrorScreenLambda2(
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val screenState: LibraryUpdateErrorScreenState,
    private val onMediaSelected: (LibraryUpdateErrorMedia) -> Unit,
) : (LibraryUpdateErrorMedia) -> Unit {
    override fun invoke(media: LibraryUpdateErrorMedia) {
        val displayIndex = libraryUpdateErrorMediaDisplayOrder.indexOf(media)
        // A media absent from the display order gives -1, so no scroll happens, but the selection
        // can still be reported.
        if (displayIndex >= 0 && pagerState.currentPage != displayIndex) {
            scope.launch {
                pagerState.animateScrollToPage(displayIndex)
            }
        }
        if (screenState.selectedMedia != media) {
            onMediaSelected(media)
        }
    }
}
