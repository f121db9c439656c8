/*
 * Keeps the media selected in the screen state in step with the pager's current page.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.pager.PagerState
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState

internal suspend fun syncSelectedMedia(
    pagerState: PagerState,
    state: LibraryUpdateErrorScreenState,
    onTabSelected: (LibraryUpdateErrorMedia) -> Unit,
) {
    val page = pagerState.currentPage
    // The page index maps into the display order list, so pages and list entries must line up, and
    // an out-of-range page throws.
    val targetMedia = libraryUpdateErrorMediaDisplayOrder[page]
    // The callback fires only on a change, so it is not called again when the selection already
    // matches.
    if (state.selectedMedia != targetMedia) {
        onTabSelected(targetMedia)
    }
}
